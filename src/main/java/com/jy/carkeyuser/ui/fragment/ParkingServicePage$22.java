/*
 * Dialog button listener that only dismisses its dialog, leaving page state unchanged.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

class ParkingServicePage$22 implements android.content.DialogInterface.OnClickListener {
			final ParkingServicePage page;

			ParkingServicePage$22(ParkingServicePage page) {
				this.page = page;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}
