/*
 * Bottom panel for the parking step. Outside code calls setPriceBtStatus to move the park button
 * and price text between price-loading, price-shown, parkable and waiting states. A tap on the
 * park button becomes a message on the handler supplied by the owner. init leaves the button
 * disabled, so it becomes tappable only after status 200 or 202 arrives.
 */
package com.jy.carkeyuser.statuview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.utils.SPFUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_0_View extends BaseView{
    @ViewInject(R.id.main_bottom_price_tv)
    TextView main_bottom_price_tv;
    @ViewInject(R.id.main_bottom_price_tv_label)
    TextView main_bottom_price_tv_label;
    @ViewInject(R.id.main_bottom_park_tv)
    TextView main_bottom_park_tv;
    @ViewInject(R.id.main_bottom_frg_1_progress_1)
    ProgressBar main_bottom_frg_1_progress_1;
    private Context context;
    private Handler mainHandler;
    @OnClick({R.id.main_bottom_park_tv, R.id.main_bottom_get_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_bottom_park_tv:
                parkOrGet();
                break;
            default:
                break;
        }
    }

    /**
     * Posts 1000 to mainHandler when the stored token is empty and 1001 otherwise; what each code
     * triggers is decided by that handler's owner.
     */
    public void parkOrGet() {
        String token= SPFUtils.init(context).getString("token");
        if(token.equals("")){
            mainHandler.sendEmptyMessage(1000);
        }else{
            mainHandler.sendEmptyMessage(1001);
        }
    }
    /**
     * init is called here, after super has inflated and injected the views and after context and
     * mainHandler are set. The injected fields have no initializers, so the values written during
     * super are not reset when this constructor body runs.
     */
    public Statu_0_View(Context context,Handler mainHandler) {
        super(context);
        this.context=context;
        this.mainHandler=mainHandler;
        init();
    }

    @Override

    public int getViewResource() {
        return R.layout.fragment_main_bottom;
    }

    @Override
    public void init() {
        main_bottom_park_tv.setClickable(false);
        main_bottom_park_tv.setBackgroundResource(R.drawable.disable);
    }
    /**
     * status picks one of four button states, and any other value is ignored. text is read only
     * for 200 and must then be non-null, because it is compared with a fixed string.
     */
    public void setPriceBtStatus(int status,String text) {
        switch (status) {
            // 价格已取得，可以停车
            case 200:
                main_bottom_price_tv.setTextColor(context.getResources().getColor(R.color.color_light_red));
                main_bottom_price_tv.setText(text);
                main_bottom_price_tv_label.setVisibility(View.VISIBLE);
                // For example, a text equal to the fixed string tested here shows the price with
                // an empty label, while any other price text gets the bottom_price_lable label.
                if(!text.equals("包月免费")){
                    main_bottom_price_tv_label.setText(R.string.bottom_price_lable);
                }else{
                    main_bottom_price_tv_label.setText("");
                }
                main_bottom_frg_1_progress_1.setVisibility(View.GONE);
                main_bottom_park_tv.setText("一键停车");
                main_bottom_park_tv.setClickable(true);
                main_bottom_park_tv.setBackgroundResource(R.drawable.park_btn_bg);
                break;
            // 正在获取价格
            case 201:
                LogUtils.d("BT_STATUS_PRE_GET_PRICE=BT_STATUS_PRE_GET_PRICE");
                main_bottom_frg_1_progress_1.setVisibility(View.VISIBLE);
                main_bottom_price_tv_label.setVisibility(View.GONE);
                main_bottom_price_tv.setTextColor(context.getResources().getColor(R.color.color_menu_darkgray));
                main_bottom_price_tv.setText(R.string.main_bottom_price);
                main_bottom_park_tv.setText("定位交车地点");
                main_bottom_park_tv.setBackgroundResource(R.drawable.disable);
                main_bottom_park_tv.setClickable(false);
                LogUtils.d("#BT_STATUS_PRE_GET_PRICE=BT_STATUS_PRE_GET_PRICE#");
                break;
            // 可以停车
            case 202:
                // Unlike 200, this case only re-enables the button and leaves the price text and
                // progress bar as they were.
                main_bottom_park_tv.setClickable(true);
                main_bottom_park_tv.setText("一键停车");
                main_bottom_park_tv.setBackgroundResource(R.drawable.park_btn_bg);
                break;
            // 停车订单已提交，等待接单
            case 203:
                main_bottom_park_tv.setClickable(false);
                main_bottom_park_tv.setText("等待接单");
                main_bottom_park_tv.setBackgroundResource(R.drawable.disable);
                break;
            default:
                break;

        }
    }
}
