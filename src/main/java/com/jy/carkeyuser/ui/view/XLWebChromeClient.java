/*
 * Ties the shared progress dialog to a WebView's load progress.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jy.carkeyuser.common.utils.XLUtils;

/**
 * 页面加载进度：加载中显示进度框，加载完成关闭
 */
public class XLWebChromeClient extends WebChromeClient {

	private Activity activity;
	/**
	 * Pairs the calls: the dialog is shown once per load below 100 and closed only if this client
	 * showed it.
	 */
	private boolean isShowing;

	public XLWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100) {
			if (isShowing) {
				isShowing = false;
				XLUtils.CPDClose();
			}
		} else if (!isShowing && !activity.isFinishing()) {
			isShowing = true;
			XLUtils.CPDShow(activity, "正在加载");
		}
	}
}
