/*
 * Draws a rounded rectangle, filled with a solid color or a clamped bitmap, framed by a one-pixel
 * gray border. setBounds builds an outer rectangle for the gray paint and an inner one inset by
 * one pixel for the fill, and draw paints both with a 10-pixel corner radius, so setBounds must
 * run before draw.
 */
package com.jy.carkeyuser.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角矩形Drawable
 *
 */
public class RoundDrawable extends Drawable {

	private Paint mPaint;
	private Paint strokePaint;

	private RectF rectF;// 边框矩形
	private RectF lineRecF;// 内部矩形

	private int width;
	private int height;

	public RoundDrawable(int color) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(0xFF888888);
	}
	
	/**
	 * w and h become the intrinsic size; the one-argument constructor leaves them zero so the
	 * framework default is reported.
	 */
	public RoundDrawable(int color, int w, int h) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(0xFF888888);
		
		width = w;
		height = h;
	}

	public RoundDrawable(Bitmap bitmap) {

		// CLAMP repeats the edge pixels if the drawn rectangle is larger than the bitmap.
		BitmapShader bs = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setShader(bs);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(0xFF888888);

		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(rectF, 10, 10, strokePaint);
		canvas.drawRoundRect(lineRecF, 10, 10, mPaint);
	}

	@Override
	public int getIntrinsicHeight() {
		return height == 0 ? super.getIntrinsicHeight() : height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width == 0 ? super.getIntrinsicHeight() : width;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Only the fill paint changes, so the gray border keeps full opacity; setColorFilter below
		// works the same way.
		mPaint.setAlpha(alpha);
	}

	/**
	 * 在setBounds中实例化矩形
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		rectF = new RectF(left, top, right, bottom);
		// For bounds (0,0,100,50) the border is (0,0,100,50) and the fill (1,1,99,49), leaving one
		// gray pixel visible on each side.
		lineRecF = new RectF(left + 1, top + 1, right - 1, bottom - 1);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

}
