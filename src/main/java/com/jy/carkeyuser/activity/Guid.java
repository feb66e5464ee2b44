/*
 * Shows the activity_guid layout and does no setup of its own.
 */
package com.jy.carkeyuser.activity;

import com.jy.carkeyuser.R;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_guid)
public class Guid extends CKBase{

	@Override
	void Init() {
	}
}
