package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.content.Intent;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BluetoothCallBack;

/**
 * orderTime 0 means no gate opening has been recorded yet.
 */
class BluetoothCardView$1 implements BluetoothCallBack {
    long orderTime;
    final BluetoothCardView cardView;
    final Context context;

    /**
     * 点击开闸，缓慢砸闸时的事件
     */
    @Override
    public void pressKaizha() {
    }

    /**
     * 开闸或者砸闸 失败回调
     */
    @Override
    public void openDaoZhaFail() {
    }

    /**
     * 开或者砸闸成功回调
     */
    @Override
    public void openDaoZhaOk() {
        orderTime = System.currentTimeMillis();
        // The report keeps the open time, even after openDaoZhaEnd resets the field.
        final long orderTimeCopy = orderTime;
        cardView.obtainDataController.ble_Enter_Garage(cardView.cardInfo.getGuid(), 0,
                new BluetoothCardView$1$1(this, orderTimeCopy));
    }

    /**
     * 点击开闸 砸闸结束
     */
    @Override
    public void openDaoZhaEnd() {
        // If the sequence ends without a successful open, the current time is used as the entry
        // time.
        if (orderTime == 0) {
            orderTime = System.currentTimeMillis();
        }
        BLEOrderInfo orderInfo = cardView.getBleOrderInfo(orderTime);
        Intent intent = new Intent(cardView.getContext(), BLEBillingActivity.class);
        intent.putExtra("orderData", orderInfo);
        // Reset so the next gate sequence starts with no recorded time.
        orderTime = 0;
        cardView.getContext().startActivity(intent);
    }

    BluetoothCardView$1(BluetoothCardView cardView, Context context) {
        this.cardView = cardView;
        this.context = context;
        orderTime = 0;
    }
}
