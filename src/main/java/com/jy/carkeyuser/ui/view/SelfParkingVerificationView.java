/*
 * Reuses CarKeySelfParkingEntryView with its own layout, which shows a garage name, a security
 * code formatted by XLUtils and a countdown timer. It overrides init to inflate that layout and to
 * wire the phone control to an OnEventCallback. It also overrides updateCountdown to write the
 * result of timeToString into the timer text. The three-argument setData stores the countdown,
 * draws it at once, then fills in the name and the code.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.XLUtils;

public class SelfParkingVerificationView extends CarKeySelfParkingEntryView {
    public SelfParkingVerificationView(Context context) {
        super(context);
    }

    public SelfParkingVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfParkingVerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    OnEventCallback onEventCallback;

    @Override
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_self_parking_verification_view, this);
        // bindEvent looks up the phone control by id, so it has to follow the inflate call.
        bindEvent();

        // 免点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void bindEvent() {
        findViewById(R.id.phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventCallback != null)
                    onEventCallback.callPhone();
            }
        });
    }

    /**
     * The code is passed to XLUtils.getSecurityCodeForBlank with 3 before display, so the timer
     * and the code are formatted by different helpers.
     */
    private void updateUI(String garageName, String securityCode) {
        ((TextView) findViewById(R.id.parking_name)).setText(garageName);
        ((TextView) findViewById(R.id.security_code)).setText(XLUtils.getSecurityCodeForBlank(securityCode, 3));
    }

    @Override
    public void setData(int countDownTime, String garageName, String securityCode) {
        // The value is kept in the inherited countDownTime field as well as drawn right away.
        this.countDownTime = countDownTime;
        updateCountdown(countDownTime);
        updateUI(garageName, securityCode);
    }

    public void setOnEventCallback(OnEventCallback onEventCallback) {
        this.onEventCallback = onEventCallback;
    }

    public interface OnEventCallback {
        void callPhone();
    }

    @Override
    protected void updateCountdown(int countDownTime) {
        ((TextView) findViewById(R.id.timer)).setText(timeToString(countDownTime));
    }

    /**
     * This single-argument override does nothing, so only the three-argument setData updates this
     * view.
     */
    @Override
    public void setData(int countDownTime) {
    }
}
