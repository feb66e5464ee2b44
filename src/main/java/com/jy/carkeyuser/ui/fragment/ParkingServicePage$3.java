/*
 * Listener for the map's locate and traffic controls.
 */
package com.jy.carkeyuser.ui.fragment;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyPositionTrafficView$OnClickChangeListener;

class ParkingServicePage$3 implements CarKeyPositionTrafficView$OnClickChangeListener {
 final ParkingServicePage page;

 ParkingServicePage$3(ParkingServicePage page) {
  this.page = page;
 }

 @Override
 public void onPositionClick(View v) {
  // The locate button re-centres the map on the user's position.
  page.locationMyPosition();
 }

 @Override
 public void onTrafficChecked(View v, boolean isChecked) {
  // The traffic layer follows the checkbox state: checked turns it on, unchecked turns it off.
  if (isChecked) {
   page.aMap.setTrafficEnabled(true);
  } else {
   page.aMap.setTrafficEnabled(false);
  }
 }
}
