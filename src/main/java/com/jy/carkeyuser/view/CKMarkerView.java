/*
 * Map-marker view that inflates item_marker into itself, can swap in a different image, and shows
 * or hides its label by type. showTxt and closeTxt toggle the label later and rely on initView
 * having run, which both constructors do.
 */
package com.jy.carkeyuser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CKMarkerView extends LinearLayout {
	private final static int NO_SHOW_TXT =0;
	private final static int SHOW_TXT =1;
	
	TextView markerText;
	ImageView markerImage;
	int type;
	String txt;
	Context context;
	View.OnClickListener clickListener;
	int resID = 0;
	public CKMarkerView(Context context,String txt,int type) {
		super(context);
		this.context = context;
		this.txt = txt;
		this.type = type;
		initView();
	}
	
	public CKMarkerView(Context context,String txt,int type,int imageId) {
		super(context);
		this.context = context;
		this.txt = txt;
		this.type = type;
		this.resID = imageId;
		initView();
	}

	public void initView() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_marker, this);
		markerText = (TextView)view.findViewById(R.id.item_marker);
		markerImage = (ImageView)view.findViewById(R.id.item_marker_img);
		// resID 0 means no image was given, so the layout's own image stays.
		if(resID != 0){
			markerImage.setImageResource(resID);
		}
		// Type 0 hides the label and type 1 shows it with txt; any other type leaves the label as
		// the layout declares it, and txt goes unused.
		if(type == NO_SHOW_TXT){
			markerText.setVisibility(View.GONE);
		}
		if(type == SHOW_TXT){
			markerText.setVisibility(View.VISIBLE);
			markerText.setText(txt);
		}

	}
	public void showTxt(){
		markerText.setVisibility(View.VISIBLE);
		
	}
	public void closeTxt(){
		markerText.setVisibility(View.GONE);
		
	}
}
