/*
 * Fills the driver card at the top of an order screen from an Order_STATUS_1 and handles its three
 * click targets. The constructor stores the order and calls init, which writes the name, service
 * count, driving age, photo, star row and insurance banner from it. onClick uses the same order to
 * open the insurance page and to place a phone call. It also slides the banner up or down with one
 * shared ObjectAnimator whose direction follows click2ShowNotify.
 */
package com.jy.carkeyuser.ui.statuview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.view.circle.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_Top_View extends BaseView {

    private Context context;

    @ViewInject(R.id.id_ll_security_notifycation_)
    LinearLayout id_ll_security_notifycation_;

    @ViewInject(R.id.id_ll_top_content_driver)
    RelativeLayout id_ll_top_content_driver;
    @ViewInject(R.id.top_info_star_ll)
    LinearLayout top_info_star_ll;
    @ViewInject(R.id.top_info_tv_right)
    TextView top_info_tv_right;
    @ViewInject(R.id.top_info_tv_left)
    TextView top_info_tv_left;

    @ViewInject(R.id.id_ll_security_notifycation_child)
    RelativeLayout id_ll_security_notifycation_child;
    @ViewInject(R.id.tv_security_company)
    TextView tv_security_company;
    @ViewInject(R.id.tv_notifycation_content)
    TextView tv_notifycation_content;
    @ViewInject(R.id.top_info_left_imv)
    CircularImage top_info_left_imv;
    @ViewInject(R.id.top_info_right_imv)
    ImageView top_info_right_imv;
    @ViewInject(R.id.top_info_name)
    TextView top_info_name;
    @ViewInject(R.id.id_ll_withdraw)
    ImageView id_ll_withdraw;

    private Handler mainHandler;
    private Order_STATUS_1 order1;

    /**
     * True after an odd number of withdraw taps, which means the banner is slid up; each tap flips
     * it before the animation is set up.
     */
    private boolean click2ShowNotify = false;
    /**
     * One animator is reused for every toggle, so each tap replaces its values and restarts it on
     * the banner.
     */
    ObjectAnimator objectAnimator = new ObjectAnimator();

    public Statu_Top_View(Context context, Handler mainHandler,
                          Order_STATUS_1 order1) {
        super(context);
        this.context = context;
        this.mainHandler = mainHandler;
        this.order1 = order1;
        // init reads the injected views and the order, so it runs only after both are set.
        init();
    }

    @Override
    public int getViewResource() {
        return R.layout.layout_drivercar_info;
    }

    @Override
    public void init() {
        // The default head image is set first; a non-empty photo URL later replaces it through
        // BitmapUtils.
        if (order1 != null) {
            top_info_name.setText(order1.getName() + "");
            top_info_tv_left.setText("服务:" + order1.getServiceAmount() + "次");
            top_info_tv_right.setText("驾龄:" + order1.getDrivingAge() + "年");
            top_info_left_imv.setImageResource(R.drawable.driver_default_head);
        }
        // With no order, the banner and stars are left as the layout defines them.
        if (order1 == null)
            return;

        // Only the exact string "open" shows the insurance banner; null or any other value hides
        // it.
        if ("open".equals(order1.getInsuranceSwitch())) {
            id_ll_security_notifycation_.setVisibility(View.VISIBLE);

            tv_notifycation_content.setText(order1.getInsuranceText());
            tv_security_company.setText(order1.getInsuranceCompany());
        } else
            id_ll_security_notifycation_.setVisibility(View.GONE);

        if (!StringUtils.isNullOrEmpty(order1.getPhoto()))
            new BitmapUtils(context).display(top_info_left_imv, order1.getPhoto());
        // Filled stars are added for the level, then grey ones up to five: level 3 gives 3 star
        // plus 2 star_bg, and a level above 5 gets only filled stars. The sizes 44 by 42 are in
        // pixels.
        for (int i = 0; i < order1.getStarLevel(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.star);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    44, 42);
            top_info_star_ll.addView(imageView, layoutParams);
        }
        for (int i = 0; i < 5 - order1.getStarLevel(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.star_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    44, 42);
            top_info_star_ll.addView(imageView, layoutParams);
        }

    }
    @OnClick({R.id.top_info_right_imv,R.id.id_ll_withdraw,R.id.id_ll_security_notifycation_child})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ll_withdraw:
                click2ShowNotify = !click2ShowNotify;

                objectAnimator.setDuration(500);
                objectAnimator.setTarget(id_ll_security_notifycation_);

                // Collapsing slides the banner up by its height minus the withdraw icon's height,
                // so the icon stays visible: a 200 px banner with a 40 px icon moves to -160.
                if (click2ShowNotify) {
                    objectAnimator
                            .addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The listener removes itself, so it runs for this collapse
                                    // only and does not pile up on the reused animator.
                                    animation.removeListener(this);
                                    ViewGroup parent = (ViewGroup) id_ll_security_notifycation_
                                            .getParent();
                                    // After the collapse, the driver row takes focus and clicks.
                                    // The notification child is then detached through the banner's
                                    // parent without a relayout, and its field is cleared.
                                    id_ll_top_content_driver.requestFocus();
                                    id_ll_top_content_driver
                                            .setClickable(true);

                                    if (parent != null) {
                                        parent.removeViewInLayout(id_ll_security_notifycation_child);
                                        id_ll_security_notifycation_child = null;
                                    }
                                }
                            });

                    objectAnimator.setValues(
                            PropertyValuesHolder
                                    .ofFloat(
                                            View.TRANSLATION_Y,
                                            -(id_ll_security_notifycation_
                                                    .getHeight() - (id_ll_withdraw
                                                    .getHeight())))
                    );
                    objectAnimator.start();
                } else {
                    // Expanding animates the translation back to 0, which is the banner's laid-out
                    // position.
                    objectAnimator.setValues(PropertyValuesHolder
                            .ofFloat(View.TRANSLATION_Y, 0));
                    objectAnimator.start();
                }

                break;
            case R.id.id_ll_security_notifycation_child:
                Intent intent = new Intent(context, XLWebView.class);
                String insuranceUrl = order1.getInsuranceUrl();
                // The web page opens only when the order has an insurance URL; ISCANBACK is passed
                // to the web view as true.
                if (!TextUtils.isEmpty(insuranceUrl)) {
                    intent.putExtra("url", insuranceUrl);
                    intent.putExtra("ISCANBACK", true);
                    context.startActivity(intent);
                }
                break;
            case R.id.top_info_right_imv:

                if (order1 != null) {
                    try {

                    // ACTION_CALL dials at once rather than opening the dialer. Without the call
                    // permission, startActivity throws SecurityException, which becomes a long
                    // toast pointing the user to the permission settings.
                    Intent intent1 = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + order1.getMobile()));
                        context.startActivity(intent1);
                    } catch (SecurityException e) {
                        toastLong("拨打电话功能受限，请到系统设置-权限管理中为车钥匙应用开启权限");
                    }
                }
                break;
        }
    }
}
