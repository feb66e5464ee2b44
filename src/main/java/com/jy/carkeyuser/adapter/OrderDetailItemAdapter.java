/*
 * Renders order history rows, each pairing a park leg and a get leg taken from the order's first
 * two details. Each leg shows its call time as MM-dd HH:mm and its address, and the order price is
 * shown after a yuan sign.
 */
package com.jy.carkeyuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.Details;
import com.jy.carkeyuser.business.entity.OrderHistory;
import com.jy.carkeyuser.common.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 历史订单列表
 */
public class OrderDetailItemAdapter extends BaseAdapter {

	Context context;
	ArrayList<OrderHistory> arrHis;

	public OrderDetailItemAdapter(Context context, ArrayList<OrderHistory> arrHis) {
		super();
		this.context = context;
		this.arrHis = arrHis;
	}

	@Override
	public int getCount() {
		return arrHis.size();
	}

	@Override
	public Object getItem(int position) {
		return arrHis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_listview, parent, false);
		}
		TextView order_iscompleted_txt = ViewHolder.get(convertView, R.id.order_iscompleted_txt);
		TextView order_park_time = ViewHolder.get(convertView, R.id.order_park_time);
		TextView order_park_position = ViewHolder.get(convertView, R.id.order_park_position);
		TextView order_get_time = ViewHolder.get(convertView, R.id.order_get_time);
		TextView order_get_position = ViewHolder.get(convertView, R.id.order_get_position);

		OrderHistory orderH = arrHis.get(position);
		// These empty Details are replaced in both branches below; the branch only decides which
		// of the first two details plays which role.
		Details parkDetails=new Details();
		Details getDetails=new Details();
		// Each order needs at least two details. A type of 0 on the first marks it as the park
		// leg, and any other type makes the second the park leg: types 1 then 0 give park at index
		// 1 and get at index 0.
		if (orderH.getDetails().get(0).getType() == 0) {
			 parkDetails = orderH.getDetails().get(0);
			getDetails=orderH.getDetails().get(1);
		}else{
			parkDetails = orderH.getDetails().get(1);
			getDetails=orderH.getDetails().get(0);
		}
		// One formatter serves both legs, and its pattern leaves out the year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String calltime_park = sdf.format(parkDetails.getCallTime());
		order_park_time.setText(calltime_park);
		// Appending an empty string turns a null address into the text null instead of passing
		// null to setText.
		order_park_position.setText(parkDetails.getAddress()+"");
		
		String calltime_get = sdf.format(getDetails.getCallTime());
		order_get_time.setText(calltime_get);
		order_get_position.setText(getDetails.getAddress()+"");

		// The price goes after the yuan sign unformatted, so its own string form decides how many
		// decimals appear.
		order_iscompleted_txt.setText("¥"+orderH.getPrice());

		return convertView;
	}
}
