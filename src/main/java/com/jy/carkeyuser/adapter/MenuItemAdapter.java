/*
 * Drives a menu list where each row shows menuStr[position] beside the image resource
 * resid[position]. The top and bottom views in each row are toggled so that only the first row
 * shows its top view and every row except the last shows its bottom view.
 */
package com.jy.carkeyuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.utils.ViewHolder;

/**
 * 菜单适配器
 */
public class MenuItemAdapter extends BaseAdapter {

	Context context;
	String[] menuStr;
	/**
	 * Read at the same index as menuStr, so it needs at least as many entries as menuStr or
	 * getView throws.
	 */
	int[] resid;

	public MenuItemAdapter(Context context, String[] menuStr, int[] resid) {
		super();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_listview, parent, false);
		}
		TextView tv = ViewHolder.get(convertView, R.id.menu_list_item_tv);
		ImageView imv = ViewHolder.get(convertView, R.id.menuitem_label_imv);
		View vtop= ViewHolder.get(convertView, R.id.item_top);
		View vbtm= ViewHolder.get(convertView, R.id.item_bottom);
		
		tv.setText(menuStr[position]);
		imv.setImageResource(resid[position]);
		
		if (position == 0) {
			vtop.setVisibility(View.VISIBLE);
		}else{
			vtop.setVisibility(View.GONE);
		}
		// With 4 items, positions 0 to 2 show the bottom view and position 3 hides it; both
		// branches set visibility because rows are recycled.
		if (position == menuStr.length-1) {
			vbtm.setVisibility(View.GONE);
		}else{
			vbtm.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
