package com.jy.carkeyuser.ui.view.controller.selfpark;

/**
 * Cover clicks during an active order: detail opens the garage page, GPS starts navigation.
 */
class SelfParkingController$7
  implements SelfParkingCoverController$OnGpsAndDetailClickListener
{
  final SelfParkingController this$0;

  SelfParkingController$7(SelfParkingController controller)
  {
    this.this$0 = controller;
  }

  public void onDetailClick(String garageGuid)
  {
    this.this$0.pageTurnController.turnParkingDetail(garageGuid);
  }

  public void onGpsClick(double lat, double lng)
  {
    this.this$0.pageTurnController.turnNavigation(lat, lng);
  }
}
