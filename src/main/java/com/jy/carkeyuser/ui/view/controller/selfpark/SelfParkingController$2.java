package com.jy.carkeyuser.ui.view.controller.selfpark;

class SelfParkingController$2
  implements SelfParkingEnteringController$OnCaptchaChangeListener
{
  final SelfParkingController this$0;

  SelfParkingController$2(SelfParkingController controller)
  {
    this.this$0 = controller;
  }

  /**
   * Fetches the service number first. The dialer opens only on a successful reply.
   */
  public void onCallPhone()
  {
    this.this$0.getCallPhone();
  }
}
