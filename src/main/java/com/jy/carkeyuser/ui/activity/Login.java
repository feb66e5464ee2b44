/*
 * Phone-number and SMS-code login screen. Two TextWatchers gate the buttons: the activity itself
 * watches the phone field and allows code requests at exactly 11 characters, while an anonymous
 * watcher on the code field allows login at exactly 4, sharing the canGetYzm and canLogin flags.
 * onGetYZM starts a background countdown thread that posts per-second messages to timeHandle,
 * which updates the code button on the UI thread, and sends the code request. onLogin posts phone,
 * code and device details, stores the returned session data, sets a result for the caller and
 * finishes; onDestroy interrupts the thread and drops pending handler messages.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.UserCars;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.ApiCode;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.apiret.LoginRet;
import com.jy.carkeyuser.connection.http.apirequest.LoginRequest;
import com.jy.carkeyuser.connection.http.apirequest.VerificationCodeRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.connection.tcp.EnvUtil;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.fragment.MenuFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 登陆界面Activity
 */
@ContentView(R.layout.login)
public class Login extends CKBase implements TextWatcher
{
	// top ==========================
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;// 全局公共头部 主页左侧按钮
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;// 全局公共头部 抬头

	// body ==========================
	@ViewInject(R.id.login_edit_phone)
	EditText login_edit_phone;// 登陆页面手机号输入编辑框
	@ViewInject(R.id.login_edit_yzm)
	EditText login_edit_yzm;// 登陆页面验证码输入编辑框
	@ViewInject(R.id.login_agreement_tv)
	TextView login_agreement_tv;// 登陆页面 "用户协议"文字按钮
	@ViewInject(R.id.login_bt_get_yzm)
	TextView login_bt_get_yzm;// 登陆页面 "获取验证码按钮"
	@ViewInject(R.id.login_bt)
	TextView login_bt;// 登陆页面 "登陆按钮"

	/**
	 * Countdown length in seconds; timeRunnable sleeps one second per step, so the code button
	 * stays locked for about this long.
	 */
	int TIME_RETRY = 60;// 获取验证码重试计时最大60
	/**
	 * Set by onGetYZM and timeRunnable and cleared only when timeHandle receives the end message;
	 * while set, a valid phone number does not re-enable the code button and onGetYZM returns
	 * early.
	 */
	boolean isInRetry = false;// 判断时候在界面计时中

	/**
	 * Result code for the non-MainNew caller path; it is 101 until login data is stored, then
	 * becomes 100.
	 */
	int result_code = 101;
	/**
	 * Created only on a successful login and passed to setResult.
	 */
	public Intent resultIntent = null;
	private Thread timeThread;// 验证码计时线程

	@Override
	void Init()
	{
		// Underlines the user-agreement text, which opens the agreement page when tapped.
		login_agreement_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		main_top_left.setImageResource(R.drawable.main_back_blue);
		main_top_mid.setText(R.string.login);
		// The activity is the phone field's watcher (afterTextChanged below); the code field gets
		// its own anonymous watcher.
		login_edit_phone.addTextChangedListener(this);
		login_edit_yzm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				LogUtils.e("editable2= "+editable.length());
				// Any code length other than 4 disables login; length 4 enables it only if the
				// phone watcher has set canGetYzm, so an 11-character phone entry plus a
				// 4-character code makes login clickable, and deleting one code character disables
				// it again.
				if(editable.length() != 4)
				{
					login_bt.setClickable(false);
					canLogin = false;
					login_bt.setTextColor(getResources().getColor(R.color.login_txt_c));
					login_bt.setBackgroundResource(R.drawable.login_unable_bg);
				}
				else {
					canLogin = true;
					if(canGetYzm&&canLogin)
					{
						login_bt.setClickable(true);
						login_bt.setTextColor(-1);
						login_bt.setBackgroundResource(R.drawable.btn_check_btn);
					}else {
						login_bt.setClickable(false);
						login_bt.setTextColor(getResources().getColor(R.color.login_txt_c));
						login_bt.setBackgroundResource(R.drawable.login_unable_bg);
					}
				}
			}
		});
		
		// Both buttons start disabled because neither watcher has fired yet on the empty fields.
		login_bt_get_yzm.setClickable(false);
		login_bt.setClickable(false);
		login_bt.setTextColor(getResources().getColor(R.color.login_txt_c));
		login_bt.setBackgroundResource(R.drawable.login_unable_bg);
	}
	// 获取服务器数据之前，校验用户输入
	boolean canGetYzm = false;//是否能够获取验证码标识
	boolean canLogin = false;//是否能登录标识

	@Override
	public void afterTextChanged(Editable editable)
	{
		// Only the length is checked, not the content; any length other than 11 disables both
		// buttons and clears canGetYzm, but canLogin is left as is, so a valid code still counts
		// once the number is corrected.
		if (editable.length() != 11)
		{
			login_bt_get_yzm.setClickable(false);
			login_bt_get_yzm.setTextColor(getResources().getColor(
					R.color.login_txt_c));
			login_bt_get_yzm.setBackgroundResource(R.drawable.login_get_bg);
			canGetYzm = false;
			
			login_bt.setClickable(false);
			login_bt.setTextColor(getResources().getColor(
					R.color.login_txt_c));
			login_bt.setBackgroundResource(R.drawable.login_unable_bg);
		} else
		{
			// During a countdown the code button stays locked even for a valid number; timeHandle
			// re-enables it at the end if canGetYzm is still true.
			if (!isInRetry)
			{
				login_bt_get_yzm.setClickable(true);
				login_bt_get_yzm.setTextColor(getResources().getColor(
						R.color.login_txt_btn));
				login_bt_get_yzm
						.setBackgroundResource(R.drawable.login_get_btnbg);
			}
			canGetYzm = true;
			if (canLogin)
			{
				login_bt.setClickable(true);
				login_bt.setTextColor(-1);
				login_bt.setBackgroundResource(R.drawable.main_volunt_bg);
			} else
			{
				login_bt.setClickable(false);
				login_bt.setTextColor(getResources().getColor(
						R.color.login_txt_c));
				login_bt.setBackgroundResource(R.drawable.login_unable_bg);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	/**
	 * Created along with the activity on the UI thread, so messages from the countdown thread are
	 * handled there and that thread never touches views directly.
	 */
	public Handler timeHandle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// What 100 carries the remaining-time text and keeps the button locked; any other
			// what, here the 101 sent at the end, clears isInRetry and shows the retry text,
			// re-enabling the button only if the phone field is still valid.
			if (msg.what == 100)
			{
				String sTime = (String) msg.obj;// 获取计时信息
				login_bt_get_yzm.setText("" + sTime);
				login_bt_get_yzm.setClickable(false);
				login_bt_get_yzm.setTextColor(getResources().getColor(
						R.color.login_txt_c));
				login_bt_get_yzm.setBackgroundResource(R.drawable.login_get_bg);
			} else
			{
				isInRetry = false;
				login_bt_get_yzm.setText(R.string.retry);

				if (canGetYzm)
				{
					login_bt_get_yzm.setClickable(true);
					login_bt_get_yzm.setTextColor(getResources().getColor(
							R.color.login_txt_btn));
					login_bt_get_yzm
							.setBackgroundResource(R.drawable.login_get_btnbg);
				}
			}
		};
	};

	/**
	 * One Runnable instance is reused by every countdown thread, so its time counter is an
	 * instance field that each exit path resets to 1.
	 */
	public Runnable timeRunnable = new Runnable()
	{
		int time = 1;

		@Override
		public void run()
		{
			isInRetry = true;
			while (true)
			{
				if (time <= TIME_RETRY)
				{
					Message msg = new Message();
					msg.what = 100;
					// Shows the seconds left: time 1 shows "59s" and time 60 shows "0s", then time
					// 61 exceeds TIME_RETRY and the end message is sent.
					msg.obj = (TIME_RETRY - time) + "s";
					timeHandle.sendMessage(msg);
					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						time = 1;//复位
						return;
					}
					time++;
				}
				else {
					time = 1;//复位
					timeHandle.sendEmptyMessage(101);
					break;
				}
			}
		}
	};

	/**
	 * 返回上一Activity
	 */
	public void onBack()
	{
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both fields are covered because either may hold focus when back is tapped.
		imm.hideSoftInputFromWindow(login_edit_phone.getWindowToken(), 0); // 强制隐藏键盘
		imm.hideSoftInputFromWindow(login_edit_yzm.getWindowToken(), 0); // 强制隐藏键盘
		finish();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * 界面点击控制
	 */
	@OnClick({R.id.login_bt_get_yzm, R.id.login_bt, R.id.main_top_left,
			R.id.login_agreement_tv })
	public void onClik(View v)
	{
		switch (v.getId())
		{
		case R.id.main_top_left:
			onBack();
			break;
		case R.id.login_bt_get_yzm:
			// Moves focus to the code field so the SMS code can be typed right after requesting
			// it.
			login_edit_yzm.setFocusable(true);
			login_edit_yzm.setFocusableInTouchMode(true);
			login_edit_yzm.requestFocus();
			onGetYZM();
			break;
		case R.id.login_bt:
			XLUtils.closeInput(this);
			onLogin();
			break;
		case R.id.login_agreement_tv:
			Intent intent = new Intent(this, XLWebView.class);
			// The agreement page URL comes from H5Util and is passed to XLWebView under the "url"
			// extra.
			intent.putExtra("url", H5Util.getUrl("agreements.html"));
			toActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// timeThread is null until the first code request; interrupting it ends its sleep so it
		// stops posting, and removing queued messages stops any already posted from touching views
		// after destroy.
		if (timeThread != null)
			timeThread.interrupt();
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void onGetYZM()
	{
		// isInRetry is set before the thread starts, so a second tap during a countdown sends no
		// second request.
		if (isInRetry)
			return;
		isInRetry = true;
		String phoneString = login_edit_phone.getText().toString();
		VerificationCodeRequest params = new VerificationCodeRequest();
		params.setMobile(phoneString);

		// 在此开启 定时器
		timeThread = new Thread(timeRunnable);
		timeThread.start();

		// Code requests go to the default auth URL, not the API URL that a successful login later
		// sets.
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,
				AppEnvironment.getInstance().getDefaultAuthUrl(),
				params.buildRequestParams(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg)
					{
						toast(R.string.eecm);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						Log.d("TAG", responseInfo.result);
						BaseApiRet ret = JsonUtil.fromJson(responseInfo.result, BaseApiRet.class);
						if (!ApiChecker.checkIsOk(ret, false))
						{
							// Uses the server's message when the body parsed, otherwise a fixed
							// fallback.
							toast(ret != null ? ret.getMsg() : "获取失败");
						}
					}
				});
	}

	public void onLogin()
	{
		// Closed again on both the failure and the success callback.
		XLUtils.CPDShow(Login.this, "正在登录");
		String phoneString = login_edit_phone.getText().toString();
		String yzmString = login_edit_yzm.getText().toString();
		LoginRequest params = new LoginRequest().setMobile(phoneString)
				.setCode(yzmString).setVersion(XLUtils.getVersionName(this))
				.setClientId(XLUtils.readClientID()).setCity(CarKeyApplication.getUserloc_city());

		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,
				AppEnvironment.getInstance().getDefaultAuthUrl(),
				params.buildRequestParams(), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg)
					{
						e.printStackTrace();
						toast(R.string.eecm);
						XLUtils.CPDClose();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						XLUtils.CPDClose();
						LoginRet lr = JsonUtil.fromJson(responseInfo.result, LoginRet.class);
						// On success, token, key, flags, server URLs and the first car image go
						// into shared preferences before the result is set; JudgeOrder later reads
						// "token" from there.
						if (ApiChecker.checkIsOk(lr))
						{
							// 注意不论是第一次还是第N次登录，都需要更新以下客户端密钥
							final UserInfo ui = lr.getData();
							if (ui != null)
							{
								SPFUtils.init(Login.this).putBoolean(
										"issetted", ui.getIsSetted());
								SPFUtils.init(Login.this).putBoolean(
										"near_vip", ui.getIsVip());
								SPFUtils.init(Login.this).putString("token",
										ui.getToken());
								SPFUtils.init(Login.this).putString("sp_key",
										ui.getKey());
								// Later API requests, including the JudgeOrder submit, go to the
								// server URL returned here.
								AppEnvironment.getInstance().setApiUrl(
										ui.getServerUrl());
								List<UserCars> ucs = ui.getCars();
								// Only the first car's image is stored, and only when the car list
								// is non-empty.
								if(ucs!=null&&ucs.size()>0)
									SPFUtils.init(Login.this).putString(
										"car_img", ucs.get(0).getCarImgUrl());
								SPFUtils.init(Login.this).putString(
										"upload_url",
										ui.getUploadServerUrl());
								result_code = 100;
								//分别采用不同的回调接口
								if (getIntent().getBooleanExtra("isFromMainnew", false)) {
									resultIntent = new Intent(Login.this,MainNew.class);
									resultIntent.putExtra("LoginSuccess", true);
									Login.this.setResult(9009,
											resultIntent);
								}
								else {
									resultIntent = new Intent(Login.this,
											MenuFragment.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("userInfo", ui);
									resultIntent.putExtras(bundle);
									Login.this.setResult(result_code,
											resultIntent);
								}
								// finish does not stop this method, so the steps below still run:
								// the user info is saved, the event recorder is initialised with
								// the user's guid, and a connection-info-change broadcast is sent
								// when EnvUtil.prepareConnectInfo returns true.
								finish();
								// 保存用户信息
								SPFUtils.saveOAuth("user_info",ui , Login.this);
								UBTEventRecorder.getInstance().init(Login.this.getApplicationContext(),
										"CarkeyAndroidCustomer", ui.getGuid());
								if (EnvUtil.prepareConnectInfo(Login.this)) {
									sendBroadcast(new Intent("com.dalbelio.service.connection.connection_info_change"));
								}
							}
						}
						else {
							// AUTH_FAILED shows a wrong phone-or-code message; other failures show
							// the server message, or a fixed fallback when no body was parsed.
							if (ApiChecker.checkIsCode(lr,ApiCode.AUTH_FAILED))
							{
								toast("手机号或验证码错误");
							}
							else {
								if (lr!=null)
									toast(lr.getMsg());
								else {
									toast("获取失败");
								}
							}
						}
					}
				});
	}

}
