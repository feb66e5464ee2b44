/*
 * Click listener for the top search bar that opens the SearchPosition screen for a result.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView$OnViewClickListener;

class ParkingServicePage$1 implements CarKeyTopSearchView$OnViewClickListener {
 final ParkingServicePage page;

 ParkingServicePage$1(ParkingServicePage page) {
  this.page = page;
 }

 @Override
 public void onClick(View v) {
  Intent intent = new Intent(page.getActivity(), SearchPosition.class);
  // The reply comes back to the page's onActivityResult under request code 9005.
  page.startActivityForResult(intent, 9005);
 }
}
