package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingBillingController.OnCaptchaChangeListener;

class SelfParkingController$3
  implements OnCaptchaChangeListener
{
  final SelfParkingController controller;

  SelfParkingController$3(SelfParkingController controller)
  {
    this.controller = controller;
  }

  public void onExitPassClick(boolean isCloud_PMS, SelfParkOrderInfo selfParkOrderInfo)
  {
    // isCloud_PMS orders pay through the H5 page. Others request an exit code, and their type is
    // copied onto the returned order.
    if (isCloud_PMS)
    {
      this.controller.pageTurnController.turnH5PayForCloudPMS(selfParkOrderInfo.getOrderId());
      return;
    }
    this.controller.initExitParking(selfParkOrderInfo.getType());
  }
}
