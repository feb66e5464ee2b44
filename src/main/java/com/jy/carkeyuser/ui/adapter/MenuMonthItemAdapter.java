/*
 * Side-menu list of monthly services. Each row shows the service name and, after the timedeadline
 * string, its end time formatted as yyyy-MM-dd. The divider line is hidden on the first row only.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.common.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 首页菜单滑菜单更多项（保月管理）
 */
public class MenuMonthItemAdapter extends BaseAdapter {

	Context context;
	List<ServerPoints> menuMonth;

	public MenuMonthItemAdapter(Context context, List<ServerPoints> menuMonth) {
		this.context = context;
		this.menuMonth = menuMonth;
	}

	@Override
	public int getCount() {
		// The row count follows the list's current size on every call.
		return menuMonth.size();
	}

	@Override
	public Object getItem(int position) {
		return menuMonth.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.menu_month_item_layout, parent, false);
		}

		TextView menu_month_title = (TextView) ViewHolder.get(convertView,
				R.id.menu_month_title);
		menu_month_title.setText(menuMonth.get(position).getName());

		TextView time_to = (TextView) ViewHolder.get(convertView, R.id.time_to);
		// A new formatter is built for each row and uses the device's default time zone; the
		// pattern gives a four-digit year, then a two-digit month and day, joined by hyphens.
		String theDate = new SimpleDateFormat("yyyy-MM-dd").format(menuMonth
				.get(position).getEndTime());

		// The label text and the date are joined with a single space.
		time_to.setText(context.getResources().getString(
				R.string.timedeadline)
				+ " " + theDate);
		View line_view = ViewHolder.get(convertView, R.id.line_view);
		// Visibility is set on both branches because a recycled row may have been the first row
		// before.
		if(position==0){
			
			line_view.setVisibility(View.GONE);
		}else{
			line_view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
