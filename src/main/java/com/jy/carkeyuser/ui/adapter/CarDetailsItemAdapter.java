/*
 * Shows a plain list of strings, one per row, each placed in the car_detail_tv view of a
 * car_detai_item layout that is inflated only when no recycled row is passed in.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;

/**
 * 车辆详情
 */
public class CarDetailsItemAdapter extends BaseAdapter {

	Context context;
	String[] carStr;

	public CarDetailsItemAdapter(Context context, String[] carStr) {
		super();
		this.context = context;
		this.carStr = carStr;
	}

	@Override
	public int getCount() {
		return carStr.length;
	}

	@Override
	public Object getItem(int position) {
		return carStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_detai_item, parent, false);
		}
		// Only this text changes per position, so a recycled row needs nothing else reset.
		TextView tv = ViewHolder.get(convertView, R.id.car_detail_tv);
	
		tv.setText(carStr[position]);
		return convertView;
	}
}
