/*
 * Shows a splash screen with an animated dot label while a user and order check runs, then opens
 * MainNew. Init sets a translucent status bar, records timeStart, starts the check and posts the
 * dot animation. A successful check goes through delay, which pads the splash to at least 3
 * seconds on a worker thread before jumping on the UI thread. A timeout jumps at once.
 * jumpToMainUI forwards location and check results, clears location tracking, stops the animation
 * and finishes.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dalbelio.service.connection.data.ConnectionInfo;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.VersionAndInitMoreEntity;
import com.jy.carkeyuser.common.utils.CKLocationUtils;
import com.jy.carkeyuser.common.utils.UserOrderCheck;
import com.jy.carkeyuser.ui.view.CarKeyDialog.Builder;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.splash)
public class Splash extends CKBase {
	@ViewInject(R.id.splash_loading_tv)
	TextView splash_loading_tv;
	private Dialog mDialog;
	private boolean isExitEnable;
	long timeStart = 0;
	long timeSpan = 0;
	
	// 定位
	CKLocationUtils ckLocation;
	
	/**
	 * The check is set up with timeouts enabled, and its result comes back only through the
	 * listener below.
	 */
	private void initUserOrderCheck(){
		UserOrderCheck userOrderCheck = new UserOrderCheck(this);
		userOrderCheck.setIsTimeOut(true);
		userOrderCheck.setiUserOrderCheck(iUserOrderCheckTimeOut);
		userOrderCheck.startCheck();
	}
	
	/**
	 * callback waits out the 3 second minimum via delay; timeOut opens the main screen immediately
	 * with a null entity and isAccessSuccess false.
	 */
	private UserOrderCheck.IUserOrderCheckTimeOut iUserOrderCheckTimeOut = new UserOrderCheck.IUserOrderCheckTimeOut(){

		@Override
		public void callback(VersionAndInitMoreEntity versionE) {
			delay(versionE);
		}

		@Override
		public void timeOut() {
			jumpToMainUI(null, false);
		}
	};
	
	/**
	 * Cycles the label one dot, two, three, then back to one: for example "..." (length 3) becomes
	 * ".". Any other length is posted unchanged. It reposts itself every 1000 ms until close
	 * removes it.
	 */
	Runnable updateRunnable = new Runnable() { 
        @Override 
        public void run() {
    		String loadingInfo = splash_loading_tv.getText().toString();
    		switch (loadingInfo.length()) { 
    		case 1: 
    			loadingInfo = ".."; 
    			break; 
    		case 2: 
    			loadingInfo = "..."; 
    			break; 
    		case 3: 
    			loadingInfo = "."; 
    			break; 
    		} 
    		
    		Message msg = new Message ();
    		msg.what = 0;
    		msg.obj = loadingInfo;
    		myHandler.sendMessage(msg);

    		// 每隔1秒循环执行run方法
    		myHandler.postDelayed(updateRunnable, 1000);
        } 
    }; 
    
	/**
	 * Returning false lets the Handler's own handleMessage run after the label is set.
	 */
	Handler myHandler = new Handler (new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String aString =(String) msg.obj;
			splash_loading_tv.setText(aString); 
			return false;
		}

	});
	
	final void close() {
		// Without this removal the self-reposting dot loop would keep firing after finish.
		myHandler.removeCallbacks(updateRunnable);
		finish();
	}
	
	final void delay(final VersionAndInitMoreEntity versionE) {
		// For example, if the check returns 1200 ms after timeStart, the thread sleeps 1800 ms;
		// after 3500 ms it does not sleep.
		timeSpan = System.currentTimeMillis() - timeStart;
		// 延时控制在3秒
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (timeSpan < 3000) Thread.sleep(3000 - timeSpan);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// 跳转主页面
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							jumpToMainUI(versionE, true);
						}
					});
				}
			}
		}).start();
	}
	
	private boolean isTcpReady() {
		// True when the default connection is not ready, or when the app reports its socket
		// service ready.
		return !ConnectionInfo.getDefault().isReady() || getApp().checkSocketServiceReady();
	}
	
	final void jumpToMainUI(VersionAndInitMoreEntity versionE, boolean isAccessSuccess) {
		Intent intent = new Intent(this, MainNew.class);
		AMapLocation location = ckLocation.getaMapLocation();
		// lat and lng extras are added only when a location fix exists.
		if(location!=null){
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			intent.putExtra("lat", latitude);
			intent.putExtra("lng", longitude);
		}
		Bundle mBundle = new Bundle();
		// versionE is null on the timeout path.
		mBundle.putSerializable("versionE", versionE);
		intent.putExtra("isAccessSuccess", isAccessSuccess);
		intent.putExtras(mBundle);
		toActivity(intent);
		ckLocation.clear();
		close();
	}
	
	@Override
	void Init() {
		// API 19 is the first level with a translucent status bar flag.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		ckLocation=CKLocationUtils.getInstance(this);
		timeStart = System.currentTimeMillis();
		// 初始化检查
		initUserOrderCheck();
		
		myHandler.post(updateRunnable);
	}
	
	@Override 
	public void onBackPressed() {
		// Back is ignored until the timeout dialog enables exit.
		if (isExitEnable) close();
	}
	
	/**
	 * Shows a non-cancelable dialog. Retry resets timeStart so the next delay is measured from
	 * now. Contact dials the customer service number and closes; any exception, such as a missing
	 * call permission, is only printed.
	 */
	private void operateOfTimeout() {
		isExitEnable = true;	// 允许退出
		final Builder builder = new Builder(this);
		builder.setTitle("网络信号不好");
		builder.setTitleSize(22f);
		builder.setTitleColor(Color.parseColor("#5d5d5d"));
		builder.setTitleBold(false);
		builder.setMessageColor(Color.GRAY);
		builder.setMessageSize(15f);
		String message = "您可以联系客服自主下单或重新尝试加载";
		builder.setMessage(message);
		builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Splash.this.timeStart = System.currentTimeMillis();
			}
		});
		builder.setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.customer_service_telephone)));
					startActivity(intent);
					close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setSelectLeft(true);
		builder.setCancelable(false);
		// A new dialog is built only when none is showing, and it is not shown while finishing.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = builder.create();
			if (!isFinishing()) mDialog.show();
		}
	}
}
