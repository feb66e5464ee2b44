package com.jy.carkeyuser.ui.card.view;

import android.content.Intent;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.service.BLESynchroService;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * Handles the reply to the garage-entry report. The entry record is saved locally in every path.
 */
class BluetoothCardView$1$1 implements OnNetworkAccessListener<BaseApiRet> {
    final BluetoothCardView$1 parent;
    final long orderTime;

    @Override
    public void onSuccess(BaseApiRet obtainData) {
        // 开闸成功，同步进入车库记录到服务器
        BLEOrderInfo orderInfo = parent.cardView.getBleOrderInfo(orderTime);
        if (ApiChecker.checkIsOk(obtainData, false)) {
            // Marked synchronised only when the server confirms. Otherwise it stays unsynchronised
            // and BLESynchroService is started.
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
        // Network failure saves the record unsynchronised and starts the sync service, with no
        // toast.
        BLEOrderInfo orderInfo = parent.cardView.getBleOrderInfo(orderTime);
        XLUtils.saveBleOrderInfo(parent.cardView.getContext(), orderInfo);
        parent.context.startService(new Intent(parent.context, BLESynchroService.class));
    }

    BluetoothCardView$1$1(BluetoothCardView$1 parent, long orderTime) {
        this.parent = parent;
        this.orderTime = orderTime;
    }
}
