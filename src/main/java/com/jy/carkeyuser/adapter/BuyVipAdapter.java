/*
 * Backs a list of service points split into a purchased section and a purchasable section, with
 * sortSize as the index where the second section begins. getView fills each row from the
 * ServerPoints at that position, shows a header only on the first row of each section, and shows
 * either a change button or a price depending on getBuyBefore. Tapping the change button on a
 * purchased row opens SetVipPoint with that row's entry.
 */
package com.jy.carkeyuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.activity.SetVipPoint;
import com.jy.carkeyuser.entity.ServerPoints;
import com.jy.carkeyuser.utils.ViewHolder;

import java.util.ArrayList;

public class BuyVipAdapter extends BaseAdapter {

	Context context;
	/**
	 * Index of the first purchasable row; 0 means there are no purchased rows, so position 0 heads
	 * the purchasable section.
	 */
	int sortSize;

	public BuyVipAdapter(Context context, ArrayList<ServerPoints> arrServerPoint,int size) {
		super();
		this.context = context;
		this.arrServerPoint = arrServerPoint;
sortSize=size;
	}

	ArrayList<ServerPoints> arrServerPoint;

	@Override
	public int getCount() {
		return arrServerPoint.size();
	}

	@Override
	public Object getItem(int position) {
		return arrServerPoint.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_vip, parent, false);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.vip_name);
		TextView tv_addr = ViewHolder.get(convertView, R.id.vip_address);
		TextView tv_price = ViewHolder.get(convertView, R.id.vip_price);
		TextView vip_isbuy_hint = ViewHolder.get(convertView, R.id.vip_isbuy_hint);
		LinearLayout price_ll=ViewHolder.get(convertView, R.id.price_ll);
		TextView change_vip_point= ViewHolder.get(convertView, R.id.change_vip_point);
		RelativeLayout item_buy_vip_rl= ViewHolder.get(convertView, R.id.item_buy_vip_rl);
		final ServerPoints sp = arrServerPoint.get(position);
		tv_name.setText(sp.getName());
		tv_addr.setText("  " + sp.getAddress());

		// Rows are recycled, so the header is hidden explicitly on other rows. With sortSize 3,
		// position 0 gets the purchased header, position 3 the purchasable header, and every other
		// position gets none.
		if(position!=0&&position!=sortSize){//非已购及可购头
			vip_isbuy_hint.setVisibility(View.GONE);
		}else{
			if(position==0){//已购
				vip_isbuy_hint.setVisibility(View.VISIBLE);
				vip_isbuy_hint.setText("已购买的包月");
			}
			if(position==sortSize&&sortSize!=0){//可购
				vip_isbuy_hint.setVisibility(View.VISIBLE);
				vip_isbuy_hint.setText("可购买的包月");
			}
			// This runs after the position 0 branch, so with sortSize 0 the first row's text is
			// overwritten with the purchasable header.
			if(sortSize==0){//无已购
				vip_isbuy_hint.setVisibility(View.VISIBLE);
				vip_isbuy_hint.setText("可购买的包月");
			}
		}
		if(sp.getBuyBefore()){//已购
			change_vip_point.setVisibility(View.VISIBLE);
			price_ll.setVisibility(View.GONE);
			item_buy_vip_rl.setBackgroundColor(Color.WHITE);
			change_vip_point.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,SetVipPoint.class);
					Bundle bundle=new Bundle();
					// sp is final so the listener keeps this row's entry, which goes in under
					// vip_cover together with a menu string flag.
					bundle.putSerializable("vip_cover", sp);
					bundle.putString("menu", "menu");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}else{//未购买
			change_vip_point.setVisibility(View.GONE);
			price_ll.setVisibility(View.VISIBLE);
			item_buy_vip_rl.setBackgroundColor(Color.WHITE);
			// Concatenating with an empty string makes setText receive text whatever type getPrice
			// returns.
			tv_price.setText(sp.getPrice()+"");
		}


		return convertView;
	}

}
