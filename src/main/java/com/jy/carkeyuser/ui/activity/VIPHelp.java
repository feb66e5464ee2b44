/*
 * Shows the monthly-service help page in a WebView. Init sets the title, configures help_webview,
 * and then loads the H5 page with the app's version name appended as a query parameter. A second
 * WebView is loaded with the bundled error page and handed to the page's XLWebViewClient.
 */
package com.jy.carkeyuser.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.view.XLWebChromeClient;
import com.jy.carkeyuser.ui.view.XLWebViewClient;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 包月说明
 */
@ContentView(R.layout.vip_help)
public class VIPHelp extends CKBase {
	@ViewInject(R.id.help_webview)
	WebView help_webview;
	@ViewInject(R.id.error_webview)
	WebView error_webview;

	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;

	@Override
	void Init() {
		main_top_mid.setText("包月服务说明");
		main_top_left.setImageResource(R.drawable.top_back);
		initWebView();
		// The URL is the H5Util address of monthly-point-tips.html followed by "?version=" and the
		// version name from XLUtils, so the page can tell which app version asked.
		help_webview.loadUrl(H5Util.getUrl("monthly-point-tips.html")
				+ "?version=" + XLUtils.getVersionName(this));
	}

	@OnClick({ R.id.main_top_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		}
	}

	public void initWebView() {
		WebSettings mWebSettings = help_webview.getSettings();
		// Overview mode together with a wide viewport lays the page out at its viewport width and
		// then zooms out to fit the screen.
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebSettings.setNeedInitialFocus(false);
		// With no cache, each opening fetches the page from the network instead of a stored copy.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setSavePassword(false);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		help_webview.setLayoutParams(params);
		help_webview.requestFocus();
		help_webview.setWebChromeClient(new XLWebChromeClient(this));
		// The client receives error_webview, which this method loads with the asset error.html.
		help_webview.setWebViewClient(new XLWebViewClient(this, error_webview));
		error_webview.loadUrl("file:///android_asset/error.html");
	}

}
