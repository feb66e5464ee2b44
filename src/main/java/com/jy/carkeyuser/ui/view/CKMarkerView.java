/*
 * A map marker view that inflates ck_makerview into itself and picks, from a type code and an
 * optional image resource, which of its text, line and park parts are visible. The constructors
 * store txt, type and resID before calling initView, so initView reads them when it sets the first
 * state. Later calls change the image, text, line visibility and background alpha on the inflated
 * children. The status resource ID is only stored and returned.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.application.CarKeyApplication;

public class CKMarkerView extends LinearLayout {
	ImageView markerImage;
	TextView markerText;
	ImageView item_maker_jiao;
	ImageView show_park_img;
	private LinearLayout show_line_llt;
	private RelativeLayout show_park_rlt;


	/**
	 * The type codes checked in initView. A type other than 0, 1 or 2 leaves the layout's
	 * defaults, except that show_park_rlt is hidden.
	 */
	private static final int  NO_SHOW_TXT=0;//不显示文字
	private static final int  SHOW_TXT=1;//显示文字
	private static final int  SHOW_IMG=2;//显示图片(特殊)


	Context context;
	String txt;
	int type;
	/**
	 * A value of 0 means no image was given, so initView keeps the layout's own image.
	 */
	int resID=0;
	int sresId;

	/**
	 * type stays 0 here, so initView treats this view as NO_SHOW_TXT and hides the text and the
	 * park area.
	 */
	public CKMarkerView(Context context) {
		super(context);
		initView();
	}
	public CKMarkerView(Context context,String txt,int type) {
		super(context);
		this.context=context;
		this.txt=txt;
		this.type=type;
		initView();


	}
	public CKMarkerView(Context context,String txt,int type,int resID) {
		super(context);
		this.context=context;
		this.txt=txt;
		this.type=type;
		this.resID=resID;
		initView();


	}
	public int getMarkerImageResource() {
		return resID;
	}

	/**
	 * Sets the image and records the ID, so getMarkerImageResource reports the latest image.
	 */
	public void setMarkerImageResource(int resID){
		markerImage.setImageResource(resID);
		this.resID=resID;
	}

	public Drawable getMarkerLineView() {
		return show_park_rlt.getBackground();

	}


	public void setMarkerText(String text){
		markerText.setText(text);
	}


	public String getMarkerTitle(){
		return markerText.getText().toString();
	}

	public void setMarkerLineVisibility(int visibility){
		show_park_rlt.setVisibility(visibility);
	}

	public boolean isShowMarkLine(){
		return (show_park_rlt.getVisibility()==View.VISIBLE);
	}

	public void setStatusVisibility(int visibility){
	}
	/**
	 * Only stored for getStatusResource; no child view is changed here.
	 */
	public void setStatusResource(int sresId){
		this.sresId=sresId;
	}
	public int getStatusResource(){
		return sresId;
	}




	/**
	 *
	 * 设置Marker透明度
	 **/
	public void setMarkerAlpha(int alpha) {
		// Drawable.setAlpha takes 0 (transparent) to 255 (opaque). Each of the three views must
		// have a background drawable, or getBackground returns null and the call throws.
		show_line_llt.getBackground().setAlpha(alpha);
		item_maker_jiao.getBackground().setAlpha(alpha);
		markerText.getBackground().setAlpha(alpha);

	}

	public void closeTxt() {
		markerText.setVisibility(View.GONE);
	}
	public void showTxt() {
		markerText.setVisibility(View.VISIBLE);
	}


	/**
	 * Must run after the constructor fields are set, because the type and resID branches read
	 * them.
	 */
	public void initView() {

		LayoutInflater	inflater=(LayoutInflater)CarKeyApplication.getContextForImage().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.ck_makerview, this);
		markerText=(TextView)view.findViewById(R.id.item_car_name);
		markerImage=(ImageView)view.findViewById(R.id.item_car_pic);
		item_maker_jiao=(ImageView)view.findViewById(R.id.item_maker_jiao);
		show_park_rlt=(RelativeLayout)view.findViewById(R.id.show_park_rlt);
		show_line_llt=(LinearLayout)view.findViewById(R.id.show_line_llt);


		// The park area starts hidden, and only types 1 and 2 turn it back on.
		show_park_rlt.setVisibility(View.GONE);

		if (resID!=0) {
			markerImage.setImageResource(resID);
		}
		if (type==NO_SHOW_TXT) {
			markerText.setVisibility(View.GONE);
			show_park_rlt.setVisibility(View.GONE);
		}

		if (type==SHOW_TXT) {
			markerText.setVisibility(View.VISIBLE);
			markerText.setText(txt);
			show_park_rlt.setVisibility(View.VISIBLE);
		}
		// Type 2 shows the park area but hides the corner image and the line container. The text
		// visibility is left as the layout defines it.
		if (type==SHOW_IMG) {
			show_park_rlt.setVisibility(View.VISIBLE);
			item_maker_jiao.setVisibility(View.GONE);
			show_line_llt.setVisibility(View.GONE);
		}

	}


}
