/*
 * Menu list adapter pairing menuStr[i] with the icon resource resid[i]. Row count comes from
 * menuStr, so resid must be at least as long.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;

public class MenuItemAdapter extends BaseAdapter {

	Context context;
	String[] menuStr;
	int[] resid;

	public MenuItemAdapter(Context context, String[] menuStr, int[] resid) {
		this.context = context;
		this.menuStr = menuStr;
		this.resid = resid;
	}

	@Override
	public int getCount() {
		return menuStr.length;
	}

	@Override
	public Object getItem(int position) {
		return menuStr[position];
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflating with the parent but without attaching applies the parent's layout
			// parameters to the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.menu_item_layout, parent, false);
		}
		// Child views are looked up through ViewHolder.get on the possibly recycled row.
		TextView menuTextView = (TextView) ViewHolder.get(convertView, R.id.menu_title);
		ImageView menuImageView = (ImageView) ViewHolder.get(convertView, R.id.menu_icon);
		menuTextView.setText(menuStr[position]);
		menuImageView.setImageResource(resid[position]);

		return convertView;
	}

}
