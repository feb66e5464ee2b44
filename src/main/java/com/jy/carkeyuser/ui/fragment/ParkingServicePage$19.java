/*
 * Dialog button listener that dismisses the dialog and then cancels the order through
 * ParkingServiceImpl.cancelOrder.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

class ParkingServicePage$19 implements android.content.DialogInterface.OnClickListener {
			final ParkingServicePage page;

			ParkingServicePage$19(ParkingServicePage page) {
				this.page = page;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ParkingServiceImpl.cancelOrder(page);
			}
		}
