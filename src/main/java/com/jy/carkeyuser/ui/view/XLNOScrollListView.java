/*
 * Makes a ListView measure the full height of all its rows, so an outer scrolling parent does the
 * scrolling.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度展开到全部条目，放在 ScrollView 里使用
 */
public class XLNOScrollListView extends ListView {

	public XLNOScrollListView(Context context) {
		super(context);
	}

	public XLNOScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XLNOScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size clear of the MeasureSpec mode bits; AT_MOST with this
		// huge size lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
