/*
 * Base activity for the app's screens. onCreate drops the title bar, lets xUtils inject the
 * content view, fields and click handlers, then calls the subclass's Init, so subclasses can use
 * injected views there. It forwards resume and pause to the analytics agent and offers toast and
 * start-activity helpers. It also builds request bodies for HttpTools calls: getRPJ2E sends JSON
 * as-is, while getRPJ2E_token wraps it with the stored token and an encoded payload whenever a
 * token is saved.
 */
package com.jy.carkeyuser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jy.carkeyuser.reciver.NetChangeReciver;
import com.jy.carkeyuser.utils.NewRC4Utils;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CKBase extends FragmentActivity{
	NetChangeReciver netR;
	protected void onCreate(android.os.Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// This must run before ViewUtils.inject sets the content view, because window features
		// cannot be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉应用标题栏
		ViewUtils.inject(this);
		// Init runs last so the @ViewInject fields are already filled.
		Init();
	}
	/**
	 * On API 19 and above the status bar turns translucent, so the given view is pushed down by
	 * the status bar height to keep it from sitting under the bar.
	 */
	protected void setImmerseLayout(View view){
		if(Build.VERSION.SDK_INT >= 19){
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = XLUtils.getStatusBarHeight(getBaseContext());
			setMargins(view,0,statusBarHeight,0,0);
		}
	}
	/**
	 * Only views whose layout params support margins are changed; others are left untouched.
	 */
	public static void setMargins (View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}
	/**
	 * Calls FragmentActivity.onCreate directly, skipping the title removal, injection and Init
	 * done in onCreate above.
	 */
	protected void onCreate_Activity(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	abstract void Init();
	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	public void toast(int resID) {
		Toast.makeText(this, getResources().getString(resID),Toast.LENGTH_SHORT).show();
	}
	public void toastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	public void toastLong(int resID) {
		Toast.makeText(this, getResources().getString(resID),Toast.LENGTH_LONG).show();
	}
	public void toActivity(Intent intent){
		startActivity(intent);
	}
	/**
	 * The body is the JSON text as UTF-8 with no content type set here; UTF-8 is always supported,
	 * so the catch is not expected to run.
	 */
	public RequestParams getRPJ2E(String jsonstr){
		RequestParams requestParams = new RequestParams();
		HttpEntity httpEntity = null;
		try {
			httpEntity = new StringEntity(jsonstr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestParams.setBodyEntity(httpEntity);
		return requestParams;
	}
	/**
	 * Without a saved token it falls back to getRPJ2E. Otherwise the body becomes {token, data,
	 * source}. data is the JSON Base64-encoded, passed through NewRC4Utils.encrypt with the stored
	 * sp_key, then Base64-encoded again.
	 */
	public RequestParams getRPJ2E_token(String jsonstr,Context context){
		
		String token = SPFUtils.init(context).getString("token");
		String key = SPFUtils.init(context).getString("sp_key");
		
		if(StringUtils.isNullOrEmpty(token)){
			return getRPJ2E(jsonstr);
		}else{
			RequestParams requestParams = new RequestParams();
			JSONObject json = new JSONObject();
			try {
				json.put("token", token);
				// Flag 0 is Base64.DEFAULT, which wraps lines, so the encoded text can contain
				// newlines; getBytes uses the platform charset, which is UTF-8 on Android.
				String base64Str = Base64.encodeToString(jsonstr.getBytes(), 0);
				base64Str = NewRC4Utils.encrypt(key, base64Str);
				json.put("data", new String(Base64.encodeToString(base64Str.getBytes(), 0)));
				try {
					// source joins "Android", the channel ID and the version name with no
					// separator, and it is left out if the channel lookup fails.
					json.put("source", "Android"+XLUtils.getMataChannelID(getBaseContext())+XLUtils.getVersionName(getBaseContext()));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only this token path sets the application/json content type.
			requestParams.setContentType("application/json");
			HttpEntity httpEntity = null;
			try {
				httpEntity = new StringEntity(json.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requestParams.setBodyEntity(httpEntity);
			return requestParams;
		}
	}
}
