/*
 * Lets the user enter a name, sex, plate number and car model, submits them, and then refreshes
 * the locally stored profile. Init prefills the form from the stored "user_info" profile when a
 * token exists and "issetted" is true. The plate prefix comes from CarNoDialog and the model text
 * from an activity result carrying "carname". The submit button joins prefix and number and calls
 * submitInfo, which validates the form and posts "user.account.setInfo". On an ok reply submitInfo
 * calls getUserInfo, which stores the returned profile and flags and finishes the screen. sexType
 * is shared by the radio handler, Init's prefill and the request.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.OK;
import com.jy.carkeyuser.entity.UserCars;
import com.jy.carkeyuser.entity.UserInfo;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.jy.carkeyuser.view.CarNoDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_set_info)
public class SetInfo extends CKBase {

	// 0 for the first radio button, 1 for the second
	int sexType = 0;

	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;

	@ViewInject(R.id.set_act_edit_radio_group)
	RadioGroup set_act_edit_radio_group;
	@ViewInject(R.id.set_act_edit_radio_bt1)
	RadioButton set_act_edit_radio_bt1;
	@ViewInject(R.id.set_act_edit_radio_bt2)
	RadioButton set_act_edit_radio_bt2;
	@ViewInject(R.id.set_act_bt)
	TextView set_act_bt;
	@ViewInject(R.id.set_act_edit_name)
	EditText set_act_edit_name;
	@ViewInject(R.id.carno_prefix_tv)
	TextView carno_prefix_tv;
	@ViewInject(R.id.set_act_edit_car_number)
	EditText set_act_edit_car_number;
	@ViewInject(R.id.set_act_edit_car_type)
	TextView set_act_edit_car_type;

	@OnRadioGroupCheckedChange(R.id.set_act_edit_radio_group)
	public void chechChange(RadioGroup group, int checkedId) {
		// Any checked id other than the first button maps to 1, including -1 when the group is
		// cleared.
		if (checkedId == R.id.set_act_edit_radio_bt1) {
			sexType = 0;
		} else {
			sexType = 1;
		}
	}

	@OnClick({ R.id.set_act_edit_car_type, R.id.main_top_left,
			R.id.set_act_bt, R.id.carno_prefix_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_act_edit_car_type: {
			Intent intent = new Intent(SetInfo.this, SelectCar01.class);
			// Request code 9001; the picked model comes back through onActivityResult.
			SetInfo.this.startActivityForResult(intent, 9001);
		}
			break;
		case R.id.set_act_bt: {
			String name = set_act_edit_name.getText().toString();
			String carNo = set_act_edit_car_number.getText().toString();
			String carNoPrefix = carno_prefix_tv.getText().toString();
			String carModel = set_act_edit_car_type.getText().toString();
			// The value sent is prefix plus typed number. For example, "AB" and "12345" send
			// "AB12345", and Init later splits it again after the second character.
			submitInfo(name, carNoPrefix + carNo, carModel);
		}
			break;
		case R.id.main_top_left:
			finish();
			break;
		case R.id.carno_prefix_tv:
			CarNoDialog cnd = new CarNoDialog(this,
					new CarNoDialog.CarNoCallBack() {

						@Override
						public void getCarNoPrefix(String prefix) {
							// A null or empty prefix from the dialog is ignored, so the previous
							// prefix stays.
							if (!StringUtils.isNullOrEmpty(prefix))
								carno_prefix_tv.setText(prefix);
						}
					});
			cnd.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown: name, plate number, model,
	 * then plate length. The number checks read the field itself, not the carNo argument, because
	 * the argument already includes the prefix and would never be empty.
	 */
	public void submitInfo(String name, String carNo, String carModel) {

		if (StringUtils.isNullOrEmpty(name)) {
			toast("称呼不能为空");

		} else if (StringUtils.isNullOrEmpty(set_act_edit_car_number.getText()
				.toString())) {
			toast("车牌号不能为空");

		} else if (StringUtils.isNullOrEmpty(carModel)) {
			toast("车型不能为空");

		} else if (set_act_edit_car_number.getText().toString().length() != 5) {
			toast("车牌号位数不足");
		} else {
			// Runs only after the form passes, so input errors are still reported while offline.
			if (!XLUtils.isNetworkConnected(this)) {
				toast(R.string.no_net_work);
				return;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("action", "user.account.setInfo");
				json.put("name", name);
				json.put("carNo", carNo);
				// Sends 0 or 1, as last set by chechChange.
				json.put("sex", sexType);
				json.put("carModel", carModel);
				json.put("token", SPFUtils.init(this).getString("token"));
			} catch (JSONException e) {
				e.printStackTrace();
				XLUtils.CPDClose();
			}
			String rootUrl = SPFUtils.init(SetInfo.this).getString("root_url");
			String jsonstr = json.toString();
			HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl,
					XLUtils.getRPJ2E_token(jsonstr, SetInfo.this),
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							XLUtils.CPDShow(SetInfo.this, "正在提交信息");

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.e("SET_INFO=" + responseInfo.result);
							BaseEntity be = XLUtils
									.JSONToObj_Base(responseInfo.result);
							// The submit counts as applied only when the code is 0, the data
							// parses to OK, and getOk is true. An ok of false shows nothing and
							// leaves the screen open.
							if (be != null && be.getCode() == 0
									&& be.getData() != null) {
								OK ok = (OK) XLUtils.JSONToObj(be.getData()
										.toString(), OK.class);
								if (ok != null && ok.getOk()) {
									toast(R.string.set_info_ok);
									// Set before the refresh so the flag holds even if getUserInfo
									// fails; a successful refresh then overwrites it with the
									// server's value.
									SPFUtils.init(SetInfo.this).putBoolean(
											"issetted", true);
									// The screen closes only from getUserInfo's success path, not
									// here.
									getUserInfo();
								}
							} else if (be != null) {
								toast(be.getMsg());
							}
							XLUtils.CPDClose();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							toast(R.string.bug_net_work);
							XLUtils.CPDClose();
						}
					});
		}
	}

	/**
	 * Sends nothing without a stored token. Code 0 with a profile that parses saves the profile
	 * and the "issetted" and "near_vip" flags, then finishes. Code 0 with no data does nothing.
	 * Any other code, or data that doesn't parse, clears the stored token. A network failure is
	 * ignored and the screen stays open.
	 */
	public void getUserInfo() {
		if (!StringUtils.isNullOrEmpty(SPFUtils.init(this).getString(
				"token"))) {
			JSONObject json = new JSONObject();
			try {
				json.put("action", "user.account.getInfo");
				json.put("token", SPFUtils.init(this).getString("token"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String rootUrl = SPFUtils.init(SetInfo.this).getString("root_url");
			String jsonstr = json.toString();
			HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl,
					getRPJ2E_token(jsonstr, SetInfo.this),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.e(responseInfo.result);
							BaseEntity be = XLUtils
									.JSONToObj_Base(responseInfo.result);
							if (be == null)
								return;
							if (be.getCode() == 0) {
								if (be.getData() != null) {
									UserInfo userInfo = (UserInfo) XLUtils
											.JSONToObj(be.getData().toString(),
													UserInfo.class);
									if (userInfo != null) {

										SPFUtils.saveOAuth("user_info",
												userInfo, SetInfo.this);
										// These flags take the server's values, so the next Init's
										// "issetted" check matches the server.
										SPFUtils.init(SetInfo.this)
												.putBoolean(
														"issetted",
														userInfo.getIsSetted());
										SPFUtils.init(SetInfo.this)
												.putBoolean("near_vip",
														userInfo.getIsVip());
										SPFUtils.saveOAuth("user_info",
												userInfo, SetInfo.this);

										finish();
									} else {
										SPFUtils.init(SetInfo.this).putString(
												"token", null);
									}
								}
							} else {
								SPFUtils.init(SetInfo.this).putString(
										"token", null);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}

	@Override
	void Init() {

		// The form is prefilled only when a token exists and the profile was already set;
		// otherwise it starts blank and sexType stays 0.
		if (!StringUtils.isNullOrEmpty(SPFUtils.init(this).getString(
				"token"))
				&& SPFUtils.init(this).getBoolean("issetted")) {
			UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", this);
			// Only the first car in the profile is shown.
			if (userInfo != null && userInfo.getCars() != null
					&& userInfo.getCars().size() > 0) {
				set_act_edit_name.setText(userInfo.getName());
				LogUtils.e("999999999 " + userInfo.getName());
				String carNo = ((UserCars) userInfo.getCars().get(0)).getCarNo();
				String carType = ((UserCars) userInfo.getCars().get(0)).getCarType();

				// the first two characters are the plate prefix, the rest is the number
				if (carNo.length() >= 2)
					carno_prefix_tv.setText(carNo.substring(0, 2));

				// Example: "AB12345" gives prefix "AB" and number "12345". A two-character value
				// sets only the prefix, and a shorter one sets neither.
				if (carNo.length() >= 3)
					set_act_edit_car_number.setText(carNo.substring(2,
							carNo.length()));
				set_act_edit_car_type.setText(carType);
				// Sex 0 selects the first button; any other value selects the second.
				if (userInfo.getSex() == 0) {
					set_act_edit_radio_group.check(R.id.set_act_edit_radio_bt1);
				} else {
					set_act_edit_radio_group.check(R.id.set_act_edit_radio_bt2);
				}
			}
		}
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		main_top_mid.setText(R.string.title_activity_set_info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code, not the request code. Only 9001 with a "carname" extra
		// changes the model field; any other result, including a cancelled pick, leaves it
		// unchanged.
		switch (resultCode) {
		case 9001:
			if (data != null && data.getStringExtra("carname") != null) {
				String carname = data.getStringExtra("carname");
				set_act_edit_car_type.setText(carname);
			}

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
