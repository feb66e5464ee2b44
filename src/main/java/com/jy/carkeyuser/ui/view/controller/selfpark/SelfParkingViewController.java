/*
 * Base class for sub-controllers that each own one view of type V, filled from data of type T,
 * inside a shared LinearLayout. setRootView must come first. reset detaches and drops the view,
 * and setViewVisibility shows or hides it.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;

public abstract class SelfParkingViewController<T, V extends View> implements
		ISubController {

	protected T mData;
	protected V mView;

	protected Context mContext;
	protected LinearLayout lineLltView;

	public void setData(T data) {
		this.mData = data;
	}

	@Override
	public void setViewVisibility(int visibility) {
		if (mView != null) {
			// The slide-up plays only when the view is becoming visible from not shown.
			if (visibility == View.VISIBLE && !mView.isShown()) {
				mView.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.anim_slide_up));
			}
			mView.setVisibility(visibility);
		}
	}

	@Override
	public void reset() {
		if (mView != null) {
			lineLltView.removeView(mView);
			mView = null;
		}

	}

	@Override
	public void setRootView(Context context, LinearLayout rootView) {
		this.mContext = context;
		this.lineLltView = rootView;
	}

}
