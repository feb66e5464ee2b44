/*
 * Object registered with the WebView as the JavaScript interface; callNative is its only annotated
 * method and passes the page's JSON string straight to HybridAnalysis.
 */
package com.dalbelio.hybrid.control;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class HybridControl{
	private Activity activity;
	private WebView webView;
	private HybridAnalysis hybridAnalysis;

	public HybridControl(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		this.hybridAnalysis = new HybridAnalysis(this.activity,this.webView);
	}

	@JavascriptInterface
	public void callNative(String jsonString) {
		this.hybridAnalysis.handle(jsonString);
	}
	
	public Object getClass(Object obj) {
		
		return null;
	}
}
