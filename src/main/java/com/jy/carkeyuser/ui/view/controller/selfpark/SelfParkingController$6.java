package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.GetSelfParkEntryRet;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * Handles the exit-code reply.
 */
class SelfParkingController$6
  implements OnNetworkAccessListener<GetSelfParkEntryRet>
{
  final SelfParkingController controller;
  final int val$type;

  SelfParkingController$6(SelfParkingController controller, int type)
  {
    this.controller = controller;
    this.val$type = type;
  }

  public void onFailure()
  {
    this.controller.toast(R.string.selfpark_request_failed);
  }

  public void onSuccess(GetSelfParkEntryRet ret)
  {
    if (!ApiChecker.checkIsOk(ret))
    {
      if (ret != null)
      {
        this.controller.toast(ret.getMsg());
        return;
      }
    }
    else
    {
      SelfParkOrderInfo data = ret.getData();
      // Status 3 makes changeStatus hand off to the exit page. The type passed to initExitParking
      // overrides the reply's type.
      data.setStatus(3);
      data.setType(this.val$type);
      this.controller.changeStatus(data);
      return;
    }
  }
}
