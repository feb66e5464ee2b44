/*
 * Shows the service-process help page in a WebView, using a URL the server picks for this app
 * version. Init sets up the WebView before getUrl, so the page loads with these settings and
 * clients already in place. getUrl posts a HelpRequest carrying the version name to the default
 * API URL. A progress dialog opened in onStart is closed on both the failure and success paths.
 * error_webview loads a bundled asset page and is passed to XLWebViewClient alongside the main
 * view.
 */
package com.jy.carkeyuser.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.HelpUrl;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.HelpRet;
import com.jy.carkeyuser.connection.http.apirequest.HelpRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.view.XLWebChromeClient;
import com.jy.carkeyuser.ui.view.XLWebViewClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_help)
public class Help extends CKBase {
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
		main_top_mid.setText("服务流程");
		main_top_left.setImageResource(R.drawable.top_back_dark);
		
		initWebView();
		getUrl();
	}
	
	@OnClick({R.id.main_top_left})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		}
	}
	
	public void getUrl(){
		
		HelpRequest request = new HelpRequest();
		// The help URL depends on the version name, so a version with no help configured gets the
		// no-help message further down.
		request.setAppVersion(XLUtils.getVersionName(this));
		HttpTools.getInstance().send(HttpMethod.POST,
				AppEnvironment.getInstance().getDefaultApiUrl(),request.buildRequestParams(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Closes the dialog that onStart opened; without this, a failed request
						// would leave it on screen.
						XLUtils.CPDClose();
						toast(R.string.network_request_failed);
					}
					
					@Override
					public void onStart() {
						XLUtils.CPDShow(Help.this, "正在获取");
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Closed first, so the dialog goes away whichever of the branches below
						// runs.
						XLUtils.CPDClose();
						HelpRet ret = JsonUtil.fromJson(arg0.result,HelpRet.class);
						if(ApiChecker.checkIsOk(ret)){
							HelpUrl mUrl = ret.getData();
							// A missing data object and an empty URL are handled the same way: a
							// message is shown and nothing is loaded.
							if(mUrl == null || StringUtils.isNullOrEmpty(mUrl.getUrl())){
								toast("当前版本暂无服务流程帮助");
							}else{
								help_webview.loadUrl(mUrl.getUrl());
							}
						}else{
							// ret can be null here, in which case there is no server message to
							// show and a fixed failure text is used.
							if(ret != null){
								toast(ret.getMsg());
							}else{
								toast("获取失败");
							}
						}
					}
				});
	}
	
	public void initWebView(){
		WebSettings settings = help_webview.getSettings();

		// Overview mode together with a wide viewport lays the page out to fit the screen width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		// Pinch zoom is on, but the on-screen zoom buttons are hidden.
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setNeedInitialFocus(false);
		// The cache is bypassed, so each visit fetches the help page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The WebView is made to fill its parent, whatever size the layout file gives it.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		help_webview.setLayoutParams(p);

		help_webview.requestFocus();

		XLWebChromeClient client = new XLWebChromeClient(this);
		help_webview.setWebChromeClient(client);

		// The client is given error_webview, the second view it can work with besides the main
		// one.
		XLWebViewClient cheeseViewClient = new XLWebViewClient(this, error_webview);
		help_webview.setWebViewClient(cheeseViewClient);
		
		// The local error page is loaded right away, so it is already rendered whenever the client
		// needs it.
		error_webview.loadUrl("file:///android_asset/error.html");
	}
}
