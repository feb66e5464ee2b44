/*
 * Lists frequent addresses, each row showing a trimmed and tail-shortened address, a fixed home
 * icon, and a badge shown only for addresses with monthly service. Rows are recycled, and the
 * child views are fetched through the shared ViewHolder helper.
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
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.common.utils.ViewHolder;

import java.util.List;

public class UsuallyOtherAdapter extends BaseAdapter {
	Context context;
	List<FrequentAddress> arrPosition;

	public UsuallyOtherAdapter(Context contetx, List<FrequentAddress> arrPosition) {
		this.context = contetx;
		this.arrPosition = arrPosition;
	}

	@Override
	public int getCount() {
		return arrPosition.size();
	}

	@Override
	public FrequentAddress getItem(int position) {
		return arrPosition.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_search_usually_other, parent, false);
		}
		TextView apointTV = ViewHolder.get(v, R.id.usually_ap_tv);
		ImageView isMonthly = ViewHolder.get(v, R.id.usually_ap_show);
		ImageView anotherTV = ViewHolder.get(v, R.id.usually_imgview);

		FrequentAddress fa = arrPosition.get(position);
		// The address must be non-null, since trim is called on it directly.
		String str = fa.getAddress().trim();
		// keep only the last 16 characters, prefixed with ".."
		if (str.length() > 16) {
			// For a 20-character address, str2 holds the first 4 characters, so str becomes ".."
			// plus characters 4 to 19, 18 characters in all. At 16 characters or fewer nothing
			// changes.
			String str2 = str.substring(0, str.length() - 16);
			str = ".." + str.substring(str2.length());
		}
		// Both branches set the same icon; only the monthly badge differs.
		if (fa.getHasMonthlyService()) {
			isMonthly.setVisibility(View.VISIBLE);
			anotherTV.setImageResource(R.drawable.usually_home);
		} else {
			isMonthly.setVisibility(View.GONE);
			anotherTV.setImageResource(R.drawable.usually_home);
		}
		apointTV.setText(str);
		return v;
	}

}
