/*
 * Inflates item_center_view_layout into this LinearLayout and keeps its image and line container
 * so callers can change them. The caller fills the line container through an OnCreateTopLine
 * callback, which runs at once and only once per call, on the same thread.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;

/**
 *项目名称CarKey
 * 类描述：地图信息selector
 */
public class CarKeyMapCenterView extends LinearLayout {

	private ImageView item_center_img;
	private LinearLayout show_line_llt;

	public CarKeyMapCenterView(Context context) {
		super(context);
		init(context);
	}
	public CarKeyMapCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarKeyMapCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_center_view_layout, this);
		item_center_img = (ImageView) findViewById(R.id.item_center_img);
		show_line_llt = (LinearLayout) findViewById(R.id.show_line_llt);
	}

	/**
	 * Despite the name, this toggles the center image.
	 */
	public void setBottomVisibility(int visibility){
		item_center_img.setVisibility(visibility);
	}

	public void setItemImageResource(int resId){
		item_center_img.setImageResource(resId);
	}

	/**
	 * Calls the listener immediately with the container; a null listener is ignored.
	 */
	public void setOnCreateTopLine(OnCreateTopLine listener){
		if(listener != null){
			listener.onCreate(show_line_llt);
		}
	}

	public void setTopLineVisibility(int visibility){
		show_line_llt.setVisibility(visibility);
	}

	public interface OnCreateTopLine{
		void onCreate(LinearLayout linearLayout);
	}
}
