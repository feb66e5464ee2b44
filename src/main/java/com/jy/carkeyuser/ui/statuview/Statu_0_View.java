/*
 * Shows the first status panel: an XLCircleParkView plus price, service-time and service-area
 * rows. setPriceBtStatus uses a status code to choose which rows, spinners and texts are visible.
 * parkOrGet and the click handlers report to the caller's Handler as empty messages with numeric
 * codes. The circle calls timeOut when it expires. init builds the circle from context, so it must
 * run after the constructor has stored context.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.view.XLCircleParkView;
import com.jy.carkeyuser.ui.view.XLCircleParkView.XLStatusCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_0_View extends BaseView implements XLStatusCallBack {

    @ViewInject(R.id.main_bottom_price_llt)
    LinearLayout main_bottom_price_llt;
    @ViewInject(R.id.main_bottom_park_llt)
    LinearLayout main_bottom_park_llt;
    @ViewInject(R.id.main_bottom_exp_llt)
    LinearLayout main_bottom_exp_llt;
    @ViewInject(R.id.main_bottom_price_tv)
    TextView main_bottom_price_tv;
    @ViewInject(R.id.main_bottom_frg_1_progress_1)
    ProgressBar main_bottom_frg_1_progress_1;
    @ViewInject(R.id.main_bottom_pricetop_tv)
    TextView main_bottom_pricetop_tv;
    @ViewInject(R.id.main_bottom_frg_1_progress_3)
    ProgressBar main_bottom_frg_1_progress_3;
    @ViewInject(R.id.main_bottom_noservice_tv)
    TextView main_bottom_noservice_tv;
    @ViewInject(R.id.main_bottom_frg_1_progress_2)
    ProgressBar main_bottom_frg_1_progress_2;
    @ViewInject(R.id.main_bottom_servicetime_tv)
    TextView main_bottom_servicetime_tv;
    @ViewInject(R.id.main_bottom_servicetime_llt)
    LinearLayout main_bottom_servicetime_llt;
    @ViewInject(R.id.main_bottom_parks_img)
    ImageView main_bottom_parks_img;
    @ViewInject(R.id.main_bottom_pricetop_llt)
    LinearLayout main_bottom_pricetop_llt;
    @ViewInject(R.id.main_bottom_parkservice_list_tv)
    TextView main_bottom_parkservice_list_tv;

    /**
     * Kept here because BaseView holds its own copy privately.
     */
    private Context context;
    private XLCircleParkView circleParkView;
    /**
     * Supplied by the caller; every report from this panel is an empty message whose what field is
     * a fixed number.
     */
    private Handler mainHandler;

    public Statu_0_View(Context context, Handler mainHandler) {
        super(context);
        this.context = context;
        this.mainHandler = mainHandler;
        init();
    }

    /**
     * These two check for null, but the other circle methods below dereference circleParkView
     * directly and rely on init having run in the constructor.
     */
    public void circleEnable(boolean enable) {
        if (circleParkView != null) {
            circleParkView.setEnable(enable);
        }
    }

    public void circleEnableClick(boolean enableClick) {
        if (circleParkView != null) {
            circleParkView.setEnableClick(enableClick);
        }
    }

    @Override
    public int getViewResource() {
        return R.layout.statu_0;
    }

    @Override
    public void init() {
        // Clearing the container first means a repeated init call replaces the circle instead of
        // adding a second one.
        main_bottom_park_llt.removeAllViews();
        circleParkView = new XLCircleParkView(context, 0, this);
        // The second value, 1800, is the same threshold that timeOut compares getNowTime against.
        circleParkView.init(XLUtils.dp2px(context, 90), 1800, 3599);
        main_bottom_park_llt.addView(circleParkView);
    }

    @Override
    public boolean status() {
        return parkOrGet();
    }

    /**
     * With an empty token it sends 1000 and returns false. Otherwise it sends 1001 and returns the
     * stored issetted flag, so a logged-in user without that flag also gets false.
     */
    public boolean parkOrGet() {
        String token = SPFUtils.init(context).getString("token");
        if (token.equals("")) {
            mainHandler.sendEmptyMessage(1000);
            return false;
        } else {
            mainHandler.sendEmptyMessage(1001);
            if (SPFUtils.init(context).getBoolean("issetted")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Both overloads delegate to the circle's reLoad; the second passes a number of seconds
     * through.
     */
    public void performParkClick() {
        circleParkView.reLoad();
    }

    public void performParkClick(int second) {
        circleParkView.reLoad(second);
    }

    public void reFreshView() {
        circleParkView.exitTime();
    }

    /**
     * A lighter variant that only touches the first price text and its spinner. Any status other
     * than 200 or 201 changes nothing.
     */
    public void setPriceBtStatus(int status, String priceTopContent) {
        switch (status) {
            case 200:
                main_bottom_price_tv.setText(priceTopContent);
                main_bottom_frg_1_progress_1.setVisibility(View.GONE);

                break;
            case 201:
                LogUtils.d("BT_STATUS_PRE_GET_PRICE=BT_STATUS_PRE_GET_PRICE");
                main_bottom_frg_1_progress_1.setVisibility(View.VISIBLE);
                LogUtils.d("#" + "BT_STATUS_PRE_GET_PRICE" + "=" + "BT_STATUS_PRE_GET_PRICE" + "#");
                break;
            default:
                break;
        }
    }

    /**
     * Moves the panel between display states by code. setServiceAreaEnable(true) runs first for
     * every code, including unknown codes that otherwise change nothing.
     */
    public void setPriceBtStatus(int status, String priceTopContent, String priceContent, String servicetime) {
        setServiceAreaEnable(true);
        switch (status) {
            // 200 is the loaded state: all three texts are filled, all three spinners are hidden
            // and the circle accepts clicks.
            case 200:
                circleParkView.setEnableClick(true);
                main_bottom_price_tv.setText(priceTopContent);
                main_bottom_frg_1_progress_1.setVisibility(View.GONE);
                main_bottom_frg_1_progress_2.setVisibility(View.GONE);

                main_bottom_pricetop_tv.setText(priceContent);
                main_bottom_frg_1_progress_3.setVisibility(View.GONE);
                main_bottom_servicetime_tv.setTextColor(context.getResources().getColor(R.color.green_55b77b));
                main_bottom_servicetime_tv.setText(servicetime);
                // If the top text contains either literal, it is shown in the no-service line
                // instead of the price row. For example, a top text containing the second literal
                // hides main_bottom_price_llt and shows that text alone.
                if (priceTopContent.contains("免费") || priceTopContent.contains("已包月")) {
                    main_bottom_noservice_tv.setVisibility(View.VISIBLE);
                    main_bottom_noservice_tv.setText(priceTopContent);
                    main_bottom_price_llt.setVisibility(View.GONE);
                } else {
                    main_bottom_noservice_tv.setVisibility(View.GONE);
                    main_bottom_price_llt.setVisibility(View.VISIBLE);
                }
                main_bottom_servicetime_llt.setVisibility(View.VISIBLE);
                main_bottom_parkservice_list_tv.setVisibility(View.GONE);
                // The price-top row changes only when priceContent is non-empty. "no" in any case,
                // such as "No", hides the row, and any other text shows it. Null or empty leaves
                // the row as an earlier state set it.
                if (!StringUtils.isNullOrEmpty(priceContent)) {
                    if (priceContent.equalsIgnoreCase("no")) {
                        main_bottom_pricetop_llt.setVisibility(View.GONE);
                    } else {
                        main_bottom_pricetop_llt.setVisibility(View.VISIBLE);
                    }
                }
                main_bottom_exp_llt.setVisibility(View.VISIBLE);
                break;
            // 201 is the loading state: the three texts are cleared, all spinners are shown and
            // circle clicks stay off until a later code enables them.
            case 201:
                circleParkView.setEnableClick(false);
                LogUtils.d("BT_STATUS_PRE_GET_PRICE=BT_STATUS_PRE_GET_PRICE");
                main_bottom_frg_1_progress_1.setVisibility(View.VISIBLE);
                LogUtils.d("#" + "BT_STATUS_PRE_GET_PRICE" + "=" + "BT_STATUS_PRE_GET_PRICE" + "#");
                main_bottom_price_tv.setText(null);
                main_bottom_pricetop_tv.setText(null);
                main_bottom_servicetime_tv.setText(null);
                main_bottom_frg_1_progress_2.setVisibility(View.VISIBLE);
                main_bottom_frg_1_progress_3.setVisibility(View.VISIBLE);
                main_bottom_servicetime_tv.setTextColor(context.getResources().getColor(R.color.green_55b77b));
                main_bottom_noservice_tv.setVisibility(View.GONE);
                main_bottom_parkservice_list_tv.setVisibility(View.GONE);
                main_bottom_price_llt.setVisibility(View.VISIBLE);
                main_bottom_servicetime_llt.setVisibility(View.VISIBLE);
                main_bottom_exp_llt.setVisibility(View.VISIBLE);
                break;

            // 202 and 203 show the same rows and leave all texts untouched; they differ only in
            // whether the circle accepts clicks.
            case 202:
                circleParkView.setEnableClick(true);
                main_bottom_noservice_tv.setVisibility(View.GONE);
                main_bottom_parkservice_list_tv.setVisibility(View.GONE);
                main_bottom_price_llt.setVisibility(View.VISIBLE);
                main_bottom_servicetime_llt.setVisibility(View.VISIBLE);
                main_bottom_exp_llt.setVisibility(View.VISIBLE);
                break;
            case 203:
                circleParkView.setEnableClick(false);
                main_bottom_noservice_tv.setVisibility(View.GONE);
                main_bottom_parkservice_list_tv.setVisibility(View.GONE);
                main_bottom_price_llt.setVisibility(View.VISIBLE);
                main_bottom_servicetime_llt.setVisibility(View.VISIBLE);
                main_bottom_exp_llt.setVisibility(View.VISIBLE);
                break;
            // 205 hides the price, service-time and explanation rows and shows the no-purchase
            // string in black together with the clickable service-list link.
            case 205:
                main_bottom_noservice_tv.setVisibility(View.VISIBLE);
                main_bottom_noservice_tv.setText(context.getResources().getText(R.string.tab1_no_buy_text));
                main_bottom_noservice_tv.setTextColor(Color.BLACK);
                main_bottom_parkservice_list_tv.setVisibility(View.VISIBLE);
                main_bottom_parkservice_list_tv.setClickable(true);
                circleParkView.setEnableClick(false);
                main_bottom_price_llt.setVisibility(View.GONE);
                main_bottom_servicetime_llt.setVisibility(View.GONE);
                main_bottom_exp_llt.setVisibility(View.GONE);
                break;
            // 207 fills the same texts as 200, but always puts priceTopContent in the no-service
            // line, hides the price row and keeps the circle unclickable regardless of the text.
            case 207:
                circleParkView.setEnableClick(false);
                main_bottom_price_tv.setText(priceTopContent);
                main_bottom_frg_1_progress_1.setVisibility(View.GONE);
                main_bottom_frg_1_progress_2.setVisibility(View.GONE);
                main_bottom_pricetop_tv.setText(priceContent);
                main_bottom_frg_1_progress_3.setVisibility(View.GONE);
                main_bottom_servicetime_tv.setTextColor(context.getResources().getColor(R.color.green_55b77b));
                main_bottom_servicetime_tv.setText(servicetime);
                main_bottom_noservice_tv.setVisibility(View.VISIBLE);
                main_bottom_noservice_tv.setText(priceTopContent);
                main_bottom_price_llt.setVisibility(View.GONE);
                main_bottom_servicetime_llt.setVisibility(View.VISIBLE);
                main_bottom_parkservice_list_tv.setVisibility(View.GONE);
                main_bottom_exp_llt.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Reached from a click on the service-list text; reports 8010 to the caller's handler.
     */
    public void skipParkserviceList() {
        SPFUtils.init(context).getString("token");
        mainHandler.sendEmptyMessage(8010);
    }

    /**
     * Reached from a click on the service-area image, which setServiceAreaEnable can switch off;
     * reports 8011.
     */
    public void showServiceAreaInfo() {
        SPFUtils.init(context).getString("token");
        mainHandler.sendEmptyMessage(8011);
    }

    /**
     * Only the 4-argument setPriceBtStatus calls this here, always with true.
     */
    public void setServiceAreaEnable(boolean enable) {
        main_bottom_parks_img.setEnabled(enable);
    }

    @Override
    @OnClick({R.id.main_bottom_price_tv, R.id.main_bottom_parkservice_list_tv, R.id.main_bottom_parks_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bottom_price_tv:

                break;
            case R.id.main_bottom_parkservice_list_tv:
                skipParkserviceList();
                break;
            case R.id.main_bottom_parks_img:
                showServiceAreaInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void timeOut() {
        // The circle calls this on expiry. A current time at or below 1800 sends 8012 and anything
        // above sends 8015; for example, 1800 gives 8012 and 1801 gives 8015.
        if (circleParkView.getNowTime() <= 1800) {
            mainHandler.sendEmptyMessage(8012);
            return;
        } else {
            mainHandler.sendEmptyMessage(8015);
            return;
        }
    }

}
