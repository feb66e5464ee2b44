/*
 * Extends the web-bridge AppSystemUtils base and overrides telDialPhone to open the system dialer.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.AppSystemUtils;

public class CKUserAppSystemUtils extends AppSystemUtils {

	public CKUserAppSystemUtils(Activity mActivity, WebView mwebView) {
		super(mActivity, mwebView);
	}

	/**
	 * 拨打电话
	 */
	@Override
	public void telDialPhone(final String phoneNo) {
		// Adds the tel: scheme only when it is absent, so "123" and "tel:123" both become tel:123;
		// ACTION_DIAL shows the number without placing a call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNo.startsWith("tel:") ? phoneNo : "tel:" + phoneNo));
		activity.startActivity(intent);
	}
}
