package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingEnteringController.OnCaptchaChangeListener;

class SelfParkingController$2
  implements OnCaptchaChangeListener
{
  final SelfParkingController controller;

  SelfParkingController$2(SelfParkingController controller)
  {
    this.controller = controller;
  }

  /**
   * Fetches the service number first. The dialer opens only on a successful reply.
   */
  public void onCallPhone()
  {
    this.controller.getCallPhone();
  }
}
