/*
 * Signs a user in with a phone number and a four-digit SMS code. Two text watchers keep the shared
 * flags canGetYzm and canLogin in step with the input, and the login button is enabled only when
 * the phone field has 11 characters and the code field has 4. Requesting a code starts a
 * background countdown thread that posts ticks to a main-thread handler, which keeps the code
 * button locked until the countdown ends. A successful login stores the returned user data in
 * preferences and finishes with result code 100 and the user info in the result intent; onDestroy
 * stops the countdown and drops pending messages.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.application.CarKeyApplication;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.UserInfo;
import com.jy.carkeyuser.fragment.MenuFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 登录
 */

@ContentView(R.layout.activity_login)
public class Login extends CKBase implements TextWatcher {
	@ViewInject(R.id.login_edit_phone)
	EditText login_edit_phone;
	@ViewInject(R.id.login_edit_yzm)
	EditText login_edit_yzm;
	@ViewInject(R.id.login_bt)
	TextView login_bt;
	@ViewInject(R.id.login_bt_get_yzm)
	TextView login_bt_get_yzm;
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	/**
	 * Length of the countdown in seconds; timeRunnable sends one tick per second for this many
	 * ticks.
	 */
	private int TIME_RETRY = 60;//短信重新获取时间
	/**
	 * Set by onGetYZM before the request and by the countdown thread, and cleared only by the
	 * handler's end message; while true, further code requests are ignored and the phone watcher
	 * leaves the code button locked.
	 */
	private boolean isInRetry = false;//是否在重发中(60s 内)
	private Thread timeThread;
	/**
	 * Passed to setResult; changed to 100 only on a successful login.
	 */
	private int result_code=101;
	public Intent resultIntent=null;
	@OnClick({R.id.main_top_left,R.id.login_bt_get_yzm,R.id.login_bt})
	public void onClik(View v) {
		switch (v.getId()){
			case R.id.main_top_left:
				onBack();
				break;
			case R.id.login_bt_get_yzm:
				// 获取验证码
				onGetYZM();
				break;
			case R.id.login_bt:
				// 登录
				XLUtils.closeInput(Login.this);
				onLogin();
				break;
		}
	}

	/**
	 * Runs on the thread that created the activity, so the countdown thread changes the button
	 * only through it. Message 100 carries the remaining-time text and keeps the button locked;
	 * any other message ends the countdown and unlocks the button only if the phone field still
	 * holds 11 characters.
	 */
	public Handler timeHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 100){
				String time = (String) msg.obj;
				login_bt_get_yzm.setText(time+"");
				login_bt_get_yzm.setClickable(false);
				login_bt_get_yzm.setTextColor(getResources().getColor(R.color.color_menu_darkgray));
				login_bt_get_yzm.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke);
			}else{
				isInRetry = false;
				login_bt_get_yzm.setText(R.string.login_label_get_yzm);
				if(canGetYzm){
					login_bt_get_yzm.setClickable(true);
					login_bt_get_yzm.setTextColor(getResources().getColor(R.color.color_light_red));
					login_bt_get_yzm.setBackgroundResource(R.drawable.shape_white_bg_lred_stroke);
				}
			}

		}
	};

	public Runnable timeRunnable = new Runnable() {
		// Kept in the runnable itself, so it survives between runs; it is reset to 1 after a full
		// countdown so the next request starts over.
		int time = 1;

		public void run() {
			isInRetry = true;
			// With TIME_RETRY 60, time 1 sends "59s" and time 60 sends "0s", so 60 ticks about one
			// second apart come before the end message 101.
			while (time <= TIME_RETRY) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = (TIME_RETRY - time) + "s";
				timeHandle.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt from onDestroy lands here and ends the thread without sending
					// the end message.
					return;
				}
				time++;
			}
			time = 1;
			// Handled by the else branch of timeHandle, which clears isInRetry and may unlock the
			// button.
			timeHandle.sendEmptyMessage(101);

		}
	};

	@Override
	void Init() {
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		main_top_mid.setText(R.string.login_label_menu);
		// The activity itself watches the phone field; the code field gets its own watcher below.
		login_edit_phone.addTextChangedListener(this);
		login_edit_yzm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				LogUtils.e("editable2= " + editable.length());
				// Exactly four characters count as a complete code; even then the button stays
				// locked unless the phone watcher has set canGetYzm.
				if (editable.length() != 4) {
					login_bt.setClickable(false);
					canLogin = false;
					login_bt.setTextColor(getResources().getColor(R.color.color_menu_darkgray));
					login_bt.setBackgroundResource(R.drawable.shape_sure_bt_bg_pressed_white);
				} else {
					canLogin = true;
					if (canGetYzm && canLogin) {
						login_bt.setClickable(true);
						login_bt.setTextColor(Color.WHITE);
						login_bt.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke);
					}else {
						login_bt.setClickable(false);
						login_bt.setTextColor(getResources().getColor(R.color.color_menu_darkgray));
						login_bt.setBackgroundResource(R.drawable.shape_sure_bt_bg_pressed_white);
					}
				}
			}
		});

		// Both buttons start locked because the fields start empty and no watcher has run yet.
		login_bt_get_yzm.setClickable(false);
		login_bt_get_yzm.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke);
		login_bt.setClickable(false);
		login_bt.setTextColor(getResources().getColor(R.color.color_menu_darkgray));
		login_bt.setBackgroundResource(R.drawable.shape_sure_bt_bg_pressed_white);
	}

	/**
	 * Written by both watchers and read by them and by the handler, so each watcher can decide the
	 * login button from the other field's state.
	 */
	boolean canGetYzm = false;
	boolean canLogin = false;
	public void onBack(){
		finish();
	}
	public void onGetYZM() {
		// A second tap during a countdown does nothing; setting the flag at once also stops the
		// phone watcher from unlocking the button.
		if (isInRetry) {
			return;
		}
		isInRetry = true;
		String phone = login_edit_phone.getText().toString();
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user.account.sendCode");
			json.put("mobile", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = json.toString();
		// The countdown starts before the request is sent and runs even if the request fails, so
		// the button stays locked for the full period either way.
		timeThread = new Thread(timeRunnable);
		timeThread.start();
		// A successful send needs no handling here; only a network failure is reported to the
		// user.
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, "https://api.app.example/auth", getRPJ2E(jsonstr), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				toast(R.string.bug_net_work);
			}
		});
	}

	public void onLogin() {
		// The progress dialog opened here is closed in each callback.
		XLUtils.CPDShow(Login.this, "正在登录");
		final String phone = login_edit_phone.getText().toString();
		String yzm = login_edit_yzm.getText().toString();
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user.account.login");
			json.put("mobile", phone);
			json.put("code", yzm);
			json.put("city", CarKeyApplication.getUserloc_city());
		} catch (JSONException e) {
			e.printStackTrace();
			XLUtils.CPDClose();
		}
		String jsonstr = json.toString();
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, "https://api.app.example/auth", getRPJ2E(jsonstr),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						XLUtils.CPDClose();
						// Code 0 means success, 201 means a wrong phone number or code, and any
						// other code shows the server's message.
						BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
						be.toString();
						if(be.getCode()==0) {
							LogUtils.e("INFO received");
							UserInfo userInfo = (UserInfo) XLUtils.JSONToObj(be.getData().toString(), UserInfo.class);
							// If the data does not parse into a UserInfo, nothing is stored and
							// the screen stays open.
							if (userInfo != null) {
								LogUtils.e("INFO=userInfo != null");
								SPFUtils.init(Login.this).putBoolean("issetted", userInfo.getIsSetted());
								SPFUtils.init(Login.this).putBoolean("near_vip", userInfo.getIsVip());
								SPFUtils.init(Login.this).putString("token", userInfo.getToken());
								SPFUtils.init(Login.this).putString("sp_key", userInfo.getKey());
								SPFUtils.init(Login.this).putString("root_url", userInfo.getServerUrl());
								// Only this path sets a result: code 100 with the serialized
								// UserInfo under the key userInfo.
								result_code = 100;
								resultIntent = new Intent(Login.this, MenuFragment.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("userInfo", userInfo);
								resultIntent.putExtras(bundle);
								setResult(result_code, resultIntent);
								finish();
								// finish only schedules the close, so this save still runs after
								// it.
								SPFUtils.saveOAuth("user_info", userInfo, Login.this);
							}
						}else if(be.getCode()==201){
							toast("手机号或验证码错误");
						}else{
							toast(be.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						toast(R.string.bug_net_work);
						XLUtils.CPDClose();
					}
				});
	}

	@Override
	public void afterTextChanged(Editable editable) {
		LogUtils.e("editable1= " + editable.length());
		// Exactly 11 characters count as a full phone number; anything else locks both buttons,
		// since requesting a code and logging in both need the number.
		if (editable.length() != 11) {
			login_bt_get_yzm.setClickable(false);
			login_bt_get_yzm.setTextColor(getResources().getColor(R.color.color_menu_darkgray));
			login_bt_get_yzm.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke);
			canGetYzm = false;
			login_bt.setClickable(false);
			login_bt.setTextColor(getResources().getColor(R.color.color_menu_darkgray));
			login_bt.setBackgroundResource(R.drawable.shape_sure_bt_bg_pressed_white);
		} else {
			// During a countdown the code button stays locked, but canGetYzm is still set so that
			// the handler's end message can unlock it.
			if(!isInRetry){
				login_bt_get_yzm.setClickable(true);
				login_bt_get_yzm.setTextColor(getResources().getColor(R.color.color_light_red));
				login_bt_get_yzm.setBackgroundResource(R.drawable.shape_white_bg_lred_stroke);
			}
			canGetYzm = true;
			if (canGetYzm && canLogin) {
				login_bt.setClickable(true);
				login_bt.setTextColor(Color.WHITE);
				login_bt.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke);
			}else{
				login_bt.setClickable(false);
				login_bt.setTextColor(getResources().getColor(R.color.color_menu_darkgray));
				login_bt.setBackgroundResource(R.drawable.shape_sure_bt_bg_pressed_white);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onDestroy() {
		// Interrupting wakes the countdown thread from its sleep so it returns instead of posting
		// more ticks.
		if (timeThread != null) {
			timeThread.interrupt();
		}
		// Drops ticks already queued so handleMessage does not touch the views after destruction.
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
