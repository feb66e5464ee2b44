/*
 * Camera-animation callback that, once the move ends, checks the map centre against the service
 * polygons.
 */
package com.jy.carkeyuser.ui.fragment;

import com.amap.api.maps.AMap$CancelableCallback;

class ParkingServicePage$8 implements AMap$CancelableCallback {
 final ParkingServicePage page;

 ParkingServicePage$8(ParkingServicePage page) {
  this.page = page;
 }
 
 @Override
    public void onFinish() {
     // Inside the polygons outService is cleared; outside, configOrderGetPosition takes over. A
     // cancelled animation does neither.
     if (ParkingServiceImpl.isInServiceArea(page.aMap.getCameraPosition().target, page.mapPolyGon)) {// 在服务范围内
      page.outService = false;
     } else {// 不在服务范围内
      page.configOrderGetPosition();
     }
    }
    
    @Override
    public void onCancel() {
    }

  }
