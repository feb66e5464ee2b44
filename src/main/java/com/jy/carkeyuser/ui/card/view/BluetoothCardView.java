package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.ui.ble.BLEUtil;
import com.jy.carkeyuser.ui.card.BaseImageCardView;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BLE_SERVICE_TYPE;

/**
 * Card for Bluetooth barrier access. The bottom view opens the gate, and this card records the
 * garage entry.
 */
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

    public BluetoothCardBottomView bluetoothCardBottomView;


    @Override
    public void initData() {
        super.initData();

        // bluetoothCardBottomView is created in initBottomLine, so that must run before initData.
        bluetoothCardBottomView.setVliadBle(BLEUtil.getBlueToothInfo(cardInfo.getBlueToothBarrierSecret(),
                cardInfo.getBlueToothBarriers(), true));
    }

    @Override
    public void initBottomLine(Context context, LinearLayout linearLayout) {

        // The callback records the entry and opens billing once the gate sequence ends.
        bluetoothCardBottomView = new BluetoothCardBottomView(context, new BluetoothCardView$1(this, context),
                BLE_SERVICE_TYPE.IN);
        bluetoothCardBottomView.setIsInCardShow(true);
        bluetoothCardBottomView.setIsNeedPress(false);
        // Clears the layout first so repeated calls leave exactly one bottom view.
        linearLayout.removeAllViews();
        linearLayout.addView(bluetoothCardBottomView);
    }

    /**
     * Builds a garage-entry record with status 1 and the given entry time in milliseconds. The
     * expiry date is the card's end time.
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
        // Guards against inCard or outCard arriving before the bottom view exists.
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

}
