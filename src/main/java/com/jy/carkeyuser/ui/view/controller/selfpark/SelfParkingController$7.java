package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingCoverController.OnGpsAndDetailClickListener;

/**
 * Cover clicks during an active order: detail opens the garage page, GPS starts navigation.
 */
class SelfParkingController$7
  implements OnGpsAndDetailClickListener
{
  final SelfParkingController controller;

  SelfParkingController$7(SelfParkingController controller)
  {
    this.controller = controller;
  }

  public void onDetailClick(String garageGuid)
  {
    this.controller.pageTurnController.turnParkingDetail(garageGuid);
  }

  public void onGpsClick(double lat, double lng)
  {
    this.controller.pageTurnController.turnNavigation(lat, lng);
  }
}
