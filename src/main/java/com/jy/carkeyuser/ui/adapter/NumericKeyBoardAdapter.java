/*
 * Adapter for the numeric key grid. The cell count is the number of keys, and getView shows the
 * value of key position+1 as text in a reused or newly inflated cell.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;

/**
 * 数字键盘按键 1 到 9；位置 p 显示键 p+1 的值
 */
public class NumericKeyBoardAdapter extends BaseAdapter {

	private Context mContext;
	private SparseArray<Integer> keyArray;

	public NumericKeyBoardAdapter(Context context, SparseArray<Integer> keyArray) {
		this.mContext = context;
		this.keyArray = keyArray;
	}

	@Override
	public int getCount() {
		// Cells are counted by size but read by key, so keys must run contiguously from 1 for
		// every cell to find its value.
		return keyArray == null ? 0 : keyArray.size();
	}

	@Override
	public Integer getItem(int position) {
		// Keys are one-based. With keys 1 to 9, position 0 reads key 1 and position 8 reads key 9.
		// A missing key returns null, which String.valueOf renders as "null".
		return keyArray.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alertbutton_numeric_board, parent, false);
		}
		TextView tv = ViewHolder.get(convertView, R.id.id_view);
		tv.setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
