/*
 * An ImageView that copies its measured width and height into a single reused Point after every
 * measure pass, so getPoint reports the size from the latest layout.
 */
package com.jy.carkeyuser.ui.imagebrowse.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private Point mPoint = new Point();

	/**
	 * Returns the field itself, not a copy, so callers see later measure passes overwrite x and y.
	 */
	public Point getPoint() {
		return mPoint;
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyImageView(Context context) {
		super(context);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mPoint.x = getMeasuredWidth();
		mPoint.y = getMeasuredHeight();
	}
}
