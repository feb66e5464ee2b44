/*
 * Bottom panel that shows the billing details of a self-parking order. initView creates the
 * billing view once, slides it in and adds it to the inherited container, and reloadView then
 * fills it from the inherited order data. A tap on the exit-code button is passed to an optional
 * OnCaptchaChangeListener together with the current order.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.ui.view.SelfParkingBillingView;
import com.jy.carkeyuser.ui.view.SelfParkingBillingView.OnEventCallback;

public class SelfParkingBillingController extends
		SelfParkingViewController<SelfParkOrderInfo, SelfParkingBillingView> {

	/**
	 * 验证码改变监听
	 */
	OnCaptchaChangeListener captchaChangeListener;

	@Override
	public void initView() {
		// Created and animated only on the first call. Later calls reuse the view and only make it
		// visible again and reset the exit label.
		if (mView == null) {
			mView = new SelfParkingBillingView(mContext);
			mView.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.slide_in_bottom));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineLltView.addView(mView, params);
		}

		mView.setVisibility(View.VISIBLE);
		mView.setExitNameInfo(mContext.getResources().getString(R.string.selfpark_billing_exit_code));
		mView.setExitInfoEnable(true);

		mView.setOnEventCallback(new OnEventCallback() {

			@Override
			public void onGetVerificationCode() {
				 if (captchaChangeListener != null) {
						 // Always passes needSet as false, along with the current order.
						 captchaChangeListener.onExitPassClick(false, mData);
				 }
			}
		});
	}

	@Override
	public void reloadView() {
		// Builds the time text by appending the unit string to the park time. The second string
		// applies the exit format to the exit name.
		String time = this.mData.getParkTime() + mContext.getResources().getString(R.string.selfpark_park_time_unit);
		String price =String.format(mContext.getResources().getString(R.string.selfpark_exit_from_format), mData.getExitName());
		mView.setExitedPayVisibility(View.GONE);
		// Arguments are the park-time length, the price as text, the time text and the exit text,
		// in that order.
		mView.setData(mData.getParkTimeLength(), String.valueOf(mData.getPrice()), time, price);
	}


 	public void setOnCaptchaChangeListener(
 			OnCaptchaChangeListener captchaChangeListener) {
 		// Replaces any listener set before.
 		this.captchaChangeListener = captchaChangeListener;
 	}

 	/**
 	 *验证码改变监听 
 	 *
 	 */
 	public interface OnCaptchaChangeListener {
 		/**
 		 * Receives the flag and the order shown at the time of the tap.
 		 */
 		void onExitPassClick(boolean needSet, SelfParkOrderInfo mData);
 	}
}
