/*
 * Sets the rotation of the CarHeadOffset's marker to the Float in each message's obj. It returns
 * false, so the Handler's own handleMessage runs after it.
 */
package com.jy.carkeyuser.ui.view;

import android.os.Handler;
import android.os.Message;

class MarkerRotateCallback implements Handler.Callback {
	final CarHeadOffset offset;

	MarkerRotateCallback(CarHeadOffset offset) {
		this.offset = offset;
	}
	@Override
	public boolean handleMessage(Message msg) {
		float obtain= (Float)msg.obj;
		offset.marker.setRotateAngle(obtain);
		return false;
	}

}
