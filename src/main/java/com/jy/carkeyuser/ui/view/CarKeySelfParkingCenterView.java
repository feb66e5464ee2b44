/*
 * Renders the self-park card at the map centre: a title, a message line, an optional GPS
 * navigation link and a more image. setModel picks a layout by the TITLE, TITLEGPS, TITLECENTER
 * and DISTANCE constants, while setTitle and setMessage fill in the text. Taps on the GPS link and
 * the central info row go to listeners that can be registered at any time, because each is
 * null-checked when the tap happens.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CarKeySelfParkingCenterView extends LinearLayout{
	private TextView titleTxtView;
	private TextView messageTxtView;
	
	OnMoreClickListener moreClickListener;
	OnNavigationClickListener navigationClickListener;


	public CarKeySelfParkingCenterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CarKeySelfParkingCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarKeySelfParkingCenterView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		String infService = Activity.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(infService);
		inflater.inflate(R.layout.view_selfpark_mapcenter, this);
		
		titleTxtView=(TextView) findViewById(R.id.view_center_title_tv);
		messageTxtView=(TextView) findViewById(R.id.view_center_message_tv);
		// 空监听，仅用于消费自身的点击事件
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// The GPS link forwards taps to navigationClickListener, and the info row forwards them to
		// moreClickListener.
		TextView gpsTxtView=(TextView) findViewById(R.id.selfpark_info_gps);
		gpsTxtView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(navigationClickListener!=null){
					navigationClickListener.onClick(v);
				}
				
			}
		});
		
		findViewById(R.id.selfpark_info_ll).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(moreClickListener!=null){
					moreClickListener.onClick(v);
				}
				
			}
		});
		
	}
	
	
	public void setMessage(String text){
		messageTxtView.setText(text);
	}
	
	/**
	 * Values for setModel. Any other value gets the visible message, hidden GPS link, white title
	 * and parking background, with no gravity change.
	 */
	public static final int TITLE=1;
	public static final int TITLEGPS=2;
	public static final int TITLECENTER=3;
	public static final int DISTANCE=4;
	
	/**
	 * Each call hides the more image. TITLE hides the message and centres the row, TITLEGPS shows
	 * the GPS link and its image and left-aligns the row, and TITLECENTER centres the row and puts
	 * the arrow right of the message. DISTANCE hides the pointer and uses the parked background
	 * with a black title, while the other models use the parking background with a white title.
	 */
	public void setModel(int model){
		messageTxtView.setVisibility(model==TITLE?View.GONE:View.VISIBLE);
		findViewById(R.id.selfpark_info_gps_image).setVisibility(model==TITLEGPS?View.VISIBLE:View.GONE);
		findViewById(R.id.selfpark_info_gps).setVisibility(model==TITLEGPS?View.VISIBLE:View.GONE);
		findViewById(R.id.view_center_jiao_img).setVisibility(model==DISTANCE?View.GONE:View.VISIBLE);
		findViewById(R.id.selfpark_info_more).setVisibility(View.GONE);
		findViewById(R.id.map_main_dingche).setBackgroundResource(model==DISTANCE?R.drawable.parked_here_bg:R.drawable.parking_here_bg);
		
		
		titleTxtView.setTextColor(model==DISTANCE?getResources().getColor(R.color.black):Color.WHITE);
		LinearLayout centerll=(LinearLayout) findViewById(R.id.selfpark_info_ll);
		// Gravity and the arrow drawable are only ever set here, never cleared. So DISTANCE keeps
		// the previous gravity, and a later non-TITLECENTER model keeps an arrow added earlier.
		if(model==TITLE){
			centerll.setGravity(Gravity.CENTER);
		}else if(model==TITLECENTER){
			centerll.setGravity(Gravity.CENTER);
			// Bounds are set explicitly because setCompoundDrawables uses them as given.
			Drawable drawable = getResources().getDrawable(R.drawable.map_main_gps_arrow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			messageTxtView.setCompoundDrawables(null, null, drawable, null);
			
		}else if(model==TITLEGPS){
			centerll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}
		
	}
	
	
	
	
	/**
	 * Call this after setModel, since setModel hides the more image each time.
	 */
	public void setMoreImageVisibility(int visibility){
		findViewById(R.id.selfpark_info_more).setVisibility(visibility);
	}
	
	
	public void setTitle(String text){
		titleTxtView.setText(text);
	}
	
	public void setOnMoreClickListener(OnMoreClickListener listener){
		this.moreClickListener=listener;
	}
	
	public interface OnMoreClickListener{
		public void onClick(View view);
	}
	
	
	public void setOnNavigationClickListener(OnNavigationClickListener listener){
		navigationClickListener=listener;
	}
	
	public interface OnNavigationClickListener{
		public void onClick(View view);
	}
	
	public interface OnViewClickListener{
		public void onClick(View view);
	}
	
	
	
	

}
