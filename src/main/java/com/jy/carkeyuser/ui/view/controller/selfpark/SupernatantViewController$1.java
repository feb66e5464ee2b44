package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyPositionTrafficView.OnClickChangeListener;

class SupernatantViewController$1 implements OnClickChangeListener {
	final SupernatantViewController controller;

	SupernatantViewController$1(SupernatantViewController controller) {
		this.controller = controller;
	}
	  
	 @Override
	 public void onPositionClick(View view)
	 {
	   // Position clicks are forwarded only when a listener is registered.
	   if (this.controller.controllerListener != null) {
	     this.controller.controllerListener.onPositionClick(view);
	   }
	 }


	@Override
	public void onTrafficChecked(View view, boolean isChecked) {
		// The traffic toggle is applied to the map directly and not forwarded. aMap must already
		// be set.
		this.controller.aMap.setTrafficEnabled(isChecked);
	}
}
