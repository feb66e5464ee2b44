/*
 * Drives the map-centre overlay that marks the chosen point, switching one inflated layout between
 * an info card, a plain address label, an in-range or out-of-range hint, an all-city prompt and a
 * hidden state. Every public show method works on the same child views, setting the visibility of
 * the pointer image, the info panel and the hint panel, so whichever method ran last decides what
 * appears. Callers pass a ShowAllCityCallBack where the shown state can be tapped. clear hides the
 * three panels without touching their text or listeners.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.StringUtils;

public class CarKeyParkingServiceCenterView extends LinearLayout{
	
	private TextView view_center_title_tv,view_center_outservice;
	private TextView view_center_message_tv;
	private Context context;
	private ImageView needshowvipmore;
	private LinearLayout all_city_ll;
	private RelativeLayout hint_parent,mapcenter_rl_info;
	private ImageView view_center_jiao_img,showallcity_imv;

	public CarKeyParkingServiceCenterView(Context context) {
		super(context);
		this.context=context;
		init(context);
	}

	/**
	 * Looks up each child once after inflating into this view. The message line starts hidden
	 * until showInfo receives a message that StringUtils.isNullOrEmpty rejects.
	 */
	private void init(Context context) {
		String infService = Activity.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(infService);
		inflater.inflate(R.layout.view_center, this);
		
		mapcenter_rl_info = (RelativeLayout) findViewById(R.id.mapcenter_rl_info);
		
		view_center_title_tv = (TextView) findViewById(R.id.view_center_title_tv);
		view_center_message_tv = (TextView) findViewById(R.id.view_center_message_tv);
		view_center_message_tv.setVisibility(View.GONE);
		
		needshowvipmore = (ImageView) findViewById(R.id.needshowvipmore);
		hint_parent = (RelativeLayout) findViewById(R.id.hint_parent);
		
		view_center_outservice = (TextView) findViewById(R.id.view_center_outservice);
		showallcity_imv = (ImageView) findViewById(R.id.showallcity_imv);
		all_city_ll = (LinearLayout) findViewById(R.id.all_city_ll);
		
		view_center_jiao_img = (ImageView) findViewById(R.id.view_center_jiao_img);
		
	}
	
	
	/**
	 * 展示服务信息
	 */
	public void showInfo(String title,String message,boolean isShowShow,final ShowAllCityCallBack callBack){
		
		// Shows the info card with the blue pointer and the info panel, and hides the hint panel
		// and the all-city row.
		view_center_jiao_img.setBackgroundResource(R.drawable.mapmainview_center_blue_jiao);
		view_center_jiao_img.setVisibility(View.VISIBLE);
		
		mapcenter_rl_info.setVisibility(View.VISIBLE);
		hint_parent.setVisibility(View.GONE);
		
		all_city_ll.setVisibility(View.GONE);
		
		view_center_title_tv.setText(title);
		view_center_message_tv.setText(message);
		// A null or empty message keeps the message line collapsed, so the title sits alone.
		if(StringUtils.isNullOrEmpty(message)){
			view_center_message_tv.setVisibility(View.GONE);
		}else{
			view_center_message_tv.setVisibility(View.VISIBLE);
		}

		needshowvipmore.setVisibility(View.VISIBLE);
		// Each call installs a new listener on the info panel, replacing the previous one, and it
		// forwards taps to callBack.
		mapcenter_rl_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.callBack();
			}
		});

	}
	
	/**
	 * Single callback fired by a tap on the panel that showInfo or showAllCity made tappable.
	 */
	public interface ShowAllCityCallBack{
		public void callBack();
	}
	
	/**
	 * 可按地址信息显示，不可点击
	 */
	public void showAddr(String text){
		
		// Drops any listener left by showAllCity, so the plain address label no longer fires that
		// callback.
		hint_parent.setOnClickListener(null);
		
		view_center_jiao_img.setVisibility(View.VISIBLE);
		all_city_ll.setVisibility(View.GONE);
		view_center_jiao_img.setBackgroundResource(R.drawable.mapmainview_center_blue_jiao);
		
		mapcenter_rl_info.setVisibility(View.GONE);
		hint_parent.setVisibility(View.VISIBLE);
		
		
		
		// The all-city arrow is hidden and the hint background made transparent, so only the text
		// shows.
		showallcity_imv.setVisibility(View.GONE);
		hint_parent.setBackgroundResource(R.color.trans);
		view_center_outservice.setText(text);
	}
	
	
	
	
	/**
	 * 超出服务范围或在服务范围
	 * @param isOutService 是否超出范围件
	 * @param isOutOfDetail 超出范围是否有详情
	 */
	public void showOutService(boolean isOutService,boolean isOutOfDetail){
		
		// Same reset as showAddr: no click handling on the hint panel, with the info panel and the
		// all-city row hidden.
		hint_parent.setOnClickListener(null);
		
		view_center_jiao_img.setVisibility(View.VISIBLE);
		all_city_ll.setVisibility(View.GONE);
		
		mapcenter_rl_info.setVisibility(View.GONE);
		hint_parent.setVisibility(View.VISIBLE);
		
		showallcity_imv.setVisibility(View.GONE);
		// isOutOfDetail only matters when isOutService is true. Out of range gives the red pointer
		// and the out-of-city background, with the detail string resource when isOutOfDetail is
		// set and a fixed literal otherwise. In range gives the blue pointer, the in-city
		// background and its own literal.
		if(isOutService){
			//超出服务范围
			view_center_jiao_img.setBackgroundResource(R.drawable.mapmainview_center_red_jiao);
			hint_parent.setBackgroundResource(R.drawable.mapcenter_outcity);
			if(isOutOfDetail){
				view_center_outservice.setText(getResources().getString(R.string.out_of_detail_message));
			}else{
				view_center_outservice.setText("超出服务范围");
			}
		}else{
			//在服务范围之内
			view_center_jiao_img.setBackgroundResource(R.drawable.mapmainview_center_blue_jiao);
			hint_parent.setBackgroundResource(R.drawable.mapcenter_incity);
			view_center_outservice.setText("在此交车");
		}
	}
	
	
	
	/**
	 * Shows the hint panel with the all-city row and arrow over the in-city background, and makes
	 * the whole hint panel a tap target that calls callBack. showAddr and showOutService remove
	 * this listener again.
	 */
	public void showAllCity(final ShowAllCityCallBack callBack){
		
		view_center_jiao_img.setBackgroundResource(R.drawable.mapmainview_center_blue_jiao);
		view_center_jiao_img.setVisibility(View.VISIBLE);
		
		mapcenter_rl_info.setVisibility(View.GONE);
		hint_parent.setVisibility(View.VISIBLE);
		
		all_city_ll.setVisibility(View.VISIBLE);
		
		view_center_outservice.setText("当前位置超出服务范围");
		
		showallcity_imv.setVisibility(View.VISIBLE);
		
		hint_parent.setBackgroundResource(R.drawable.mapcenter_incity);
		
		
		hint_parent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.callBack();
			}
		});
	}
	
	
	/**
	 * Hides only the pointer, the info panel and the hint panel. Texts, backgrounds and listeners
	 * stay, and the next show call makes its panels visible again.
	 */
	public void clear(){
		
		view_center_jiao_img.setVisibility(View.GONE);
		mapcenter_rl_info.setVisibility(View.GONE);
		hint_parent.setVisibility(View.GONE);
		
		
	
	}
	
	

}
