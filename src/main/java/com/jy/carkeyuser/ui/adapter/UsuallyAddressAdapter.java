/*
 * Lists saved addresses, each row showing a name and, when present, a full address line. Rows are
 * recycled through the nested holder stored as the view's tag, so the child lookups happen once
 * per inflated view. setData swaps the backing list, and callers need to call notifyDataSetChanged
 * for the list to redraw.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.popwindow.data.UsuallyAddress;

import java.util.List;

public class UsuallyAddressAdapter extends BaseAdapter {

	private Context context;
	private List<UsuallyAddress> data;

	public UsuallyAddressAdapter(Context context, List<UsuallyAddress> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The row is inflated with no parent, so the layout's own size is dropped. The
			// explicit AbsListView params restore full width and a fixed height from
			// search_item_height.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_usually_addr, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, context.getResources()
							.getDimensionPixelOffset(R.dimen.search_item_height)));
			viewHolder = new ViewHolder();
			viewHolder.addressName = (TextView) convertView
					.findViewById(R.id.usually_addr_text);
			viewHolder.address = (TextView) convertView.findViewById(
					R.id.usually_addr);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UsuallyAddress usual = (UsuallyAddress) getItem(position);
		viewHolder.addressName.setText(usual.getAddressName());
		// Visibility is set in both branches because a recycled row may still be GONE from an
		// earlier item with an empty address.
		if (TextUtils.isEmpty(usual.getAddress())) {
			viewHolder.address.setVisibility(View.GONE);
		} else {
			viewHolder.address.setVisibility(View.VISIBLE);
			viewHolder.address.setText(usual.getAddress());
		}
		return convertView;
	}

	public void setData(List<UsuallyAddress> data) {
		this.data = data;
	}

	static class ViewHolder {
		TextView addressName;
		TextView address;

	}

}
