package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.content.Intent;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro.OnBLEOrderSynchroCallback;
import com.jy.carkeyuser.ui.service.BLESynchroService;

/**
 * Saves the Bluetooth order whatever the sync result. Only onSuccess marks it synced.
 */
class SelfParkingController$ServiceAreaBluetoothCallBack$1
  implements OnBLEOrderSynchroCallback
{
  final SelfParkingController$ServiceAreaBluetoothCallBack callBack;
  final BLEOrderInfo val$bleOrderInfo;

  SelfParkingController$ServiceAreaBluetoothCallBack$1(SelfParkingController$ServiceAreaBluetoothCallBack callBack, BLEOrderInfo bleOrderInfo)
  {
    this.callBack = callBack;
    this.val$bleOrderInfo = bleOrderInfo;
  }

  // 同步失败时保存订单，交给后台服务继续同步
  public void onFailure()
  {
    // The unsynced order is saved before the service starts, so the service can find it.
    XLUtils.saveBleOrderInfo(this.callBack.controller.mContext, this.val$bleOrderInfo);
    this.callBack.controller.mContext.startService(new Intent(this.callBack.controller.mContext, BLESynchroService.class));
  }

  public void onSuccess()
  {
    // The flag is set before saving so the stored copy is marked synced.
    this.val$bleOrderInfo.setIsSynchro(true);
    XLUtils.saveBleOrderInfo(this.callBack.controller.mContext, this.val$bleOrderInfo);
  }
}
