/*
 * A second marker layout, ck_makerview2, that shows a name and an amount figure next to an image.
 * The constructors store the text, type, amount and resource before initView, which inflates
 * through the stored context. So context must be assigned before initView runs. The type decides
 * whether the name block is hidden or which amount field gets the text.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CKMarkerView_2 extends LinearLayout {
	ImageView markerImage;
	TextView markerText;
	TextView item_car_amount;
	private TextView item_car_amount_label;
	OnClickListener clickListener;
	LinearLayout item_marker_ll;


	private static final int  NO_SHOW_TXT=0;//不显示文字
	private static final int  SHOW_TXT=1;//显示文字
	private static final int  SHOW_TXT_SPECIAL=2;//显示文字


	Context context;
	String txt;
	String amount_txt;
	int type;
	int resID=0;

	public CKMarkerView_2(Context context,String txt,int type,String amount_txt) {
		super(context);
		this.context=context;
		this.txt=txt;
		this.type=type;
		this.amount_txt=amount_txt;
		initView();


	}

	/**
	 * The order of type and amount here is the reverse of the other constructor's, so callers must
	 * match each signature.
	 */
	public CKMarkerView_2(Context context,String txt,String amount_txt,int type,int resID) {
		super(context);
		this.context=context;
		this.txt=txt;
		this.type=type;
		this.resID=resID;
		this.amount_txt=amount_txt;
		initView();


	}

	public void closeTxt() {
		markerText.setVisibility(View.GONE);
	}

	public void initView() {
		// This uses the constructor's context, unlike CKMarkerView, so the field must already be
		// set at this point.
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.ck_makerview2, this);
		item_marker_ll=(LinearLayout)view.findViewById(R.id.item_marker_ll);
		markerText=(TextView)view.findViewById(R.id.item_car_name);
		markerImage=(ImageView)view.findViewById(R.id.item_car_pic);
		item_car_amount=(TextView)view.findViewById(R.id.item_car_amount);
		item_car_amount_label=(TextView)view.findViewById(R.id.item_car_amount_lab);

		if (resID!=0) {
			markerImage.setImageResource(resID);
		}
		if (type==NO_SHOW_TXT) {

			// Type 0 hides the whole item_marker_ll container, not just the name text.
			item_marker_ll.setVisibility(View.GONE);
			markerText.setVisibility(View.GONE);

		}

		if (type==SHOW_TXT) {
			markerText.setVisibility(View.VISIBLE);
			markerText.setText(txt);
			// Type 1 writes the amount into item_car_amount, while type 2 writes it into the label
			// field item_car_amount_lab instead.
			item_car_amount.setText(""+amount_txt);

		}

		if (type==SHOW_TXT_SPECIAL) {
			markerText.setVisibility(View.VISIBLE);
			markerText.setText(txt);
			item_car_amount_label.setText(""+amount_txt);

		}

	}
	public void showTxt() {
		markerText.setVisibility(View.VISIBLE);

	}





}
