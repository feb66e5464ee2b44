/*
 * Builds a map marker view by inflating recommend_map_icon into itself, then lets callers switch
 * the active_icon image between an active and a disabled drawable and show or hide the info_layout
 * section.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;

public class RecommendMapIconView extends LinearLayout {
	public RecommendMapIconView(Context context){
		super(context);
		init(context);
	}

	public RecommendMapIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecommendMapIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	
	
	/**
	 * Each constructor ends here, so the inflated children exist before any state method looks
	 * them up by id.
	 */
	private void init(Context context){
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.recommend_map_icon, this);
	}


	public void activeState(){
		((ImageView)findViewById(R.id.active_icon)).setImageDrawable(
				getContext().getResources().getDrawable(R.drawable.active_icon)	
		);
	}

	public void unActiveState(){
		((ImageView)findViewById(R.id.active_icon)).setImageDrawable(
				getContext().getResources().getDrawable(R.drawable.disable_icon)
		);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden section also stops taking layout space.
	 */
	public void hideInfo(){
		findViewById(R.id.info_layout).setVisibility(View.GONE);
	}
	
	
	public void showInfo(){
		findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
	}
}
