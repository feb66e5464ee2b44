/*
 * Configures a WebView for an in-app web screen and loads pages into it. init turns on JavaScript,
 * DOM storage and wide-viewport layout, and applies a fixed title from the intent when asked. It
 * also installs a client that shows progressView while a page loads and keeps XLWebViewClient's
 * error-page handling. Call init before loadPage so the first load already uses that client.
 */
package com.jy.carkeyuser.ui.view.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.view.XLWebViewClient;

/**
 * XLWebView 的网页容器：设置 WebView，加载时显示进度条，出错时显示错误页。
 * 页面标题由 H5 通过 NavBar 设置；intent 带 ISSETTINGTITLE 时使用 SETTINGTITLE 作为固定标题。
 */
public class XLWebKitView {

	private XLWebView activity;
	private WebView webView;
	private TextView titleView;
	private ImageView leftView;
	private TextView rightView;
	private View progressView;
	private WebView errorView;

	public XLWebKitView(XLWebView activity, WebView webView, TextView titleView, ImageView leftView,
			TextView rightView, View progressView, WebView errorView) {
		this.activity = activity;
		this.webView = webView;
		this.titleView = titleView;
		this.leftView = leftView;
		this.rightView = rightView;
		this.progressView = progressView;
		this.errorView = errorView;
	}

	public void init() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new XLWebViewClient(activity, errorView) {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Calling super first keeps XLWebViewClient's error-flag reset and error-page
				// logic in effect.
				super.onPageStarted(view, url, favicon);
				if (progressView != null) {
					progressView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressView != null) {
					progressView.setVisibility(View.GONE);
				}
			}
		});
		if (activity.getIntent().getBooleanExtra("ISSETTINGTITLE", false)) {
			titleView.setText(activity.getIntent().getStringExtra("SETTINGTITLE"));
		}
	}

	public void loadPage(String url) {
		// A null URL is ignored and the current page stays as it is.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
