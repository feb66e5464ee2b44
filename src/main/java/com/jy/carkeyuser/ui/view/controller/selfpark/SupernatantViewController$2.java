package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyUsuallyAddressView.OnClickChangeListener;

class SupernatantViewController$2 implements OnClickChangeListener {
	final SupernatantViewController controller;

	SupernatantViewController$2(SupernatantViewController controller) {
		this.controller = controller;
	}
	  
	@Override
	public void onClick(View view, int position)
	{
	    // Forwards the tapped item's position and is ignored when no listener is registered.
	    if (this.controller.controllerListener != null) {
	        this.controller.controllerListener.onUsuallyClickChange(view, position);
	    }
	}
}
