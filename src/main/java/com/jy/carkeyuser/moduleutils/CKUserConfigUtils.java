/*
 * Extends the web-bridge ConfigUtils base; isOpenNotification always reports {"open":true} and
 * reads no system notification setting.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.ConfigUtils;

import org.json.JSONObject;

public class CKUserConfigUtils extends ConfigUtils{

	public CKUserConfigUtils(Activity mActivity, WebView mwebView) {
		super(mActivity, mwebView);
	}
	/**
	 * 是否开启通知栏消息
	 */
	public String isOpenNotification(){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("open", true);
			return jsonObject.toString();
		}catch (Exception e){
			e.printStackTrace();
			// Returns null only if building the JSON throws.
			return null;
		}
	}
}
