/*
 * Shows the parking-in panel: a type-2 circle view placed in main_bottom_parkingin_llt, and a
 * distance text that setParkDistance updates. The panel holds no Handler and reports nothing.
 * status always returns true, and clicks and timeouts do nothing.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.view.XLCircleParkView;
import com.jy.carkeyuser.ui.view.XLCircleParkView.XLStatusCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Statu_2_View extends BaseView implements XLStatusCallBack {

    @ViewInject(R.id.main_bottom_parkdistance_tv)
    TextView main_bottom_parkdistance_tv;
    @ViewInject(R.id.main_bottom_parkingin_llt)
    LinearLayout main_bottom_parkingin_llt;
    private Context context;
    private XLCircleParkView circleParkView;

    public Statu_2_View(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public int getViewResource() {
        return R.layout.statu_2;
    }

    @Override
    public void init() {
        // Clearing the container first means a repeated init call replaces the circle instead of
        // adding a second one.
        main_bottom_parkingin_llt.removeAllViews();
        circleParkView = new XLCircleParkView(context, 2, this);
        circleParkView.init(XLUtils.dp2px(context, 90), 60);
        main_bottom_parkingin_llt.addView(circleParkView);
    }

    @Override
    public boolean status() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void timeOut() {

    }

    public void setParkDistance(String string) {
        // Null or whitespace-only input, such as "  ", writes a single space; any other string is
        // shown exactly as given, untrimmed.
        if (string != null && string.trim().length() > 0) {
            main_bottom_parkdistance_tv.setText(string);
        } else {
            main_bottom_parkdistance_tv.setText(" ");
        }


    }


}
