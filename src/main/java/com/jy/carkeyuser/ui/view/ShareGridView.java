/*
 * Lets a GridView whose height is wrap_content measure all of its rows and take their full height,
 * so it can sit inside scrolling content without scrolling by itself.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShareGridView extends GridView {
	public ShareGridView(Context context) {
		super(context);
	}

	public ShareGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = heightMeasureSpec;
		// The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
		// largest size that fits; heights other than wrap_content keep the parent's spec.
		if(getLayoutParams().height == LayoutParams.WRAP_CONTENT)
			expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
