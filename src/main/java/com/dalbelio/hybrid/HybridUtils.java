/*
 * Sends a call's result back to the page: builds a HyCallBack with code, message, data and
 * callback id, serializes it to JSON and runs javascript:callBack(...) in the WebView. Nothing is
 * sent when the call entity or its callback id is null or blank.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.webkit.WebView;

import com.dalbelio.hybrid.control.HyProto;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.dalbelio.hybrid.entity.HyCallEntity;

public class HybridUtils {
	
	public static void HyCallBack(Activity activity,HyProto proto,HyCallEntity entity,final WebView webView) {
		final HyCallBack back = new HyCallBack();
		back.setCode(proto.getCode());
		back.setData(null);
		back.setMsg(proto.getMsg());
		if(entity == null || entity.getCallbackId() == null || entity.getCallbackId().trim().equals("")) {
			return ;
		}else{
			back.setCallbackId(entity.getCallbackId());
			// loadUrl has to run on the UI thread, while these methods are reached from the
			// JavaScript bridge thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:callBack("+JsonUtil.toJson(back)+")");
				}
			});
			
		}	
	}
	
	public static void HyCallBack_OK(Activity activity,HyCallEntity entity,String date,final WebView webView) {
		final HyCallBack back = new HyCallBack();
		back.setCode(HybridCode.OK.getCode());
		// The result string is parsed as JSON so it is embedded as a value; if parsing fails,
		// fromJson returns null and data goes out as null.
		back.setData(JsonUtil.fromJson(date, Object.class));
		back.setMsg(HybridCode.OK.getMsg());
		if(entity == null || entity.getCallbackId() == null || entity.getCallbackId().trim().equals("")) {
			return ;
		}else{
			back.setCallbackId(entity.getCallbackId());
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:callBack("+JsonUtil.toJson(back)+")");
				}
			});
			
		}	
	}	
}
