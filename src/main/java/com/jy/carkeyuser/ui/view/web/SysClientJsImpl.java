package com.jy.carkeyuser.ui.view.web;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.ui.activity.XLWebView;

/**
 * Object registered as the old "NativeFunctions" JS interface of XLWebView. No page of the app
 * calls a method on it.
 */
public class SysClientJsImpl {

	private XLWebView activity;
	private WebView webView;
	private TextView titleView;
	private ImageView rightView;
	private TextView touView;

	public SysClientJsImpl(XLWebView activity, WebView webView, TextView titleView, ImageView rightView,
			TextView touView) {
		this.activity = activity;
		this.webView = webView;
		this.titleView = titleView;
		this.rightView = rightView;
		this.touView = touView;
	}
}
