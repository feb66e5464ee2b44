package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.ui.view.TopBarView.OnRightClickListener;

class SelfParkingController$8
  implements OnRightClickListener
{
  final SelfParkingController controller;

  SelfParkingController$8(SelfParkingController controller)
  {
    this.controller = controller;
  }

  /**
   * This button is set only for Bluetooth orders and cancels the order.
   */
  public void onRightClick()
  {
    this.controller.sendCancelBLEOrder();
  }
}
