/*
 * Dialog button listener that dismisses the dialog and moves the map to the stored end point.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class ParkingServicePage$7 implements android.content.DialogInterface.OnClickListener {
   final ParkingServicePage page;
   final LatLng endLatLng;

   ParkingServicePage$7(ParkingServicePage page, LatLng endLatLng) {
    this.page = page;
    this.endLatLng = endLatLng;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(endLatLng);
    // The camera animates to endLatLng over 800 ms with no callback, so nothing runs when the move
    // ends.
    page.aMap.animateCamera(cameraUpdate, 800, null);
   }
  }
