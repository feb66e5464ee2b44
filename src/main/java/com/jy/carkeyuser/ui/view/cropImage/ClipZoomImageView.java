/*
 * Lets the user pinch and drag an image under a square crop region and then cuts that region out.
 * The square is the view width minus twice the horizontal padding, centred vertically. initMatrix
 * fits the image to cover the square whenever a new drawable or a layout change flags it. Gestures
 * then post changes onto mScaleMatrix, checkBorder pulls the image back over the square, and clip
 * renders the view and cuts the square from it.
 */
package com.jy.carkeyuser.ui.view.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片，图片始终盖满中间的正方形裁剪区；clip() 返回裁剪区内的图像
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float SCALE_MAX = 4.0f;

	private final Matrix mScaleMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private final ScaleGestureDetector mScaleGestureDetector;
	private final Point mPoint = new Point();
	/**
	 * The smallest scale at which the image covers the square; zoom stays between it and SCALE_MAX
	 * times it.
	 */
	private float initScale = 1.0f;
	/**
	 * Set by a new drawable or a changed layout and cleared once the matrix is fitted, so later
	 * layouts don't overwrite gesture changes.
	 */
	private boolean needInit = true;
	private int mHorizontalPadding;
	private float mLastX;
	private float mLastY;
	private int lastPointerCount;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	/**
	 * 视图测量后的宽高，未测量时为 0,0
	 */
	public Point getPoint() {
		return mPoint;
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.mHorizontalPadding = horizontalPadding;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		needInit = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mPoint.x = getMeasuredWidth();
		mPoint.y = getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			needInit = true;
		}
		initMatrix();
	}

	/**
	 * 图片按能盖满裁剪区的比例缩放并居中
	 */
	private void initMatrix() {
		Drawable d = getDrawable();
		if (!needInit || d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		int clipWidth = getWidth() - 2 * mHorizontalPadding;
		// Example: a 1080x1600 view, padding 40 and a 2000x1500 image give max(0.5, 0.667) =
		// 0.667, so the image becomes about 1333x1000 and covers the 1000 px square.
		initScale = Math.max(clipWidth * 1.0f / dw, clipWidth * 1.0f / dh);
		mScaleMatrix.reset();
		// The image is centred in the view first and then scaled about the view centre, so it
		// stays centred.
		mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
		mScaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(mScaleMatrix);
		needInit = false;
	}

	private float getScale() {
		mScaleMatrix.getValues(matrixValues);
		// Every postScale here is uniform, so the x scale stands for both axes.
		return matrixValues[Matrix.MSCALE_X];
	}

	private RectF getMatrixRectF() {
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mScaleMatrix.mapRect(rect);
		}
		return rect;
	}

	/**
	 * 移动或缩放后把图片拉回，使裁剪区内没有空白
	 */
	private void checkBorder() {
		RectF rect = getMatrixRectF();
		int clipWidth = getWidth() - 2 * mHorizontalPadding;
		float clipLeft = mHorizontalPadding;
		float clipTop = (getHeight() - clipWidth) / 2f;
		float clipRight = clipLeft + clipWidth;
		float clipBottom = clipTop + clipWidth;
		float deltaX = 0;
		float deltaY = 0;
		// The scale never drops below initScale, so at most one edge per axis can be inside the
		// square; for example, a left edge at 60 with the square at 40 gives a shift of -20.
		if (rect.left > clipLeft) {
			deltaX = clipLeft - rect.left;
		} else if (rect.right < clipRight) {
			deltaX = clipRight - rect.right;
		}
		if (rect.top > clipTop) {
			deltaY = clipTop - rect.top;
		} else if (rect.bottom < clipBottom) {
			deltaY = clipBottom - rect.bottom;
		}
		mScaleMatrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		// Example: a scale of 0.7, an initScale of 0.667 and a pinch of 0.9 would give 0.63, so
		// the factor becomes 0.667/0.7 and lands exactly on initScale.
		if (scale * scaleFactor < initScale) {
			scaleFactor = initScale / scale;
		}
		if (scale * scaleFactor > initScale * SCALE_MAX) {
			scaleFactor = initScale * SCALE_MAX / scale;
		}
		mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
		checkBorder();
		setImageMatrix(mScaleMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleGestureDetector.onTouchEvent(event);
		// 多指时以各手指的中心点计算拖动
		float x = 0;
		float y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;
		// Adding or lifting a finger makes the centroid jump, and resetting the last position
		// keeps that jump from moving the image.
		if (pointerCount != lastPointerCount) {
			mLastX = x;
			mLastY = y;
		}
		lastPointerCount = pointerCount;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
				checkBorder();
				setImageMatrix(mScaleMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		default:
			break;
		}
		// Consuming every event keeps the following moves arriving.
		return true;
	}

	/**
	 * 裁剪区内的图像
	 */
	public Bitmap clip() {
		// The bitmap is sized to the view, so this needs a laid-out view; Bitmap.createBitmap
		// rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		int clipWidth = getWidth() - 2 * mHorizontalPadding;
		return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - clipWidth) / 2, clipWidth, clipWidth);
	}
}
