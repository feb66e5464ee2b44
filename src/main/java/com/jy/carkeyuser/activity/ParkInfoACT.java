/*
 * Shows where a parked car and its key are stored, taken from an Order_STATUS_3 passed in the
 * "parkInfo" extra. It also shows the photos of the car and the key, and tapping a photo opens
 * LookImage with its details. The screen closes on the pull-up button, on the back key, or on an
 * upward fling. Touches on the window and on both photos go to a GestureDetector that calls
 * onFling. When opened with a non-empty "isFromMain" extra, a background thread closes the screen
 * on its own after SHOWTIME seconds.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.LookIMG;
import com.jy.carkeyuser.entity.Order_STATUS_3;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_park_info)
public class ParkInfoACT extends CKBase implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	/** 自动关闭前显示的秒数 */
	public static final int SHOWTIME = 3;

	@ViewInject(R.id.shadow_rl)
	RelativeLayout shadow_rl;
	@ViewInject(R.id.pull_up_bt)
	ImageView pull_up_bt;
	@ViewInject(R.id.garage_name)
	TextView garage_name;

	@ViewInject(R.id.garageCarNo_tv)
	TextView garageCarNo_tv;
	@ViewInject(R.id.garageKeyNo_tv)
	TextView garageKeyNo_tv;

	@ViewInject(R.id.park_time_car)
	TextView park_time_car;
	@ViewInject(R.id.park_time_key)
	TextView park_time_key;

	@ViewInject(R.id.park_info_imv_car)
	ImageView park_info_imv_car;
	@ViewInject(R.id.park_info_imv_key)
	ImageView park_info_imv_key;

	/**
	 * Set only when the "parkInfo" extra is present, so the photo clicks check it for null.
	 */
	Order_STATUS_3 order3;
	/**
	 * Receives the touches forwarded by onTouch and reports flings back to this activity's
	 * onFling.
	 */
	GestureDetector detector;

	@OnClick({ R.id.park_info_imv_key, R.id.park_info_imv_car, R.id.pull_up_bt })
	public void OnClick(View view) {
		switch (view.getId()) {
		// 关闭
		case R.id.pull_up_bt:
			// 0x0000 as an ARGB color is fully transparent, which clears the dimmed backdrop
			// before the exit animation runs.
			shadow_rl.setBackgroundColor(0x0000);
			this.finish();
			this.overridePendingTransition(R.anim.bottom_donothing_2,
					R.anim.top_out);
			break;
		// 照片
		case R.id.park_info_imv_car:
			if (order3 != null) {
				Intent intent = new Intent(this, LookImage.class);
				LookIMG lmg = new LookIMG();
				// Type 1 carries the car photo and the location text. Type 0 below carries the key
				// box and key photo, so LookImage can tell which view to show.
				lmg.setType(1);
				lmg.setTime(order3.getTime());
				lmg.setCarImg(order3.getCarImg());
				lmg.setGarageDesc(order3.getGarageDesc());
				Bundle bundle = new Bundle();
				bundle.putSerializable("lookIMG", lmg);
				intent.putExtras(bundle);
				this.startActivity(intent);
			}
			break;
		// 照片
		case R.id.park_info_imv_key:
			if (order3 != null) {
				Intent intent = new Intent(this, LookImage.class);
				LookIMG lmg = new LookIMG();
				lmg.setType(0);
				lmg.setBox(order3.getBox());
				lmg.setKeyImg(order3.getKeyImg());
				lmg.setTime(order3.getTime());
				Bundle bundle = new Bundle();
				bundle.putSerializable("lookIMG", lmg);
				intent.putExtras(bundle);
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	void Init() {
		// Registering on the decor view lets swipes anywhere on the window reach the gesture
		// detector, not only swipes over the photos.
		getWindow().getDecorView().setOnTouchListener(this);
		detector = new GestureDetector(this);

		Intent intent = this.getIntent();
		// All the views are filled only when an order was passed, so without one the layout's
		// defaults stay on screen.
		if (intent != null && intent.getExtras() != null
				&& intent.getExtras().getSerializable("parkInfo") != null) {
			order3 = (Order_STATUS_3) intent.getExtras().getSerializable(
					"parkInfo");
			initView();
		}
		if (intent != null
				&& !StringUtils.isNullOrEmpty(intent.getStringExtra("isFromMain"))) {
			// 3秒后自动关闭
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sleeps one second per loop, so with SHOWTIME at 3 the screen closes after
					// about three seconds.
					for (int i = 0; i < SHOWTIME; i++) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Runs on the worker thread and closes the screen even if the user has not
					// touched it.
					ParkInfoACT.this.finish();
					ParkInfoACT.this.overridePendingTransition(
							R.anim.bottom_donothing_2, R.anim.top_out);

				}
			}).start();

		}
	}

	/**
	 * 给控件赋值
	 */
	public void initView() {

		// Fades in the shaded backdrop each time the views are filled.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.alpha_shaow);
		shadow_rl.startAnimation(animation);
		// 车场名字
		garage_name.setText("" + order3.getGarageAddr());
		// 车场编号
		if (order3.getGarageDesc() != null) {
			garageCarNo_tv.setText("" + order3.getGarageDesc());
		} else {
			garageCarNo_tv.setText("未输入");
		}
		
		// Formats order3.getTime() as epoch milliseconds into month, day, hour and minute. The
		// same text goes into both time fields.
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");
		String datetime = df.format(new Date(order3.getTime()));
		// 存车取钥匙时间
		park_time_car.setText(datetime);
		// 存钥匙取车时间
		park_time_key.setText(datetime);
		XLUtils.formatDuring(order3.getDuration());

		// The photos get their own touch listener so that swipes starting on a photo still reach
		// the detector.
		park_info_imv_car.setOnTouchListener(this);
		park_info_imv_key.setOnTouchListener(this);

		// Each image loads asynchronously. The bitmap is set as the view's background rather than
		// its image source.
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(park_info_imv_car, order3.getCarImg(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						if (bitmap != null) {
							container.setBackgroundDrawable(XLUtils
									.BitmapToDrawable(bitmap));						
						}

					}

					// When a load fails, the view keeps whatever background the layout gave it.
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}

				});
		bitmapUtils.display(park_info_imv_key, order3.getKeyImg(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						if (bitmap != null) {
							container.setBackgroundDrawable(XLUtils
									.BitmapToDrawable(bitmap));
							
						}

					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {

					}

				});

	}

	@Override
	public void onBackPressed() {
		// Closes with the bottom_out animation instead of the top_out used by the other exits. The
		// super call runs after finish.
		shadow_rl.setBackgroundColor(0x0000);
		ParkInfoACT.this.finish();
		ParkInfoACT.this.overridePendingTransition(R.anim.bottom_donothing_2,
				R.anim.bottom_out);
		super.onBackPressed();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only the last branch acts. The start must be more than 100 px below the end point, with
		// vertical speed over 200. For example, a swipe from y 800 to y 600 at -900 px/s closes
		// the screen, while horizontal and downward flings are ignored.
		if ((e1.getX() - e2.getX() > 100) && (Math.abs(velocityX) > 200)) {

		} else if ((e2.getX() - e1.getX() > 100) && (Math.abs(velocityX) > 200)) {

		} else if ((e2.getY() - e1.getY() > 100) && (Math.abs(velocityY) > 200)) {

		} else if ((e1.getY() - e2.getY() > 100) && (Math.abs(velocityY) > 200)) {
			shadow_rl.setBackgroundColor(0x0000);
			ParkInfoACT.this.finish();
			ParkInfoACT.this.overridePendingTransition(
					R.anim.bottom_donothing_2, R.anim.top_out);

		}

		// Every fling is reported as handled, including the ones that do nothing.
		return true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector's result is this listener's result, so whether the touch is consumed
		// depends on the gesture callbacks above.
		return detector.onTouchEvent(event);
	}

}
