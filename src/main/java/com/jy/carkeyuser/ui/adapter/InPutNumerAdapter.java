/*
 * Adapter for the row of digits entered so far. The cell count follows the SparseArray size, and
 * getView inflates or reuses a cell and shows the value stored under that position.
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
 * 已输入的数字位：0 到 9 显示数字，其它值（占位 11）显示为空
 */
public class InPutNumerAdapter extends BaseAdapter {

	private Context mContext;
	private SparseArray<Integer> inputDatas;

	public InPutNumerAdapter(Context context, SparseArray<Integer> inputDatas) {
		this.mContext = context;
		this.inputDatas = inputDatas;
	}

	@Override
	public int getCount() {
		// A null array gives zero cells instead of failing.
		return inputDatas == null ? 0 : inputDatas.size();
	}

	@Override
	public Integer getItem(int position) {
		// The position is used as a key, not an index, so keys are expected to run from 0 to
		// size-1. A missing key yields null, which getView shows as blank.
		return inputDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alertbutton_numeric_inputed, parent, false);
		}
		TextView tv = ViewHolder.get(convertView, R.id.id_view_item);
		Integer value = getItem(position);
		// Only 0 to 9 are shown. For example, 7 shows "7", while the placeholder 11 or a null
		// shows an empty cell.
		if (value != null && value >= 0 && value < 10) {
			tv.setText(String.valueOf(value));
		} else {
			tv.setText("");
		}
		return convertView;
	}
}
