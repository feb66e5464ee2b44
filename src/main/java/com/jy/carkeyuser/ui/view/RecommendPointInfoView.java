/*
 * Shows a recommended point's name, address and optional web image from an inflated recommend_info
 * layout, and reports taps on btn_info to a listener. setRecommendInfo fills the text views, keeps
 * the point in mData and then loads the image; a later click hands that same stored point to
 * OnInfoClickListener.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.RecommendPoint;
import com.lidroid.xutils.BitmapUtils;

public class RecommendPointInfoView extends LinearLayout implements View.OnClickListener {
	
	private OnInfoClickListener mOnInfoClickListener;
	private RecommendPoint mData;
	
	public RecommendPointInfoView(Context context) {
		super(context);
		init(context);
	}
	
	public RecommendPointInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public RecommendPointInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void bindControl(){
		findViewById(R.id.btn_info).setOnClickListener(this);
		// The root is also registered, but onClick only acts on btn_info's id, so a tap elsewhere
		// on the view does nothing here.
		setOnClickListener(this);
	}
	
	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.recommend_info, this);
		bindControl();
	}
	
	private void loadImage(){
		// Relies on mData already being set; a null or empty URL skips loading and leaves whatever
		// image web_img held before.
		if(!TextUtils.isEmpty(mData.getImgUrl())){
			ImageView imageView = (ImageView) findViewById(R.id.web_img);
			BitmapUtils bitmapUtils = new BitmapUtils(getContext());
			bitmapUtils.display(imageView, mData.getImgUrl());
		}
	}
	
	private void onInfoClick(){
		if(mOnInfoClickListener != null){
			// If no point has been set yet, the listener receives null.
			mOnInfoClickListener.onInfoClick(mData);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_info:
			onInfoClick();
			break;
		}
	}
	
	public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener){
		mOnInfoClickListener = onInfoClickListener;
	}
	
	public void setRecommendInfo(RecommendPoint pointInfo) {
		// A null point is ignored, keeping the previously shown texts and stored data.
		if(pointInfo != null){
			TextView tv_name = (TextView) findViewById(R.id.map_tv_name);
			TextView tv_address = (TextView) findViewById(R.id.map_tv_address);
			tv_name.setText(pointInfo.getName());
			tv_address.setText(pointInfo.getAddr());
			mData = pointInfo;
			loadImage();
		}
	}

	public interface OnInfoClickListener {
		public void onInfoClick(RecommendPoint recommendPoint);
	}
}
