package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingNearGarageController.OnCaptchaChangeListener;

/**
 * Forwards nearby-garage panel clicks to the controller and page router.
 */
class SelfParkingController$1
  implements OnCaptchaChangeListener
{
  final SelfParkingController controller;

  SelfParkingController$1(SelfParkingController controller)
  {
    this.controller = controller;
  }

  public void onDetailClick(String garageGuid)
  {
    this.controller.pageTurnController.turnParkingDetail(garageGuid);
  }

  // 根据不同的开闸类型，请求不用的开闸接口(1.二维码，3.蓝牙)
  public void onEntryPassClick(NearGarageInfo nearGarageInfo)
  {
    // Opening way 1 requests an entry code, and 3 falls through to Bluetooth subscribe. Any other
    // way does nothing.
    switch (nearGarageInfo.getOpeningWay())
    {
    default:
      return;
    case 1:
      this.controller.getEntryPassInfo(nearGarageInfo);
      return;
    case 3:
    }
    this.controller.initSubscriberByBLE(nearGarageInfo);
  }

  public void onGpsClick(double lat, double lng)
  {
    this.controller.pageTurnController.turnNavigation(lat, lng);
  }
}
