package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

class SelfParkingController$9
  implements OnNetworkAccessListener<BaseApiRet>
{
  final SelfParkingController controller;

  SelfParkingController$9(SelfParkingController controller)
  {
    this.controller = controller;
  }

  public void onFailure()
  {
    this.controller.toast(R.string.cancel_order_failed);
  }

  public void onSuccess(BaseApiRet ret)
  {
    // On success the view returns to no order, then the stored Bluetooth order is deleted.
    if (ApiChecker.checkIsOk(ret, false))
    {
      this.controller.changeStatus(null);
      // 删除蓝牙订单
      XLUtils.deleteBleOrderInfo(this.controller.mContext);
      return;
    }
    // A failed check with a null reply shows nothing.
    if (ret != null)
    {
      this.controller.toast(ret.getMsg());
      return;
    }
  }
}
