/*
 * Shows the bottom card for an ongoing self-parking order, choosing the view from the order's
 * opening way: way 3 uses a Bluetooth card, any other value uses a verification view with a
 * countdown. initView builds or reuses the view inside lineLltView, and reloadView fills it with
 * order data. reset stops the countdown before handing off to the base reset, and phone-call taps
 * from the verification view reach OnCaptchaChangeListener.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.ui.ble.BLEUtil;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView;
import com.jy.carkeyuser.ui.view.SelfParkingVerificationView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 私家车剩余时长控制器
 */

public class SelfParkingEnteringController extends SelfParkingViewController<SelfParkOrderInfo, View> {

    private BluetoothCardBottomView.BluetoothCallBack bluetoothCallBack;
    OnCaptchaChangeListener captchaChangeListener;

    public void setBluetoothCallBack(BluetoothCardBottomView.BluetoothCallBack bluetoothCallBack) {
        this.bluetoothCallBack = bluetoothCallBack;
    }

    @Override
    public void initView() {

        //开锁方式：3为蓝牙开锁，其余为普通开锁
        int lockType = mData.getOpeningWay();
        // Way 1 and unknown values both fall to the general view; only 3 selects Bluetooth.
        switch (lockType) {
            case 1:
                initGeneralGarage();
                break;
            case 3:
                initBLEGarage();
                break;
            default:
                initGeneralGarage();
                break;
        }
    }

    private void initGeneralGarage() {
        boolean isExist = false;
        // An existing verification view is reused, so repeated calls do not add a second view to
        // the container.
        if (mView != null && mView instanceof SelfParkingVerificationView) {
            isExist = true;
        }
        if (!isExist) {
            mView = new SelfParkingVerificationView(mContext);
            ((SelfParkingVerificationView) mView).setOnEventCallback(new SelfParkingVerificationView.OnEventCallback() {
                @Override
                public void callPhone() {
                    if (captchaChangeListener != null) {
                        captchaChangeListener.onCallPhone();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineLltView.addView(mView, layoutParams);
        }
        // The view is shown and animated on every call, including when it was reused.
        mView.setVisibility(View.VISIBLE);
        mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.car_key_bottom_out));
        if (mData != null) {
            reloadView();
        }
        //开始倒计时
        ((SelfParkingVerificationView) mView).startCountDown();
    }

    private void initBLEGarage() {
        // Unlike the general path, a new Bluetooth card is created and added on each call.
        mView = new BluetoothCardBottomView(mContext, bluetoothCallBack, BluetoothCardBottomView.BLE_SERVICE_TYPE.IN);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineLltView.addView(mView, layoutParams);
        ((BluetoothCardBottomView) mView).setIsNeedPress(false);

        if (mData != null) {
            // The limit time is shown as hour:minute in the device locale, for example 14:05.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String dateString = simpleDateFormat.format(mData.getLimitTime());
            ((BluetoothCardBottomView) mView).setInServiceArea(dateString);
        }
    }

    @Override
    public void reloadView() {

        // Only the two known view types are filled; any other view is left unchanged.
        if (mView != null) {
            if (mView instanceof SelfParkingVerificationView) {
                mData.getType();
                ((SelfParkingVerificationView) mView).setData(mData.getRemainTime(), mData.getEntryName(), mData.getCaptcha());
            } else if (mView instanceof BluetoothCardBottomView) {

                ((BluetoothCardBottomView) mView).setVliadBle(
                        BLEUtil.getBlueToothInfo(mData.getBlueToothBarrierSecret(),
                                mData.getBlueToothBarriers(), true));

                // The Bluetooth card receives the barrier info first, then the limit time, and is
                // then initialised for entry.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String dateString = simpleDateFormat.format(mData.getLimitTime());
                ((BluetoothCardBottomView) mView).setInServiceArea(dateString);
                ((BluetoothCardBottomView) mView).initInCard();
            }
        }
    }

    @Override
    public void reset() {
        // The countdown is stopped before the base reset, so the timer does not keep running after
        // the card is cleared.
        if (mView != null) {
            if (mView instanceof SelfParkingVerificationView) {
                ((SelfParkingVerificationView) mView).stopCountDown();
            } else if (mView instanceof BluetoothCardBottomView) {

            }
        }
        super.reset();
    }

    /**
     * Receives the phone-call tap forwarded from the verification view; may be null.
     */
    public interface OnCaptchaChangeListener {

        void onCallPhone();
    }

    public void setOnCaptchaChangeListener(OnCaptchaChangeListener captchaChangeListener) {
        this.captchaChangeListener = captchaChangeListener;
    }
}
