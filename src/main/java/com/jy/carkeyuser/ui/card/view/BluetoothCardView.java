/*
 * Card for a Bluetooth-gated garage whose bottom bar opens the entry gate and records the entry.
 * initBottomLine builds the bottom view with an EntryGateCallBack, and initData then feeds it gate
 * data from cardInfo, so it expects initBottomLine to have run. When the gate opens, the callback
 * stamps the time and posts the entry to the server. The response listener saves an entry record
 * locally and starts BLESynchroService when the post is not accepted. When the opening ends, the
 * card starts BLEBillingActivity with an entry record.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.ble.BLEUtil;
import com.jy.carkeyuser.ui.card.BaseImageCardView;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BLE_SERVICE_TYPE;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BluetoothCallBack;
import com.jy.carkeyuser.ui.service.BLESynchroService;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

public class BluetoothCardView extends BaseImageCardView {
    public BluetoothCardView(Context context) {
        super(context);
    }

    public BluetoothCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BluetoothCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until initBottomLine runs; inCard and outCard check for that, but initData does not.
     */
    public BluetoothCardBottomView bluetoothCardBottomView;


    @Override
    public void initData() {
        super.initData();

        // The valid gate list is derived from the card's barrier secret and barrier list.
        bluetoothCardBottomView.setVliadBle(BLEUtil.getBlueToothInfo(cardInfo.getBlueToothBarrierSecret(),
                cardInfo.getBlueToothBarriers(), true));
    }

    @Override
    public void initBottomLine(Context context, LinearLayout linearLayout) {

        bluetoothCardBottomView = new BluetoothCardBottomView(context, new EntryGateCallBack(this, context),
                BLE_SERVICE_TYPE.IN);
        bluetoothCardBottomView.setIsInCardShow(true);
        bluetoothCardBottomView.setIsNeedPress(false);
        // Clearing the layout first leaves a single bottom view even if initBottomLine runs again
        // on the same layout.
        linearLayout.removeAllViews();
        linearLayout.addView(bluetoothCardBottomView);
    }

    /**
     * Builds a fresh entry record with status 1 for the given entry time; every other field is
     * copied from the card's current cardInfo.
     */
    final BLEOrderInfo getBleOrderInfo(long entryTime) {
        BLEOrderInfo inForm = new BLEOrderInfo();
        inForm.setStatus(1);
        inForm.setGarageGuid(cardInfo.getGuid());
        inForm.setEntryTime(entryTime);
        inForm.setServiceStartTime(cardInfo.getServiceStartTime());
        inForm.setServiceEndTime(cardInfo.getServiceEndTime());
        inForm.setBlueToothBarrierSecret(cardInfo.getBlueToothBarrierSecret());
        inForm.setBlueToothBarriers(cardInfo.getBlueToothBarriers());
        inForm.setExpireDate(cardInfo.getEndTime());
        inForm.setGarageName(cardInfo.getName());
        inForm.setGarageAddr(cardInfo.getAddress());
        return inForm;
    }

    @Override
    public void inCard() {
        super.inCard();
        if (bluetoothCardBottomView != null) {
            bluetoothCardBottomView.initInCard();
        }
    }

    @Override
    public void outCard() {
        super.outCard();
        if (bluetoothCardBottomView != null) {
            bluetoothCardBottomView.initOutCard();
        }
    }

    static class EntryGateCallBack implements BluetoothCallBack {
        /**
         * Time of the last successful opening in milliseconds, or 0 when none is pending.
         */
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
            // The listener gets its own copy because openDaoZhaEnd resets orderTime to 0, which
            // can happen before the server replies.
            final long orderTimeCopy = orderTime;
            cardView.obtainDataController.ble_Enter_Garage(cardView.cardInfo.getGuid(), 0,
                    new EnterGarageListener(this, orderTimeCopy));
        }

        /**
         * 点击开闸 砸闸结束
         */
        @Override
        public void openDaoZhaEnd() {
            // If no success was reported first, the end time stands in as the entry time instead
            // of 0.
            if (orderTime == 0) {
                orderTime = System.currentTimeMillis();
            }
            BLEOrderInfo orderInfo = cardView.getBleOrderInfo(orderTime);
            Intent intent = new Intent(cardView.getContext(), BLEBillingActivity.class);
            intent.putExtra("orderData", orderInfo);
            // Reset once the record is built, so the next opening does not reuse this time.
            orderTime = 0;
            cardView.getContext().startActivity(intent);
        }

        EntryGateCallBack(BluetoothCardView cardView, Context context) {
            this.cardView = cardView;
            this.context = context;
            orderTime = 0;
        }
    }

    static class EnterGarageListener implements OnNetworkAccessListener<BaseApiRet> {
        final EntryGateCallBack parent;
        final long orderTime;

        @Override
        public void onSuccess(BaseApiRet obtainData) {
            // 开闸成功，同步进入车库记录到服务器
            BLEOrderInfo orderInfo = parent.cardView.getBleOrderInfo(orderTime);
            // A record the server accepted is flagged as synchronised; otherwise it is saved
            // unflagged and BLESynchroService is started.
            if (ApiChecker.checkIsOk(obtainData, false)) {
                orderInfo.setIsSynchro(true);
            } else {
                if (null != obtainData) {
                    parent.cardView.toast(obtainData.getMsg());
                }
                parent.cardView.getContext().startService(new Intent(parent.cardView.getContext(), BLESynchroService.class));
            }
            //保存进入车库信息
            XLUtils.saveBleOrderInfo(parent.cardView.getContext(), orderInfo);
        }

        @Override
        public void onFailure() {
            // On a network failure the record is saved unflagged and the sync service is started,
            // as for a rejected response, but no message is shown.
            BLEOrderInfo orderInfo = parent.cardView.getBleOrderInfo(orderTime);
            XLUtils.saveBleOrderInfo(parent.cardView.getContext(), orderInfo);
            parent.context.startService(new Intent(parent.context, BLESynchroService.class));
        }

        EnterGarageListener(EntryGateCallBack parent, long orderTime) {
            this.parent = parent;
            this.orderTime = orderTime;
        }
    }

}
