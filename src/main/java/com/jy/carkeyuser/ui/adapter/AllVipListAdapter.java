/*
 * RecyclerView adapter for the list of monthly service areas. The list reference is given by
 * setServerPoints, and a null list is treated as empty. onBindViewHolder fills each row's name,
 * price, fixed service time and status badge. It also attaches the click listener, but only if one
 * was set before the row was bound.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ServerPoints;

import java.util.ArrayList;

/**
 * 所有包月列表Adater
 */
public class AllVipListAdapter extends RecyclerView.Adapter<AllVipListAdapter.MyViewHolder> {
	private Context mContext;
	private ArrayList<ServerPoints> arrServerPoint;
	/**
	 * The listener is read only during binding, so rows bound before it is set get no click
	 * handler until they are bound again.
	 */
	AllVipListAdapter.OnItemClickListener itemClickListener;

	public AllVipListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getItemCount() {
		// Both a null list and an empty list give zero rows.
		if (null != arrServerPoint && arrServerPoint.size() > 0)
			return arrServerPoint.size();
		return 0;
	}

	/**
	 * Returns null when there is no list or when the position is at or past the end.
	 */
	public ServerPoints getServerPointsPosition(int position) {
		if (null != arrServerPoint && arrServerPoint.size() > 0
				&& position < arrServerPoint.size()) {
			return arrServerPoint.get(position);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		if (null != arrServerPoint && arrServerPoint.size() > 0) {
			ServerPoints serverInfo = arrServerPoint.get(position);
			String serviceName = serverInfo.getName();
			if (!TextUtils.isEmpty(serviceName)) {
				holder.titleTxtView.setText(serviceName);
			}

			double price = serverInfo.getPrice();
			if (price != 0) {
				// The double is joined straight into the text; for example, a price of 300 shows
				// as "300.0元/月".
				holder.priceTxtView.setText((price + "元/月"));
			}

			// Every row shows the same service hours.
			holder.serviceTimeTxtView.setText("07:00-24:00");

			// The badge is cleared first because holders are recycled; the renew check runs last,
			// so it wins when both flags are true.
			holder.statusImgView.setImageDrawable(null);
			if (serverInfo.getMyMonthly() == true) {
				holder.statusImgView
						.setImageResource(R.drawable.all_vip_status_bouought);
			}

			if (serverInfo.getRemainDay() == true) {
				holder.statusImgView
						.setImageResource(R.drawable.all_vip_status_renew);
			}
		}
		if (null != itemClickListener) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the click happens, not when the row was bound, so
					// it reflects any later moves.
					int position = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, position);
				}
			});
		}
	}

	@Override
	public AllVipListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.all_vip_list_cell, null);
		MyViewHolder viewHolder = new MyViewHolder(this, view);
		return viewHolder;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setServerPoints(ArrayList<ServerPoints> arrData) {
		this.arrServerPoint = arrData;
	}

	/**
	 * 点击事件监听器
	 */
	public static interface OnItemClickListener {
		/**
		 * Receives the clicked row's view and its layout position at the time of the click.
		 */
		public void onItemClick(View view, int position);
	}

	/**
	 * 项目View
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder {
		final AllVipListAdapter adapter;
		public TextView titleTxtView;
		public TextView priceTxtView;
		public TextView startPriceTxtView;
		public TextView serviceTimeTxtView;
		public ImageView statusImgView;

		public MyViewHolder(AllVipListAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			titleTxtView = (TextView) view.findViewById(R.id.title_txt_view);
			priceTxtView = (TextView) view.findViewById(R.id.price_txt_view);
			startPriceTxtView = (TextView) view
					.findViewById(R.id.start_price_txt_view);
			serviceTimeTxtView = (TextView) view
					.findViewById(R.id.service_time_txt_view);
			statusImgView = (ImageView) view.findViewById(R.id.status_img_view);
		}

	}

}
