/*
 * Shows the time a car has been parked as hours and minutes, along with entry and exit info and an
 * optional exit hint, in a detail section that can be opened and closed. The view inflates its
 * layout into itself, then wires two click handlers: the detail hint row toggles the expanded
 * section, and the verification-code control forwards to an OnEventCallback if one is set. Callers
 * push data through setData and adjust the exit-name text, its colour and the verify section
 * through setters. Every setter looks up its child by id on each call instead of caching it.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.StringUtils;

public class SelfParkingBillingView extends LinearLayout {
    public SelfParkingBillingView(Context context) {
        super(context);
        init(context);
    }

    public SelfParkingBillingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelfParkingBillingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    OnEventCallback onEventCallback;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_self_parking_billing_view, this);
        // bindEvent must run after inflation because it finds the inflated children by id.
        bindEvent();

        // 免点击
        setOnClickListener(new OnClickListener() {
            // An empty handler still makes the whole view clickable, so taps on it stop here
            // instead of reaching views behind it.
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void bindEvent() {
        // 切换上下
        findViewById(R.id.detail_hint_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUpDown();
            }
        });

        // 验证码提示
        findViewById(R.id.get_verification_code).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventCallback != null)
                    onEventCallback.onGetVerificationCode();
            }
        });
    }

    /**
     * false means collapsed, so the first toggle shows the expanded section and switches the arrow
     * icon.
     */
    private boolean isUp = false;

    final void toggleUpDown() {
        isUp = !isUp;

        LinearLayout detailHintExpand = (LinearLayout) findViewById(R.id.detail_hint_expand);
        ImageView upDownController = (ImageView) findViewById(R.id.up_down_controller);
        if (isUp) {
            detailHintExpand.setVisibility(VISIBLE);
            upDownController.setImageResource(R.drawable.house_details_btn_stocks);
        } else {
            detailHintExpand.setVisibility(GONE);
            upDownController.setImageResource(R.drawable.house_details_btn_put_away);
        }
    }

    /**
     * Pads only 0 to 9 with a leading zero, e.g. 5 becomes "05" and 12 stays "12"; negative values
     * are left unpadded, e.g. -3 gives "-3".
     */
    private String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 更新UI
     */
    private void updateUI(int duration/*单位秒*/, String exit, String enter, String exitHintInfo) {
        String hour = "00";
        String minutes = "00";
        // Seconds are truncated to whole minutes: 3725 s gives 62 mins, so h=1 and m=2, shown as
        // "01" and "02"; 59 s gives 0 mins and "00". Zero or negative durations keep both "00".
        // Hours are not capped, so 100 h shows "100".
        if (duration > 0) {
            int mins = duration / 60;
            if (mins < 60)
                minutes = unitFormat(mins);
            else {
                int h = mins / 60;
                int m = mins % 60;
                hour = unitFormat(h);
                minutes = unitFormat(m);
            }
        }

        ((TextView) findViewById(R.id.number_expend_time_one)).setText(hour);
        ((TextView) findViewById(R.id.number_expend_time_two)).setText(minutes);
        ((TextView) findViewById(R.id.enter_info)).setText(enter);
        ((TextView) findViewById(R.id.exit_info)).setText(exit);

        // A null or empty hint hides the view and leaves its previous text in place.
        if (!StringUtils.isNullOrEmpty(exitHintInfo)) {
            ((TextView) findViewById(R.id.exit_hint_info)).setText(exitHintInfo);
            findViewById(R.id.exit_hint_info).setVisibility(VISIBLE);
        } else
            findViewById(R.id.exit_hint_info).setVisibility(GONE);
    }

    public void setData(int duration, String exit, String enter, String exitHintInfo) {
        updateUI(duration, exit, enter, exitHintInfo);
    }

    public void setExitedPayVisibility(int visibility) {
        findViewById(R.id.verify).setVisibility(visibility);
    }

    public void setExitInfoColor(int color) {
        ((TextView) findViewById(R.id.exit_name_info)).setTextColor(color);
    }

    /**
     * This recolours the same text that setExitInfoColor sets, so whichever of the two is called
     * last decides the colour; true uses the green_disable colour and false uses text_gray.
     */
    public void setExitInfoEnable(boolean enable) {
        findViewById(R.id.get_verification_code).setEnabled(enable);
        if (enable)
            ((TextView) findViewById(R.id.exit_name_info)).setTextColor(getResources().getColor(R.color.green_disable));
        else
            ((TextView) findViewById(R.id.exit_name_info)).setTextColor(getResources().getColor(R.color.text_gray));
    }

    public void setExitNameInfo(String exitNameInfo) {
        ((TextView) findViewById(R.id.exit_name_info)).setText(exitNameInfo);
    }

    /**
     * With no callback set, or a null one, clicks on the verification-code control do nothing.
     */
    public void setOnEventCallback(OnEventCallback onEventCallback) {
        this.onEventCallback = onEventCallback;
    }

    public interface OnEventCallback {
        void onGetVerificationCode();
    }
}
