/*
 * Shows one screen whose button opens Splash through toActivity and then finishes. Back presses
 * are ignored, so the button is the only way forward.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.view.View;

import com.jy.carkeyuser.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_guid)
public class Guid extends CKBase {

	@OnClick(R.id.btn_in)
	public void onClick(View view) {
		Intent intent = new Intent(this, Splash.class);
		toActivity(intent);
		finish();
	}
	
	@Override
	void Init() {
		
	}
	
	@Override
	public void onBackPressed() {
	}
}
