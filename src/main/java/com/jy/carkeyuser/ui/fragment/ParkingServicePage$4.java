/*
 * Forwards the map centre view's top-line layout to initMapCenterView so the page fills it.
 */
package com.jy.carkeyuser.ui.fragment;

import android.widget.LinearLayout;

import com.jy.carkeyuser.ui.view.CarKeyMapCenterView$OnCreateTopLine;

class ParkingServicePage$4 implements CarKeyMapCenterView$OnCreateTopLine {
 final ParkingServicePage page;

 ParkingServicePage$4(ParkingServicePage page) {
  this.page = page;
 }

 @Override
 public void onCreate(LinearLayout contentLayout) {
  page.initMapCenterView(contentLayout);
 }
}
