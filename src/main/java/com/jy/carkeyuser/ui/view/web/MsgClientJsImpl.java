package com.jy.carkeyuser.ui.view.web;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Object registered as the old "NativeFunctions" JS interface for dialogs. No page of the app
 * calls a method on it.
 */
public class MsgClientJsImpl {

	private Activity activity;
	private WebView webView;

	public MsgClientJsImpl(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
}
