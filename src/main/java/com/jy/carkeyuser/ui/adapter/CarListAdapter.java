/*
 * ListView adapter over car types that shows a group header on the first row of each group sharing
 * the first character of its sort name. getSectionForPosition gives that character as an int,
 * getPositionForSection finds the first index holding it, and getView shows the header only where
 * the two agree.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CarTypeWithPY;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter {

	private ArrayList<CarTypeWithPY> carTypes;
	private Context context;

	private Handler handler;

	public CarListAdapter(Context context, ArrayList<CarTypeWithPY> carTypes) {
		this.context = context;
		this.carTypes = carTypes;
		handler = new Handler();
	}

	/**
	 * Both this and getList return the adapter's own list reference.
	 */
	public ArrayList<CarTypeWithPY> geList() {
		return carTypes;
	}

	@Override
	public int getCount() {
		return carTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return carTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public ArrayList<CarTypeWithPY> getList() {
		return carTypes;
	}

	/**
	 * Linear scan that returns the first index whose sort name starts with the section character,
	 * or -1 if none does; for example, with sort names "Audi", "BMW" and "Benz", section 'B' gives
	 * 1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = carTypes.get(i).getSortCarName();
			// Each sort name needs at least one character, or charAt(0) throws.
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 返回该位置条目排序名的首字符
	 * 
	 * @param position
	 * @return
	 */
	public int getSectionForPosition(int position) {
		// The first character widens to its char code, so 'B' becomes 66.
		return carTypes.get(position).getSortCarName().charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarTypeWithPY carType = carTypes.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xuanzechexiliebiao_zimu, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.listview_tv_catlog = (TextView) convertView
					.findViewById(R.id.listview_tv_catlog);
			viewHolder.listview_tv_name = (TextView) convertView
					.findViewById(R.id.listview_tv_name);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);

		// 仅在每组第一项显示分组字母
		if (position == getPositionForSection(section)) {
			viewHolder.listview_tv_catlog.setVisibility(View.VISIBLE);
			// The header shows the whole sort name string, not only its first character.
			viewHolder.listview_tv_catlog.setText(carType.getSortCarName());

		} else {
			// Recycled rows must hide the header explicitly, or a header from an earlier row would
			// show.
			viewHolder.listview_tv_catlog.setVisibility(View.GONE);
		}
		viewHolder.listview_tv_name.setText(carType.getCarName());
		return convertView;
	}

	public static class ViewHolder {
		TextView listview_tv_catlog;
		TextView listview_tv_name;
	}

}
