package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingCoverController.OnParkCoverClickListener;

class SelfParkingController$11
  implements OnParkCoverClickListener
{
  final SelfParkingController controller;

  SelfParkingController$11(SelfParkingController controller)
  {
    this.controller = controller;
  }

  /**
   * Loads the selected garage into the panel, then redraws with tag 1, the nearby-garage panel.
   */
  public void onClickSelect(NearGarageInfo nearGarageInfo)
  {
    this.controller.nearGarageController.setData(nearGarageInfo);
    this.controller.initReloadBottomView(1);
  }

  public void onCoverSelectHide()
  {
    // Tag 0 resets all bottom panels.
    this.controller.resetBottomView(0);
  }
}
