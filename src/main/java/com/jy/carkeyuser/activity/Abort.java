/*
 * Shows an about screen with the installed version name and, when the update row is tapped, asks
 * the server whether a newer version exists. Init fills the header and version label after
 * CKBase.onCreate has injected the views. checkUpdate builds a JSON body and sends it through
 * HttpTools with a plain UTF-8 body from getRPJ2E. Its callback shows a progress dialog on start
 * and closes it on success or failure. Update type 1 offers an optional download, type 2 offers
 * only an update button, and any other type marks the app as current.
 */
package com.jy.carkeyuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_abort)
public class Abort extends CKBase {
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.version_tv)
	TextView version_tv;
	@ViewInject(R.id.abort_rl_01)
	RelativeLayout abort_rl_01;
	@ViewInject(R.id.layout_imv)
	ImageView layout_imv;
	
	@ViewInject(R.id.abort_des)
	TextView abort_des;
	
	@ViewInject(R.id.abort_title)
	TextView abort_title;
	
	/**
	 * Bound by xUtils to the back icon and the update row: the back icon closes the screen and the
	 * row starts a version check.
	 */
	@OnClick({R.id.main_top_left,R.id.abort_rl_01})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.abort_rl_01:
			checkUpdate();
			break;
		default:
			break;
		}
	}
	/**
	 * Called from CKBase.onCreate after view injection, so the injected fields are already set
	 * here.
	 */
	@Override
	void Init() {
		main_top_mid.setText("关于车钥匙");
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		version_tv.setText("Ver. "+XLUtils.getVersionName(this));
	}
	public void checkUpdate(){
		JSONObject json = new JSONObject();
		try {
			json.put("action","sys.version.check");
			json.put("systemCode", 12);
			try {
				// If the channel lookup throws NameNotFoundException, the literal text
				// "NameNotFoundException" is sent as sourceId so the request still goes out.
				json.put("sourceId", XLUtils.getMataChannelID(this));
			} catch (PackageManager.NameNotFoundException e) {
				json.put("sourceId", "NameNotFoundException");
				e.printStackTrace();
			}
			json.put("version", XLUtils.getVersionName(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = json.toString();
		// Unauthenticated call: getRPJ2E wraps the raw JSON with no token or encoding.
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,"https://api.service.example/api",getRPJ2E(jsonstr),new RequestCallBack<String>() {
			@Override
			public void onStart() {
				XLUtils.CPDShow(Abort.this, "正在获取");
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLUtils.CPDClose();
				final BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
				// Only code 0 with non-null data is handled; any other code just leaves the screen
				// as it was once the dialog is closed.
				if(be.getCode()==0) {
					if(be.getData() != null){
						final VersionE ve = (VersionE)XLUtils.JSONToObj(be.getData().toString(), VersionE.class);
						// Type 1 gives a two-button dialog: the positive button starts
						// XLDownloadService with the url and version name, and the negative button
						// does nothing.
						if (ve.getUpdateType()==1) {
							XLUtils.createDialog(Abort.this, ve.getDesc(), "更新提示", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Abort.this, XLDownloadService.class);
									intent.putExtra("version_url", ve.getUrl());
									intent.putExtra("versionName", ve.getVersion());
									startService(intent);
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
						}else if (ve.getUpdateType()==2) {
							// Type 2 offers only the update button, which starts the same download
							// service with the same extras.
							XLUtils.createDialog_only1(Abort.this, ve.getDesc(), "更新提示", "更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Abort.this, XLDownloadService.class);
									intent.putExtra("version_url", ve.getUrl());
									intent.putExtra("versionName", ve.getVersion());
									startService(intent);
								}
							}).show();
						}else{
							// Any other update type, for example 0, hides the image and shows the
							// latest-version text instead.
							layout_imv.setVisibility(View.GONE);
							abort_des.setVisibility(View.VISIBLE);
							abort_des.setText("已是最新版本");
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// The progress dialog is closed before the toast so it does not stay on screen
				// after a network error.
				XLUtils.CPDClose();
				toast(R.string.bug_net_work);
			}
		});
	}
}
