package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.business.entity.NearGarageInfo;

class SelfParkingController$11
  implements SelfParkingCoverController$OnParkCoverClickListener
{
  final SelfParkingController this$0;

  SelfParkingController$11(SelfParkingController controller)
  {
    this.this$0 = controller;
  }

  /**
   * Loads the selected garage into the panel, then redraws with tag 1, the nearby-garage panel.
   */
  public void onClickSelect(NearGarageInfo nearGarageInfo)
  {
    this.this$0.nearGarageController.setData(nearGarageInfo);
    this.this$0.initReloadBottomView(1);
  }

  public void onCoverSelectHide()
  {
    // Tag 0 resets all bottom panels.
    this.this$0.resetBottomView(0);
  }
}
