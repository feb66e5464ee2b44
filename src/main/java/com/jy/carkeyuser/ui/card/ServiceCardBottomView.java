/*
 * Bottom bar of a service card that uses two radio buttons to switch between a query mode and a
 * buy mode. Choosing a mode hides or shows the top strip, swaps the hint and button text, and
 * rebinds the button. A click then reports 1 for query or 2 for buy through the ServiceCardCall
 * passed to the constructor. Query mode is selected while the view is built.
 */
package com.jy.carkeyuser.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.statuview.BaseView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ServiceCardBottomView extends BaseView implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.s_choice_radiogroup)
    RadioGroup s_choice_radiogroup;

    @ViewInject(R.id.s_radio_1)
    RadioButton s_radio_1;

    @ViewInject(R.id.s_radio_2)
    RadioButton s_radio_2;

    @ViewInject(R.id.servicecard_hint)
    TextView servicecard_hint;

    @ViewInject(R.id.view_card_bottom_tv)
    TextView view_card_bottom_tv;

    @ViewInject(R.id.view_card_bottom_top_llt)
    LinearLayout view_card_bottom_top_llt;

    ServiceCardCall serviceCardCall;

    public ServiceCardBottomView(Context context, ServiceCardCall serviceCardCall) {
        super(context);
        this.serviceCardCall = serviceCardCall;
        // The callback is stored before init, so the button bound during init already has a target
        // to report to.
        init();
    }

    @Override
    public int getViewResource() {
        return R.layout.view_card_bottom;
    }

    @Override
    public void init() {
        // The listener is registered before performClick so that checking the first button runs
        // onCheckedChanged and sets up query mode; in the reverse order the first selection would
        // set nothing up.
        s_choice_radiogroup.setOnCheckedChangeListener(this);
        s_radio_1.performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.s_radio_1) {
            view_card_bottom_top_llt.setVisibility(View.GONE);
            servicecard_hint.setText(getResources().getString(R.string.servicecard_hint2));
            view_card_bottom_tv.setText(getResources().getString(R.string.menu_query_card_2));
            // Each mode change replaces the button's listener, so a click reports only the current
            // mode's id.
            view_card_bottom_tv.setOnClickListener(new QueryCardClickListener(this));
        }
        if (checkedId == R.id.s_radio_2) {
            view_card_bottom_top_llt.setVisibility(View.VISIBLE);
            servicecard_hint.setText(getResources().getString(R.string.servicecard_hint3));
            view_card_bottom_tv.setText(getResources().getString(R.string.menu_buy_card_2));
            view_card_bottom_tv.setOnClickListener(new BuyCardClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 是否显示导航停车单选按钮
     */
    public void setEnableSelfPark(boolean cancel) {
        // Passing false hides the mode choice; passing true leaves visibility as it is and does
        // not bring a hidden group back.
        if (!cancel) {
            s_choice_radiogroup.setVisibility(View.GONE);
        }
    }

    /**
     * Reads serviceCardCall at click time, not when the listener is created.
     */
    static class QueryCardClickListener implements View.OnClickListener {
        final ServiceCardBottomView bottomView;

        @Override
        public void onClick(View v) {
            bottomView.serviceCardCall.onClick(1);
        }

        QueryCardClickListener(ServiceCardBottomView bottomView) {
            this.bottomView = bottomView;
        }
    }

    static class BuyCardClickListener implements View.OnClickListener {
        final ServiceCardBottomView bottomView;

        @Override
        public void onClick(View v) {
            bottomView.serviceCardCall.onClick(2);
        }

        BuyCardClickListener(ServiceCardBottomView bottomView) {
            this.bottomView = bottomView;
        }
    }

    public interface ServiceCardCall {
        public abstract void onClick(int id);
    }
}
