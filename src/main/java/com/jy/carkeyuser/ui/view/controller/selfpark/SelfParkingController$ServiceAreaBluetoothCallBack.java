package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.content.Intent;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BluetoothCallBack;

/**
 * Gate callbacks for a Bluetooth order. An orderTime of 0 means no gate opening is recorded yet.
 */
class SelfParkingController$ServiceAreaBluetoothCallBack
  implements BluetoothCallBack
{
  final SelfParkingController controller;
  private SelfParkOrderInfo orderInfo;
  private long orderTime;

  public SelfParkingController$ServiceAreaBluetoothCallBack(SelfParkingController controller, SelfParkOrderInfo orderInfo)
  {
    this.controller = controller;
    this.orderTime = 0L;
    this.orderInfo = orderInfo;
  }

  private BLEOrderInfo getBleOrderInfo(long orderTime)
  {
    BLEOrderInfo orderInfo = new BLEOrderInfo();
    // Built fresh on each call with status 1. The entry time is the given orderTime.
    orderInfo.setStatus(1);
    orderInfo.setGarageGuid(this.orderInfo.getGarageGuid());
    orderInfo.setEntryTime(orderTime);
    orderInfo.setBlueToothBarrierSecret(this.orderInfo.getBlueToothBarrierSecret());
    orderInfo.setBlueToothBarriers(this.orderInfo.getBlueToothBarriers());
    orderInfo.setExpireDate(this.orderInfo.getExpireDate());
    orderInfo.setGarageName(this.orderInfo.getGarageName());
    return orderInfo;
  }

  public void openDaoZhaEnd()
  {
    // If the gate end arrives without a prior open, the current time is used as the entry time.
    if (this.orderTime == 0L)
      this.orderTime = System.currentTimeMillis();
    BLEOrderInfo bleOrderInfo = getBleOrderInfo(this.orderTime);
    Intent intent = new Intent(this.controller.mContext, BLEBillingActivity.class);
    intent.putExtra("orderData", bleOrderInfo);
    // Reset to 0 so the next opening records a new time.
    this.orderTime = 0L;
    this.controller.mContext.startActivity(intent);
    // After billing starts, the view returns to no order.
    this.controller.changeStatus(null);
  }

  public void openDaoZhaFail()
  {
  }

  public void openDaoZhaOk()
  {
    // 隐藏右侧取消按钮
    this.controller.getParent().getTopBarView().setRightVisibility(8);
    // openDaoZhaEnd reuses this time as the entry time.
    this.orderTime = System.currentTimeMillis();
    BLEOrderInfo bleOrderInfo = getBleOrderInfo(this.orderTime);
    // Created once and reused. Its callback is replaced on each opening.
    if (this.controller.bleOrderSynchro == null)
      this.controller.bleOrderSynchro = new BLEOrderSynchro(this.controller.mContext);
    this.controller.bleOrderSynchro.setOnBLEOrderSynchroCallback(new SelfParkingController$ServiceAreaBluetoothCallBack$1(this, bleOrderInfo));
    this.controller.bleOrderSynchro.setBleOrderInfo(bleOrderInfo);
    // 开始同步订单
    this.controller.bleOrderSynchro.orderSynchro();
  }

  public void pressKaizha()
  {
  }
}
