/*
 * Supplies wheel items as text: a subclass gives the count and each index's text, and getItem
 * shows that text in a TextView, reusing convertView only when it already is one.
 */
package com.jy.carkeyuser.ui.view.xlwheel.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器基类：条目数与条目文字由子类给出，默认条目为显示该文字的 TextView
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		return view;
	}
}
