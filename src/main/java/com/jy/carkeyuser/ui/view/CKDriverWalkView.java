/*
 * A view group that inflates the ck_driver_walk_view layout into itself and shows one line of
 * distance and time text. The constructor runs initView, and after that setInfo replaces the text.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.application.CarKeyApplication;

public class CKDriverWalkView extends LinearLayout{
	TextView distance_time; 

	public CKDriverWalkView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The layout is inflated through the application's image context, not the constructor's
	 * context, and is attached to this view. distance_time must be found here before setInfo is
	 * called, or setInfo throws a NullPointerException.
	 */
	public void initView() {
		LayoutInflater inflater = (LayoutInflater) CarKeyApplication.getContextForImage()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ck_driver_walk_view, this);

		distance_time = (TextView) view.findViewById(R.id.distance_time);

	}

	public void setInfo(String disInfo) {
		distance_time.setText(disInfo);

	}


}
