/*
 * Row of three address shortcuts, home, company and other, inflated from a layout. Each text view
 * gets its own ClickListener holding one of the USUALLY_ constants. A click passes the view and
 * that constant to the single OnClickChangeListener, and with none set the click is dropped.
 * InitLayoutSizeListener is a one-shot layout listener for sizing a view.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CarKeyUsuallyAddressView extends LinearLayout {

	/**
	 * Click types handed to the listener unchanged, 1 to 3.
	 */
	public final static int USUALLY_HOME=1;
	public final static int USUALLY_COMPANY=2;
	public final static int USUALLY_OTHER=3;
	public CarKeyUsuallyAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CarKeyUsuallyAddressView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CarKeyUsuallyAddressView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater.from(context).inflate(
				R.layout.view_usually_address, this);
		TextView home_iv=(TextView)findViewById(R.id.home_iv);
		home_iv.setOnClickListener(new ClickListener(USUALLY_HOME));
		TextView company_iv=(TextView)findViewById(R.id.company_iv);
		company_iv.setOnClickListener(new ClickListener(USUALLY_COMPANY));		
		TextView other_iv=(TextView)findViewById(R.id.other_iv);	
		other_iv.setOnClickListener(new ClickListener(USUALLY_OTHER));
	}
	
	// Makes the view at least as wide as it is tall once laid out
	public class InitLayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener{
		private View view;
		public InitLayoutSizeListener(View view){
			this.view=view;
		}

		@Override
		public void onGlobalLayout() {
		    // The height is only known after layout, which is why this runs from the global layout
		    // callback; for example, a 48-pixel-tall view gets a minimum width of 48.
		    int height=view.getHeight();
		    view.setMinimumWidth(height);
		    // Removing itself makes the sizing run once, on the first layout pass after the
		    // listener is added.
		    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		
	}
	
	public class ClickListener implements OnClickListener{
		private int type;
		ClickListener(int type){
			this.type=type;
		}
		@Override
		public void onClick(View view) {
			if(changeListener!=null){
				changeListener.onClick(view, type);
			}
		}
	}
	
	OnClickChangeListener changeListener;
	public void setOnClickChangeListener (OnClickChangeListener listener){
		changeListener=listener;
	}
	
	public interface OnClickChangeListener{
		public void onClick(View view,int type);
	} 
}
