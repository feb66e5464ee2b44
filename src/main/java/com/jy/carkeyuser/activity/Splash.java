/*
 * Splash screen that asks the version service whether an update exists, then routes the user
 * onward. In most cases it waits a second and opens Main. An optional update offers a download
 * first, while a mandatory update starts the download and closes the app without opening Main.
 */
package com.jy.carkeyuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.VersionE;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.service.XLDownloadService;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：Splash.class
 * 功能：启动页，检查更新
 */
@ContentView(R.layout.activity_splash)
public class Splash extends CKBase{

	@Override
	void Init() {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
		    Window window = getWindow();  
		    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,   
		    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		}
		 checkUpdate();
	}

	/**
	 * Sleeps one second on a background thread, then opens Main and finishes. The finally block
	 * makes the jump happen even if the sleep is interrupted.
	 */
	public void delay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}finally {
					Intent intent = new Intent(Splash.this, Main.class);
					toActivity(intent);
					finish();
				}
			}
		}).start();
	}

	/**
	 * Empty so that Back cannot leave the splash before routing happens.
	 */
	@Override
	public void onBackPressed() {
	}

	public void checkUpdate() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "sys.version.check");
			json.put("systemCode", 12);
			try {
				// The channel id comes from app metadata; if the package lookup fails, the literal
				// "NameNotFoundException" is sent instead.
				json.put("sourceId", XLUtils.getMataChannelID(this));
			} catch (PackageManager.NameNotFoundException e) {
				json.put("sourceId", "NameNotFoundException");
				e.printStackTrace();
			}
			json.put("version", XLUtils.getVersionName(this));// 当前版本号
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = json.toString();
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, "http://api.vendor.example/api", getRPJ2E(jsonstr),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
						if (be.getCode() == 0) {
							if (be.getData() != null) {
								final VersionE ve = (VersionE) XLUtils.JSONToObj(be.getData().toString(),
										VersionE.class);
								// Both buttons lead to delay(); the confirm button also starts
								// XLDownloadService with the URL and version name.
								if (ve.getUpdateType() == 1) {// 有新版本提示
									XLUtils.createDialog(Splash.this, ve.getDesc(), "更新提示",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													Intent intent = new Intent(Splash.this, XLDownloadService.class);
													intent.putExtra("version_url", ve.getUrl());
													intent.putExtra("versionName", ve.getVersion());
													startService(intent);
													delay();
												}
											}, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													delay();
												}
											}).show();
								} else if (ve.getUpdateType() == 2) {// 必须更新提示
									// Only one button is offered, and it finishes the splash
									// without calling delay(), so Main is never opened.
									XLUtils.createDialog_only1(Splash.this, ve.getDesc(), "更新提示", "更新",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													Intent intent = new Intent(Splash.this, XLDownloadService.class);
													intent.putExtra("version_url", ve.getUrl());
													intent.putExtra("versionName", ve.getVersion());
													startService(intent);
													finish();
												}
											}).show();
								} else {// 无新版
									// Other update types, missing data, non-zero codes and network
									// failures all fall through to delay(), so startup continues.
									delay();
								}
							} else {
								delay();
							}
						} else {
							delay();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						delay();
					}
				});
	}
}
