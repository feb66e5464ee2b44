/*
 * Inflates main_take_car and shows two texts supplied by the caller. It has no setup or click
 * handling of its own.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Statu_BottomHint_View extends BaseView {

	@ViewInject(R.id.take_car_tv)
	TextView take_car_tv;

	@ViewInject(R.id.takecar_hint)
	TextView takecar_hint;

	public Statu_BottomHint_View(Context context) {
		super(context);
		init();
	}

	@Override
	public int getViewResource() {
		return R.layout.main_take_car;
	}

	@Override
	public void init() {

	}

	/**
	 * 设置下边textview中的文字
	 */
	public void setInfo(String text1,String text2){
		// The first argument goes to take_car_tv and the second to takecar_hint.
		takecar_hint.setText(text2);
		take_car_tv.setText(text1);
	}
	@Override
	public void onClick(View v) {
	}

}
