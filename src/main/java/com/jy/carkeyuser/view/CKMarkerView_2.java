/*
 * Map-marker view like CKMarkerView with an extra amount text. It inflates item_marker_2 into
 * itself and can swap the image. By type it decides whether the label shows and which of two
 * amount views gets amount_txt. showTxt and closeTxt only toggle the label.
 */
package com.jy.carkeyuser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CKMarkerView_2 extends LinearLayout {
	private final static int NO_SHOW_TXT =0;
	private final static int SHOW_TXT =1;
	private final static int SHOW_TXT_SPECIAL =2;
	
	TextView markerText;
	ImageView markerImage;
	int type;
	String txt;
	Context context;
	View.OnClickListener clickListener;
	int resID = 0;
	TextView item_car_amount;
	private TextView item_car_amount_label;
	String amount_txt;
	public CKMarkerView_2(Context context,String txt,int type,String amount_txt) {
		super(context);
		this.context = context;
		this.txt = txt;
		this.type = type;
		this.amount_txt = amount_txt;
		initView();
	}
	
	/**
	 * The arguments come in a different order from the other constructor: here the amount text
	 * comes before type.
	 */
	public CKMarkerView_2(Context context,String txt,String amount_txt,int type,int imageId) {
		super(context);
		this.context = context;
		this.txt = txt;
		this.type = type;
		this.resID = imageId;
		this.amount_txt =amount_txt;
		initView();
	}

	public void initView() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_marker_2, this);
		markerText = (TextView)view.findViewById(R.id.item_marker);
		markerImage = (ImageView)view.findViewById(R.id.item_marker_img);
		item_car_amount = (TextView)view.findViewById(R.id.item_car_amount);
		item_car_amount_label = (TextView)view.findViewById(R.id.item_car_amount_label);
		if(resID != 0){
			markerImage.setImageResource(resID);
		}
		// Type 0 hides the label and writes no amount. Type 1 shows txt and puts the amount in
		// item_car_amount. Type 2 shows txt and puts the amount in item_car_amount_label instead,
		// leaving item_car_amount untouched.
		if(type == NO_SHOW_TXT){
			markerText.setVisibility(View.GONE);
		}
		if(type == SHOW_TXT){
			markerText.setVisibility(View.VISIBLE);
			markerText.setText(txt);
			item_car_amount.setText(amount_txt+"");
		}
		if(type == SHOW_TXT_SPECIAL){
			markerText.setVisibility(View.VISIBLE);
			markerText.setText(txt);
			item_car_amount_label.setText(""+amount_txt);
		}

	}
	public void showTxt(){
		markerText.setVisibility(View.VISIBLE);
		
	}
	public void closeTxt(){
		markerText.setVisibility(View.GONE);
		
	}
}
