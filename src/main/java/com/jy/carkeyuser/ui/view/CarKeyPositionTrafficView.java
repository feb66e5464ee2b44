/*
 * Provides the map's traffic toggle and my-position button, and reports taps to a single
 * OnClickChangeListener. The traffic state lives in resid, the drawable currently shown, which
 * each tap flips between normal and pressed. An InitLayoutSizeListener, once registered, squares
 * both buttons to the traffic button's measured height after layout.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CarKeyPositionTrafficView extends LinearLayout{
	
	TextView main_map_traffic;
	/**
	 * Doubles as the toggle state: the normal drawable means traffic off and the pressed drawable
	 * means on.
	 */
	int resid;
	OnClickChangeListener changeListener;

	public CarKeyPositionTrafficView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CarKeyPositionTrafficView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarKeyPositionTrafficView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		String infService = Activity.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(infService);
		inflater.inflate(R.layout.view_main_position_traffic, this);
		
		resid=R.drawable.main_map_traffic_normal;
		main_map_traffic=(TextView) findViewById(R.id.main_map_traffic);
		main_map_traffic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean tranffic;
				// Flips the state. Normal becomes pressed with tranffic true, and pressed becomes
				// normal with false.
				if(resid==R.drawable.main_map_traffic_normal){
					resid=R.drawable.main_map_traffic_press;
					tranffic=true;
				}else{
					resid=R.drawable.main_map_traffic_normal;
					tranffic=false;
				}
				
				// setCompoundDrawables uses the bounds as given, so the drawable is sized to its
				// minimum width and height before it is placed above the text.
				Drawable drawable = getResources().getDrawable(resid);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			    main_map_traffic.setCompoundDrawables(null, drawable, null, null);
			    
			    // With no listener set, the button still flips its icon.
			    if(changeListener!=null){
			    	changeListener.onTrafficChecked(v, tranffic);
			    }
				
			    
			}
		});
		
		
		ImageView main_map_position=(ImageView) findViewById(R.id.main_map_position);
		main_map_position.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(changeListener!=null){
			    	changeListener.onPositionClick(v);
			    }
				
			}
		});
		
		
		
	}
	
	
	public interface OnClickChangeListener{
		
		public void onTrafficChecked(View view,boolean trafficChecked);
		
		public void onPositionClick(View view);
		
	}
	
	
	
	/**
	 * Registering calls onTrafficChecked with false at once, so the new listener gets a
	 * traffic-off report straight away. Passing null just removes the listener.
	 */
	public void setOnClickChangeListener(OnClickChangeListener onChangeListener){
		this.changeListener=onChangeListener;
		
		
		if(this.changeListener!=null){
		  this.changeListener.onTrafficChecked(main_map_traffic, false);
		}
	}
	
	
	
	
	/**
	 * Runs on a layout pass and then unregisters itself, so it acts once. The traffic button
	 * becomes at least as wide as it is tall, and the position image takes that height as its
	 * minimum size, with padding of half the difference on every side. For example, height 90 and
	 * image width 50 give padding 20.
	 */
	public class InitLayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener{
		
		@Override
		public void onGlobalLayout() {
			int height = main_map_traffic.getHeight();
			main_map_traffic.setMinimumWidth(height);
			main_map_traffic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			
			ImageView main_map_position=(ImageView) findViewById(R.id.main_map_position);
			int padding=(height-main_map_position.getWidth())/2;
			main_map_position.setMinimumWidth(height);
			main_map_position.setMinimumHeight(height);
			main_map_position.setPadding(padding, padding, padding, padding);
		}
		
	}
	
	
	

}
