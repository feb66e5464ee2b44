/*
 * Overlay that shows one of two states from a single inflated layout: a progress indicator or a
 * message panel. showLoading switches the spinner on and hides the panel. showEmpty and showFailed
 * both show the panel with the given text and differ only in name.
 */
package com.jy.carkeyuser.ui.imagebrowse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 * 加载中 / 空数据 / 加载失败 状态视图
 */
public class LoadingLayout extends FrameLayout {

	private View mLoadingPb;
	private View mFailLayout;
	private TextView mFailTv;

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflates into this layout at construction, so the looked-up views exist before any show
		// method is called.
		LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
		mLoadingPb = findViewById(R.id.loading_pb);
		mFailLayout = findViewById(R.id.loading_fail_layout);
		mFailTv = (TextView) findViewById(R.id.loading_fail_tv);
	}

	/**
	 * 显示或隐藏加载中
	 */
	public void showLoading(boolean show) {
		if (show) {
			setVisibility(View.VISIBLE);
			mLoadingPb.setVisibility(View.VISIBLE);
			mFailLayout.setVisibility(View.GONE);
		} else {
			// Hiding collapses the whole view and leaves the child states as they were. The next
			// show call resets them.
			setVisibility(View.GONE);
		}
	}

	/**
	 * 显示空数据提示
	 */
	public void showEmpty(String msg) {
		showMessage(msg);
	}

	/**
	 * 显示加载失败提示
	 */
	public void showFailed(String msg) {
		showMessage(msg);
	}

	private void showMessage(String msg) {
		setVisibility(View.VISIBLE);
		// Hides the spinner so only the message panel is visible.
		mLoadingPb.setVisibility(View.GONE);
		mFailLayout.setVisibility(View.VISIBLE);
		mFailTv.setText(msg);
	}
}
