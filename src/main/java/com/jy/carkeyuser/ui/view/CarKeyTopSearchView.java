/*
 * Clickable top bar that inflates a search layout holding a title and an address text. A click
 * anywhere on the bar goes to the optional OnViewClickListener, which receives the bar itself
 * rather than the child that was touched. With no listener set, clicks are ignored. The address
 * text serves as the bar's message, read and written through getMessage and setMessage.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CarKeyTopSearchView extends RelativeLayout {

	public CarKeyTopSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CarKeyTopSearchView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CarKeyTopSearchView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// Both text views are looked up once here, so every setter below needs this inflated
		// layout to contain their ids.
		LayoutInflater.from(context).inflate(
				R.layout.view_top_search, this);
		view_search_addr_tv=(TextView)findViewById(R.id.view_search_addr_tv);
		view_search_title_tv=(TextView)findViewById(R.id.view_search_title_tv);
		
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(viewClickListener!=null){
					viewClickListener.onClick(CarKeyTopSearchView.this);
				}
			}
		});
		
	}
	
	private TextView view_search_title_tv;
	private TextView view_search_addr_tv;
	
	public String getMessage(){
		return view_search_addr_tv.getText().toString();
	}
	
	public void setMessage(String msg){
		view_search_addr_tv.setText(msg);
	}
	
	public void setOnViewBackgroundColor(int color){
		// Colours only the address container, not the whole bar.
		findViewById(R.id.view_search_addr_le).setBackgroundColor(color);
	}
	public void setOnViewBackgroundResource(int res){
		findViewById(R.id.view_search_addr_le).setBackgroundResource(res);
	}
	
	OnViewClickListener viewClickListener;
	
	public void setOnViewClickListener(OnViewClickListener listener){
		this.viewClickListener=listener;
	}
	
	public interface OnViewClickListener{
		public void onClick(View v);
	}
	
	public void setTitle(String title){
		view_search_title_tv.setText(title);
	}
}
