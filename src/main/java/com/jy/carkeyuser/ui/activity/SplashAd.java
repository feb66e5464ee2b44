/*
 * Runs a 10 second countdown on a background thread. Each second it sends the remaining seconds
 * plus a skip label to MHandler, which updates the time label on the main thread; a final message
 * makes that label unclickable.
 */
package com.jy.carkeyuser.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.ref.WeakReference;

@ContentView(R.layout.splash_ad)
public class SplashAd extends CKBase {

	/**
	 * Countdown length in seconds.
	 */
	private static final int DELAYTIME = 10;
	private final static int HANDLER_SIG01 = 101;
	private final static int HANDLER_SIG02 = 102;
	MHandler mHandler;
	@ViewInject(R.id.splash_ad_imv)
	ImageView splash_ad_imv;
	@ViewInject(R.id.splash_ad_time_tv)
	TextView splash_ad_time_tv;

	String imgUrl = "http://www.3987.com/desk/uploadfile/2013/0514/20130514112849371.jpg";

	class MHandler extends Handler {
		/**
		 * The handler holds the activity only weakly.
		 */
		WeakReference<SplashAd> weakReference;

		public MHandler(SplashAd splashAd) {
			weakReference = new WeakReference<SplashAd>(splashAd);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SplashAd SplashAd = weakReference.get();

			switch (msg.what) {

			case HANDLER_SIG01:
				splash_ad_time_tv.setText(msg.obj.toString());
				break;

			case HANDLER_SIG02:
				splash_ad_time_tv.setClickable(false);
				break;

			}
		}
	}

	@Override
	void Init() {
		mHandler = new MHandler(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int s = DELAYTIME;
				// Each pass sleeps one second, then decrements and sends, producing ten labels
				// from 9 down to 0. The decrement sits in finally, so an interrupt still advances
				// the loop.
				while (s > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						s--;
						Message msg = new Message();
						msg.what = HANDLER_SIG01;
						msg.obj = s + "跳过";
						mHandler.sendMessage(msg);
					}
				}
				// Sent once the count reaches zero.
				Message msg = new Message();
				msg.what = HANDLER_SIG02;
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	@OnClick({ R.id.splash_ad_imv, R.id.splash_ad_time_tv })
	void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
