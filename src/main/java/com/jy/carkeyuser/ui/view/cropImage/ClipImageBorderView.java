/*
 * Draws the crop overlay: four translucent rectangles around a centred square and a white frame on
 * the square's edge. The square's size and position are recomputed on every draw from the current
 * width, height and horizontal padding.
 */
package com.jy.carkeyuser.ui.view.cropImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 裁剪框：左右留 horizontalPadding，中间为边长 (宽 - 2*padding) 的正方形，框外为半透明遮罩
 */
public class ClipImageBorderView extends View {

	private int mHorizontalPadding;
	private int mVerticalPadding;
	private int mWidth;
	/** 边框宽度，单位dp */
	private int mBorderWidth = 1;
	private Paint mPaint;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts the 1 dp default to pixels once, truncating; at density 3 it becomes 3 px.
		mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBorderWidth,
				getResources().getDisplayMetrics());
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: width 1080, padding 40 and height 1600 give a 1000 px square with 300 px above
		// and below it.
		mWidth = getWidth() - 2 * mHorizontalPadding;
		mVerticalPadding = (getHeight() - mWidth) / 2;
		mPaint.setColor(Color.parseColor("#aa000000"));
		mPaint.setStyle(Paint.Style.FILL);
		// 左、右、上、下四块遮罩
		canvas.drawRect(0, 0, mHorizontalPadding, getHeight(), mPaint);
		canvas.drawRect(getWidth() - mHorizontalPadding, 0, getWidth(), getHeight(), mPaint);
		canvas.drawRect(mHorizontalPadding, 0, getWidth() - mHorizontalPadding, mVerticalPadding, mPaint);
		canvas.drawRect(mHorizontalPadding, getHeight() - mVerticalPadding, getWidth() - mHorizontalPadding,
				getHeight(), mPaint);
		// 边框
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(mBorderWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(mHorizontalPadding, mVerticalPadding, getWidth() - mHorizontalPadding,
				getHeight() - mVerticalPadding, mPaint);
	}

	/**
	 * Pass the same value given to ClipZoomImageView; both derive the square from width and
	 * padding in the same way, so only then does the frame match the cropped area.
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.mHorizontalPadding = horizontalPadding;
		invalidate();
	}
}
