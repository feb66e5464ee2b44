/*
 * Builds a hint label for map dragging from view_drag_map, with its text and out-of-service
 * colouring fixed by the constructor arguments.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CarKeyParkingServiceDragHintView extends LinearLayout{
	
	private TextView view_center_title_tv;
	private boolean isOutOfService;
	private String hint;
	private RelativeLayout hint_parent;
	private boolean isHint,isAllService;
	private ImageView needshowvipmore;

	/**
	 * The fields are assigned before init because init reads them. Nothing shown here changes the
	 * label after construction.
	 */
	public CarKeyParkingServiceDragHintView(Context context, boolean isOutOfService,String hint) {
		super(context);
		this.isOutOfService=isOutOfService;
		this.hint=hint;
		init(context);
	}

	private void init(Context context) {
		String infService = Activity.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(infService);
		inflater.inflate(R.layout.view_drag_map, this);
		
		view_center_title_tv = (TextView) findViewById(R.id.view_center_title_tv);
		hint_parent = (RelativeLayout) findViewById(R.id.hint_parent);
		
		// Only the out-of-service case recolours the panel. Otherwise the layout's own background
		// stays.
		if(isOutOfService){
			hint_parent.setBackgroundColor(context.getResources().getColor(R.color.red_experience));
		}
		
		view_center_title_tv.setText(hint);
		
		
		
	}
	

}
