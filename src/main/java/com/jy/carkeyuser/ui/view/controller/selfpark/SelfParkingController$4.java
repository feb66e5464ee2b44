package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BLESubscriberRet;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * Handles the Bluetooth subscribe reply by building a local order from the reply and the chosen
 * garage.
 */
class SelfParkingController$4
  implements OnNetworkAccessListener<BLESubscriberRet>
{
  final SelfParkingController controller;
  final NearGarageInfo val$nearGarageInfo;

  SelfParkingController$4(SelfParkingController controller, NearGarageInfo nearGarageInfo)
  {
    this.controller = controller;
    this.val$nearGarageInfo = nearGarageInfo;
  }

  public void onFailure()
  {
    this.controller.toast(R.string.get_entry_code_failed);
  }

  public void onSuccess(BLESubscriberRet ret)
  {
    if (!ApiChecker.checkIsOk(ret))
    {
      // A failed check with a null reply shows nothing.
      if (ret != null)
      {
        this.controller.toast(ret.getMsg());
        return;
      }
    }
    else
    {
      BLEOrderInfo bleOrderInfo = ret.getData();
      SelfParkOrderInfo selfParkOrderInfo = new SelfParkOrderInfo();
      selfParkOrderInfo.setBlueToothBarriers(bleOrderInfo.getBlueToothBarriers());
      selfParkOrderInfo.setBlueToothBarrierSecret(bleOrderInfo.getBlueToothBarrierSecret());
      selfParkOrderInfo.setExpireDate(bleOrderInfo.getExpireDate());
      // Status 1 with type 2 shows the entry panel. The opening way is copied so the Bluetooth
      // gate callback gets set.
      selfParkOrderInfo.setStatus(1);
      selfParkOrderInfo.setLimitTime(bleOrderInfo.getLimitTime());
      selfParkOrderInfo.setDayType(this.val$nearGarageInfo.getDayType());
      selfParkOrderInfo.setGarageGuid(this.val$nearGarageInfo.getGuid());
      selfParkOrderInfo.setGarageName(this.val$nearGarageInfo.getName());
      selfParkOrderInfo.setGarageLat(this.val$nearGarageInfo.getLat());
      selfParkOrderInfo.setGarageLng(this.val$nearGarageInfo.getLng());
      selfParkOrderInfo.setType(2);
      selfParkOrderInfo.setGarageType(this.val$nearGarageInfo.getType());
      selfParkOrderInfo.setOpeningWay(this.val$nearGarageInfo.getOpeningWay());
      // 刚生成订单是未执行入场状态
      bleOrderInfo.setStatus(0);
      XLUtils.saveBleOrderInfo(this.controller.mContext, bleOrderInfo);
      this.controller.changeStatus(selfParkOrderInfo);
      return;
    }
  }
}
