/*
 * Dialog button listener that shuts the app down after dismissing the dialog.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ParkingServicePage$21 implements android.content.DialogInterface.OnClickListener {
			final ParkingServicePage page;

			ParkingServicePage$21(ParkingServicePage page) {
				this.page = page;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The parent activity is finished and Umeng analytics is told about the process
				// kill before System.exit(0) ends the process.
				page.getParent().finish();
				MobclickAgent.onKillProcess(page.getActivity());
				System.exit(0);
			}
		}
