/*
 * Parses a JSON call from the page into HyCallEntity and routes it. Unparseable input or a missing
 * module name answers FAIL, a module name not registered in HybridManager answers
 * NOTEXIST_CLASSMAP, and a registered one goes to ClassMap for method dispatch.
 */
package com.dalbelio.hybrid.control;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.dalbelio.hybrid.HybridManager;
import com.dalbelio.hybrid.HybridUtils;
import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.entity.HyCallEntity;
import com.dalbelio.hybrid.modules.classmap.ClassMap;

public class HybridAnalysis {

	private Activity activity;
	private WebView webView;

	private ClassMap classMap;

	public HybridAnalysis(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		this.classMap = new ClassMap(this.activity, this.webView);
	}

	public void handle(String jsonString) {
		Log.e("Hybrid", jsonString);
		HyCallEntity hyCallEntity = null;
		try {
			hyCallEntity = JsonUtil.fromJson(jsonString, HyCallEntity.class);
			if (hyCallEntity == null || hyCallEntity.getClassMap() == null) {
				HybridUtils.HyCallBack(activity, HybridCode.FAIL,hyCallEntity, webView);
				return;
			}

			if (HybridManager.getInstance().getMapUtils().containsKey(hyCallEntity.getClassMap())) {
				classMap.handle(hyCallEntity,hyCallEntity.getClassMap());
				return ;
			} else {
				HybridUtils.HyCallBack(activity, HybridCode.NOTEXIST_CLASSMAP,hyCallEntity, webView);
				return;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when something above threw; hyCallEntity may still be null then, in which
		// case no callback reaches the page.
		HybridUtils.HyCallBack(activity, HybridCode.FAIL,hyCallEntity, webView);

	}

}
