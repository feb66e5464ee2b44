/*
 * Feeds a wheel picker one row per string in the given array, each inflated from carno_item with
 * the string in its carno_tv view, while getItemText returns that same string for the wheel.
 */
package com.jy.carkeyuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.view.xlwheel.adapters.AbstractWheelTextAdapter;

public class CKCharacterAdapter extends AbstractWheelTextAdapter{
	Context context;
	// 数据源
	String[] characters;
	public CKCharacterAdapter(Context context,String[] country) {
		super(context);
		this.context=context;
		this.characters=country;
	}

	
	@Override
	public int getItemsCount() {
		return characters.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, and convertView is not reused; the null parent
		// means no layout params come from the wheel.
		convertView=LayoutInflater.from(context).inflate(R.layout.carno_item, null);
		TextView tv = (TextView) convertView.findViewById(R.id.carno_tv);
		tv.setText(characters[index]);
		return convertView;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return characters[index];
	}

}
