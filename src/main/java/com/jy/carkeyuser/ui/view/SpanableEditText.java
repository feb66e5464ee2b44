/*
 * Plain EditText subclass that adds no behaviour; the constructors forward to EditText so the view
 * can be created in code or inflated from layout XML.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
public class SpanableEditText extends EditText {

	public SpanableEditText(Context context) {
		super(context);
	}

	public SpanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpanableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
