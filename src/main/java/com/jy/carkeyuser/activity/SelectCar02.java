/*
 * Shows the car series for the brand named in the launching intent and hands the one the user taps
 * back to the caller. Init reads the "cartype" extra and calls getCarDetail. getCarDetail posts a
 * "car.brand.get" request, with the stored token, to the stored root URL. The success callback
 * turns the reply into the carDetails array, which backs both the list adapter and onItemClick.
 * onItemClick returns the chosen name under "carname" with result code 9002 and closes the screen.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.adapter.CarDetailsItemAdapter;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_select_car02)
public class SelectCar02 extends CKBase {

	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;

	@ViewInject(R.id.car_detail_listView)
	ListView car_detail_listView;

	/**
	 * Starts empty, so a tap before any reply, or after a failed request, finds no entry and does
	 * nothing.
	 */
	String[] carDetails = new String[0];

	CarDetailsItemAdapter cdiadapter;

	@OnClick(R.id.main_top_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;

		default:
			break;
		}
	}

	@OnItemClick(R.id.car_detail_listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions inside the array return a result; any other tap leaves the screen open.
		if (carDetails != null && carDetails.length > position) {
			String data = carDetails[position];
			Intent intent = new Intent();
			intent.putExtra("carname", data);
			// The caller has to match result code 9002 to read the "carname" extra.
			setResult(9002, intent);
			finish();
		}
	}

	@Override
	void Init() {
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		main_top_mid.setText("选择车系");

		// Without a "cartype" extra no request is sent and the list stays empty.
		if (getIntent() != null && getIntent().getStringExtra("cartype") != null)
			getCarDetail(getIntent().getStringExtra("cartype"));

	}

	public void getCarDetail(String cartype) {

		String sid = SPFUtils.init(this).getString("token");

		JSONObject json = new JSONObject();
		try {
			json.put("action", "car.brand.get");
			json.put("name", cartype);
			// When no token is stored, the request goes out without a token field.
			if (sid != null)
				json.put("token", sid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String rootUrl = SPFUtils.init(SelectCar02.this).getString("root_url");
		String jsonstr = json.toString();
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl,
				XLUtils.getRPJ2E_token(jsonstr, SelectCar02.this),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						XLUtils.CPDShow(SelectCar02.this, "正在查询..");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("Select02=" + responseInfo.result);
						BaseEntity be = XLUtils
								.JSONToObj_Base(responseInfo.result);
						// The list is built only for code 0 with data present; any other parsed
						// reply shows its message, and a reply that doesn't parse shows nothing.
						if (be != null && be.getCode() == 0
								&& be.getData() != null) {
							// the data is a JSON array of names; strip it down to a plain list
							String data = be.getData().toString()
									.replace("[", "").replace("]", "")
									.replace("\"", "");
							// Example: data printed as ["A4","A6 L"] becomes A4,A6 L and splits
							// into two entries; an empty array [] gives one empty entry, and a
							// name containing a comma is split in two.
							carDetails = data.split(",");
							// The same array backs the adapter and the click handler, so a list
							// position maps straight to an array index.
							cdiadapter = new CarDetailsItemAdapter(
									SelectCar02.this, carDetails);
							car_detail_listView.setAdapter(cdiadapter);
						} else if (be != null) {
							SelectCar02.this.toast(be.getMsg());
						}
						// The progress dialog is closed on every outcome: here for a reply, and in
						// onFailure for a network error.
						XLUtils.CPDClose();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						SelectCar02.this.toast(R.string.bug_net_work);
						XLUtils.CPDClose();
					}
				});
		XLUtils.CPDClose();
	}
}
