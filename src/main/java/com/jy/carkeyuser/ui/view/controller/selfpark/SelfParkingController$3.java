package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;

class SelfParkingController$3
  implements SelfParkingBillingController$OnCaptchaChangeListener
{
  final SelfParkingController this$0;

  SelfParkingController$3(SelfParkingController controller)
  {
    this.this$0 = controller;
  }

  public void onExitPassClick(boolean isCloud_PMS, SelfParkOrderInfo selfParkOrderInfo)
  {
    // isCloud_PMS orders pay through the H5 page. Others request an exit code, and their type is
    // copied onto the returned order.
    if (isCloud_PMS)
    {
      this.this$0.pageTurnController.turnH5PayForCloudPMS(selfParkOrderInfo.getOrderId());
      return;
    }
    this.this$0.initExitParking(selfParkOrderInfo.getType());
  }
}
