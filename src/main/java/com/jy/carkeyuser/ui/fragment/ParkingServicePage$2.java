/*
 * Frequent-address click listener that forwards the clicked view and position to
 * ParkingServiceImpl.toImplUsuallyAddrCilck.
 */
package com.jy.carkeyuser.ui.fragment;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyUsuallyAddressView$OnClickChangeListener;

class ParkingServicePage$2 implements CarKeyUsuallyAddressView$OnClickChangeListener {
 final ParkingServicePage page;

 ParkingServicePage$2(ParkingServicePage page) {
  this.page = page;
 }

 @Override
 public void onClick(View v, int pos) {
  ParkingServiceImpl.toImplUsuallyAddrCilck(v, pos, page);
 }
}
