/*
 * Click listener that sends message 1001 to the page's handler; the null check skips the message
 * when no handler exists.
 */
package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class ParkingServicePage$5 implements android.view.View.OnClickListener {
   final ParkingServicePage page;

   ParkingServicePage$5(ParkingServicePage page) {
    this.page = page;
   }

   @Override
   public void onClick(View v) {
    if (page.pspHandler != null) {
     page.pspHandler.sendEmptyMessage(1001);
    }
   }
  }
