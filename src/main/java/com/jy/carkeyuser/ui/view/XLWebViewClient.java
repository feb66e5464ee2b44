/*
 * Keeps link navigation inside the WebView and shows or hides an error page based on load errors.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内跳转留在本 WebView；加载出错时显示错误页 errorView，加载成功后隐藏它
 */
public class XLWebViewClient extends WebViewClient {

	private Activity activity;
	private WebView errorView;
	private boolean isError;

	public XLWebViewClient(Activity activity, WebView errorView) {
		this.activity = activity;
		this.errorView = errorView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here stops the system from handing it to another
		// app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Cleared for each page, so an earlier failure doesn't keep the error page up after a
		// later successful load.
		isError = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// onPageFinished also runs after a failed load, and this flag keeps the error page visible
		// then.
		if (!isError && errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		isError = true;
		if (errorView != null && !activity.isFinishing()) {
			errorView.setVisibility(View.VISIBLE);
		}
	}
}
