/*
 * Wheel adapter showing a fixed array of strings, one row each, built from the same province_model
 * layout and txt view as CKCharacterAdapter.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.view.xlwheel.adapters.AbstractWheelTextAdapter;

/**
 * Province adapter
 */
public class CKProvinceAdapter extends AbstractWheelTextAdapter {
	Context context;
	String[] countries;

	/**
	 * Constructor
	 */
	public CKProvinceAdapter(Context context, String[] object) {
		super(context);
		this.context = context;
		this.countries = object;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Inflates a fresh row on each call without reusing convertView.
		View rowView = LayoutInflater.from(context).inflate(
				R.layout.province_model, null);
		TextView countryName = (TextView) rowView.findViewById(R.id.txt);

		countryName.setText(countries[index]);

		return rowView;
	}

	@Override
	public int getItemsCount() {
		// The count is the array length, and getItem and getItemText index the same array.
		return countries.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return countries[index];
	}
}
