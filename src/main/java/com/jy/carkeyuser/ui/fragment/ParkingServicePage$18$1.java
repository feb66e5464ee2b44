/*
 * Positive-button listener for the 415 dialog of ParkingServicePage$18; it only dismisses the
 * dialog.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

 class ParkingServicePage$18$1 implements android.content.DialogInterface.OnClickListener {
   final ParkingServicePage$18 request;

   ParkingServicePage$18$1(ParkingServicePage$18 request) {
    this.request = request;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
   }
  }
