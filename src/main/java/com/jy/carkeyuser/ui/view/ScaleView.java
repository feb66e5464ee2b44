/*
 * Animates a drawable resource on a SurfaceView by repeatedly zooming it from its original size up
 * to scale and, if isReverse, back down, keeping it centered. surfaceCreated starts a one-shot
 * Timer task that first stretches the bitmap to the canvas size and then loops draw;
 * surfaceDestroyed or cancel sets isFinish, which ends the loop and makes further frames return
 * early before the bitmap is recycled.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class ScaleView extends SurfaceView implements SurfaceHolder.Callback {

	private Bitmap bitmap;
	private float scale = 1.2f;
	private Timer timer;
	private TimerTask timerTask;
	private int time = 3000;
	private Paint paint = new Paint();
	boolean isRepeat = true;
	boolean isFinish;
	private int resId;
	private boolean isReverse = true;

	public ScaleView(Context context, int resId) {
		super(context);
		getHolder().addCallback(this);
		this.resId = resId;
	}

	/**
	 * 放大→缩小→放大→缩小…
	 */
	final void draw() {
		// With time 3000, step is 29, so the grow loop draws frames at i = 0, 29, ... 2987 (104
		// frames), reaching a factor of about 1.199; the reverse loop starts at exactly scale. No
		// sleep separates frames, so the pace comes from surface drawing alone.
		int step = Math.max(1, (time - 100) / 100);	// 分100次画
		for (int i = 0; i < time; i += step) {
			initScale(1 + (scale - 1) / time * i);
		}
		if (isReverse) {
			for (int i = time; i > 0; i -= step) {
				initScale(1 + (scale - 1) / time * i);
			}
		}
	}

	/**
	 * 初始化bitmap
	 */
	private void initBitmap() {
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
		// 为了画面充满屏幕,需要对bitmap的宽高分别做适当缩放
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Width and height are scaled separately, so the bitmap fills the canvas even if that
		// changes its aspect ratio.
		float tmpW = width / (float) w;
		float tmpH = height / (float) h;
		try {
			Matrix m = new Matrix();
			m.setScale(tmpW, tmpH);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 缩放图片
	 * 
	 * @param scale 缩放倍数
	 */
	private void initScale(float scale) {
		if (isFinish) {
			return;
		}
		try {
			SurfaceHolder mSurfaceHolder = getHolder();
			Canvas canvas = mSurfaceHolder.lockCanvas();
			Matrix m = new Matrix();
			// 先将图片缩减至缩放倍数
			m.setScale(scale, scale);
			// 每次重画图层时，根据缩放比例及图片尺寸，计算应该偏移的图片原点坐标
			float dx = bitmap.getWidth() * scale;
			float dy = bitmap.getHeight() * scale;
			// Shifting by half the growth keeps the zoom centered: a 1080-wide bitmap at 1.2
			// becomes 1296 wide and moves left by 108.
			m.postTranslate((bitmap.getWidth() - dx) / 2,
					(bitmap.getHeight() - dy) / 2);
			canvas.drawBitmap(bitmap, m, paint);
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始计时
	 */
	private void startTimer() {
		isFinish = false;
		initBitmap();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				do {
					draw();
				} while (isRepeat && !isFinish);
			}
		};
		timer.schedule(timerTask, 0);
	}

	/**
	 * 停止计时
	 */
	private void stopTimer() {
		try {
			// Set first so a frame in progress returns at its next check and the do-while loop
			// exits; if no timer was ever started, the null timerTask throws and is caught below.
			isFinish = true;	// 避免stop之后，还在draw
			timerTask.cancel();
			timer.cancel();
			// 释放图片
			if (bitmap != null && bitmap.isRecycled() == false) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel() {
		stopTimer();
	}

	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}
	
	public void setReverse(boolean isReverse) {
		this.isReverse = isReverse;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setTime(int time) {
		// Zero is ignored because draw divides by time.
		if (time != 0) {
			this.time = time;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startTimer();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopTimer();
	}
}
