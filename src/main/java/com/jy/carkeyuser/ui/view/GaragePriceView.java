/*
 * Compound price widget that inflates garage_price_view into itself and keeps handles to four of
 * its children. Every constructor runs initView first, so those handles exist before
 * setGaragePrice writes the price text or garagePriceClick switches the widget between its
 * blue-accented and white-accented look.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 * 
 * @description 获取车位费用显示组件<br/>
 */
public class GaragePriceView extends LinearLayout {
	private ImageView iv_rec_blue;
	private TextView tv_price_text;
	private TextView position_hint;
	private LinearLayout ll_price_container;

	/**
	 * Both branches set the same four properties: the rectangle drawable, the container
	 * background, the unit suffix text and its colour. Calls can therefore alternate freely and
	 * each one fully replaces the previous look.
	 */
	public void garagePriceClick(boolean isNext) {
		if (isNext) {
			iv_rec_blue.setBackgroundResource(R.drawable.timing_rectangle_blue1);
			ll_price_container.setBackgroundResource(R.drawable.price_bg_blue);
			tv_price_text.setText("元/月起");
			tv_price_text.setTextColor(getResources().getColor(
					R.color.common_blue));
		} else {
			tv_price_text.setText("元");
			tv_price_text.setTextColor(Color.WHITE);
			iv_rec_blue
					.setBackgroundResource(R.drawable.timing_rectangle_white1);
			ll_price_container.setBackgroundResource(R.drawable.price_bg);
		}
	}

	public void initView(Context context) {
		// Inflating with this as the root and attaching makes the layout's views children of this
		// LinearLayout, so the findViewById lookups below search this view's own subtree.
		LayoutInflater.from(context).inflate(R.layout.garage_price_view, this);
		iv_rec_blue = (ImageView) findViewById(R.id.iv_rec_blue);
		tv_price_text = (TextView) findViewById(R.id.tv_price_text);
		position_hint = (TextView) findViewById(R.id.position_hint);
		ll_price_container = (LinearLayout) findViewById(R.id.ll_price_container);
	}

	/**
	 * Only the position_hint text changes here; the unit suffix beside it is set by
	 * garagePriceClick.
	 */
	public void setGaragePrice(String price) {
		position_hint.setText(price);
	}

	public GaragePriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public GaragePriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GaragePriceView(Context context) {
		super(context);
		initView(context);
	}

}
