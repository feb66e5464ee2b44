/*
 * Concrete countdown view that inflates its own layout and writes the formatted time left into one
 * text view.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CarKeySelfParkingSubscribeView extends CarKeySelfParkingEntryView {

	public CarKeySelfParkingSubscribeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarKeySelfParkingSubscribeView(Context context) {
		super(context);
	}

	public CarKeySelfParkingSubscribeView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_self_parking_sub, this);
		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void setData(int type, String number, String address) {
		
	}

	
	@Override
	public void setData(int seconds) {
		// Seeds the value the next startCountDown counts down from and shows it at once, so the
		// text is right before the first tick.
		countDownTime=seconds;
		updateCountdown(seconds);
	}

	
	/**
	 * Looks the text view up on every tick, and a value of zero or less shows an empty string.
	 */
	@Override
	protected void updateCountdown(int seconds) {
		((TextView)findViewById(R.id.self_count_tv)).setText(timeToString(seconds));
	}
}
