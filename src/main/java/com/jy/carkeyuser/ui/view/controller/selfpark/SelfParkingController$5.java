package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.WorkPhone;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.SelfParkCallPhoneRet;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * Handles the service phone reply. Success opens the dialer with the returned number.
 */
class SelfParkingController$5
  implements OnNetworkAccessListener<SelfParkCallPhoneRet>
{
  final SelfParkingController controller;

  SelfParkingController$5(SelfParkingController controller)
  {
    this.controller = controller;
  }

  public void onFailure()
  {
    this.controller.toast(R.string.selfpark_request_failed);
  }

  public void onSuccess(SelfParkCallPhoneRet ret)
  {
    if (!ApiChecker.checkIsOk(ret))
    {
      // A failed check with a null reply gives no message. Only a non-null reply shows its own
      // text.
      if (ret != null)
      {
        this.controller.toast(ret.getMsg());
        return;
      }
    }
    else
    {
      WorkPhone workPhone = ret.getData();
      this.controller.pageTurnController.turnCallPhone(workPhone.getPhone());
      return;
    }
  }
}
