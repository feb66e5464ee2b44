/*
 * Shows a monthly-service offer for one service point, passed in as the "vipinfo" extra, and lets
 * the user choose a default handover location before paying. Init reads the ServerPoints and shows
 * its name and price. Tapping the description field opens SetVipPoint (request 9003) when a token
 * exists and Login otherwise. The returned address and coordinates fill vip_addr, vip_lat and
 * vip_lng. The buy button forwards these, together with the point's price, guid, name and address,
 * to PrePay (request 9004).
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.ServerPoints;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@ContentView(R.layout.activity_buy_vip_detail)
public class BuyVipDetail extends CKBase {
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.vip_des_edit)
	TextView vip_des_edit;
	@ViewInject(R.id.vip_price_tv)
	TextView vip_price_tv;
	/**
	 * Set only in Init from the intent; the buy button and toChoicePosition call its getters, so
	 * they rely on the vipinfo extra having been supplied.
	 */
	ServerPoints serverPoints;
	/**
	 * Chosen location; 0, 0 and an empty address mean nothing chosen yet, and toChoicePosition
	 * resets them to these values.
	 */
	double vip_lat = 0;
	double vip_lng = 0;
	String vip_addr = "";
	@OnClick({R.id.main_top_left,R.id.vip_des_edit,R.id.buy_vip_bt})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.layout_imv:
			toChoicePosition();
			break;
		case R.id.vip_des_edit:
			toChoicePosition();
			break;
		case R.id.buy_vip_bt:
			// The visible text decides whether a location was chosen, because toChoicePosition
			// clears it and only a 9003 result fills it again.
			if(!StringUtils.isNullOrEmpty(vip_des_edit.getText().toString())){
				Intent intent = new Intent(BuyVipDetail.this,PrePay.class);
				intent.putExtra("from", "vip");
				intent.putExtra("vip_addr", vip_addr);
				intent.putExtra("price", serverPoints.getPrice());
				intent.putExtra("guid", serverPoints.getGuid());
				intent.putExtra("vip_lat", vip_lat);
				intent.putExtra("vip_lng", vip_lng);
				intent.putExtra("vip_name", serverPoints.getName());
				intent.putExtra("vip_address",serverPoints.getAddress());
				startActivityForResult(intent, 9004);
			}else{
				toast("请设置包月默认交车点");
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	/**
	 * Clears the previous choice first, so the buy button refuses until a 9003 result brings a new
	 * address.
	 */
	private void toChoicePosition(){
		vip_des_edit.setText("");
		vip_addr = "";
		vip_lat = 0;
		vip_lng = 0;
		// A missing or empty token is treated as logged out.
		String sid = SPFUtils.init(this).getString("token");
		if(StringUtils.isNullOrEmpty(sid)){
			toast("您未登录,请登录");
			Intent intent = new Intent(this,Login.class);
			toActivity(intent);
		}else{
			HashMap<String, String> map003 = new HashMap<String, String>();
			map003.put("type_e_001", "buy_vip");
			// Logs an analytics event tagged buy_vip before opening the picker.
			MobclickAgent.onEvent(this, "CK_EVENT_006",map003);
			Intent intent = new Intent(this,SetVipPoint.class);
			Bundle bundle = new Bundle();
			// The service point is handed on under the vip_cover key.
			bundle.putSerializable("vip_cover", serverPoints);
			intent.putExtras(bundle);
			startActivityForResult(intent, 9003);
		}
	}
	@Override
	void Init() {
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		main_top_mid.setText("包月服务");
		if(getIntent()!=null){
			if(getIntent().getExtras() != null){
				if(getIntent().getExtras().getSerializable("vipinfo")!=null){
					serverPoints = (ServerPoints) getIntent().getExtras().getSerializable("vipinfo");
					if(serverPoints!=null){
						main_top_mid.setText(serverPoints.getName());
						vip_price_tv.setText(serverPoints.getPrice()+"/月");
					}
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Branches on the result code, not the request code: 9003 carries the picked address and
		// coordinates, which default to 0 when absent, and a 9004 result closes this screen as
		// well.
		if(resultCode==9003){
			if(intent!=null){
				String addr = intent.getStringExtra("addr");
				vip_des_edit.setText(addr);
				vip_addr = addr;
				vip_lat = intent.getDoubleExtra("lat", 0);
				vip_lng = intent.getDoubleExtra("lng", 0);
			}
		}
		if(resultCode==9004){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
