/*
 * Exposes user-session actions to the hybrid page: reading the stored token and key, dropping an
 * expired session, confirming logout and updating the free-chance count. Methods that take input
 * get a JSON string. They read and write local preference storage through SPFUtils, and the
 * constructor's activity is used for storage, dialogs and finishing the screen.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.widget.Toast;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.UserUtils;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUserUtils extends UserUtils {

	public CKUserUtils(Activity activity, WebView webview) {
		super(activity, webview);
	}

	/**
	 * 获取当前登录的用户的token 和 key<br>
	 * 获取不到token且needLogin为true时，跳转到登录界面
	 */
	public String getTokenAndKey(String json) {
		// A null or empty token means nobody is logged in. In that case needLogin only decides
		// whether Login opens, and empty token and key are returned either way.
		String token = SPFUtils.init(activity).getString("token");
		if (StringUtils.isNullOrEmpty(token)) {
			try {
				boolean needLogin = new JSONObject(json).getBoolean("needLogin");
				if (needLogin) {
					Intent i = new Intent(activity, Login.class);
					activity.startActivity(i);
				}
				JSONObject j = new JSONObject();
				try {
					j.put("token", "");
					j.put("key", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return j.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "{\"token\":\"\",\"key\":\"\"}";
			}
		}
		// The key is read only once a token exists.
		String key = SPFUtils.init(activity).getString("sp_key");
		JSONObject j = new JSONObject();
		try {
			j.put("token", token);
			j.put("key", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j.toString();
	}

	// 登录信息失效，清除本地数据并关闭当前界面
	public void invalidToken() {
		try {
			MidToast.makeText(activity, "登录信息已失效,请重新登录", Toast.LENGTH_SHORT).show();
			// Clearing all preferences removes the token, so later getTokenAndKey calls return
			// empty values.
			SPFUtils.clear(activity);
			activity.finish();
			// 清空缓存的卡片信息
			CarKeyApplication.getInstance().setCardInfos(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 退出登录
	public void logout() {
		try {
			LogUtils.d("--getLogoutout");
			XLUtils.createDialog(activity, "确定要退出登录么？", "提示",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SPFUtils.clear(activity);
							// 清除缓存图片

							BitmapUtils bu = new BitmapUtils(activity);

							bu.clearCache();
							bu.clearDiskCache();
							bu.clearMemoryCache();
							// 清空缓存的卡片信息
							CarKeyApplication.getInstance().setCardInfos(null);

							// The result code and extra let the activity that started this screen
							// react to the logout after it finishes.
							Intent intent0 = new Intent();
							intent0.putExtra("QUITCALLBACK", 8003);
							activity.setResult(9010, intent0);
							activity.finish();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置用户的免费次数，-10 表示不修改
	public void setFreeChances(String json) {
		try {
			// A missing or non-integer freeChances throws, and the catch leaves stored data
			// unchanged.
			int freeChances = new JSONObject(json).getInt("freeChances");
			LogUtils.e("setFreeChances=======================" + freeChances);
			UserInfo info = (UserInfo) SPFUtils.readOAuth("user_info", activity);
			// For example, 3 replaces the stored count and saves it, while -10 skips saving.
			if (freeChances != -10) {
				info.setFreeChances(freeChances);
				SPFUtils.saveOAuth("user_info", info, activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
