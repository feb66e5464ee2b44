package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.ui.view.TopBarView$OnRightClickListener;

class SelfParkingController$8
  implements TopBarView$OnRightClickListener
{
  final SelfParkingController this$0;

  SelfParkingController$8(SelfParkingController controller)
  {
    this.this$0 = controller;
  }

  /**
   * This button is set only for Bluetooth orders and cancels the order.
   */
  public void onRightClick()
  {
    this.this$0.sendCancelBLEOrder();
  }
}
