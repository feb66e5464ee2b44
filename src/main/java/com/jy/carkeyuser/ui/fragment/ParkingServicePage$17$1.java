/*
 * Positive-button listener for the 415 dialog of ParkingServicePage$17; it only dismisses the
 * dialog.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

 class ParkingServicePage$17$1 implements android.content.DialogInterface.OnClickListener {
   final ParkingServicePage$17 request;

   ParkingServicePage$17$1(ParkingServicePage$17 request) {
    this.request = request;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
   }
  }
