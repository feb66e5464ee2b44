/*
 * Lazily created singleton registry that maps a module name to a BaseUtils handler, and the entry
 * point that exposes a HybridControl to page JavaScript. init builds the control for an activity
 * and WebView and registers it under the given interface name. Calls from the page reach
 * HybridAnalysis, which checks this map before dispatch, so handlers must be added before the page
 * calls in.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.dalbelio.hybrid.control.HybridControl;
import com.dalbelio.hybrid.modules.moduleutils.BaseUtils;

import java.util.HashMap;

public class HybridManager {
	
	public static final String DEFAULT_FUNC="AppFunctions";
	
	public static final String User = "User";
	public static final String Share = "Share";
	public static final String NavBar = "NavBar";
	public static final String UIView = "UIView";
	public static final String Map = "Map";
	public static final String Business = "Business";
	public static final String Config = "Config";
	public static final String SystemUtil = "SystemUtil";
	public static final String Pay = "Pay";
	
	private HybridControl hybridControl;
	
	private HashMap<String, BaseUtils> mapUtils = new HashMap<String, BaseUtils>();
	
	private static HybridManager hybridManager;
	
	/**
	 * Creates the instance on the first call, and again after clear has nulled it.
	 */
	public static HybridManager getInstance() {
		if(hybridManager == null) {
			hybridManager = new HybridManager();
		}
		return hybridManager;
	}
	
	public void addHybrid(String type,BaseUtils obj) {
		// A null or blank type or a null handler is logged and dropped; a repeated type replaces
		// the earlier handler.
		if(type == null || type.trim().equals("") || obj == null) {
			Log.e("HybridManager ERROR", "init type is null or empty ");
		}else {
			mapUtils.put(type, obj);
		}
	
	}
	
	public void clear(){
		mapUtils.clear();
		// Also discards the singleton, so the next getInstance starts with an empty registry; a
		// reference held elsewhere still sees the emptied map.
		hybridManager=null;
	}
	

	public BaseUtils getClassMap(String type) {
		return mapUtils.get(type);
	}
	
	/**
	 * Returns the live map, not a copy; HybridAnalysis checks module names against it.
	 */
	public HashMap<String, BaseUtils> getMapUtils() {
		return mapUtils;
	}

	public void init(Activity activity,WebView webView,String interfaceName) {
		hybridControl = new HybridControl(activity, webView);
		webView.addJavascriptInterface(hybridControl,interfaceName);		
	}
	
}
