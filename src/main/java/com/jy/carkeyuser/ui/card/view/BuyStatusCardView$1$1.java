package com.jy.carkeyuser.ui.card.view;

import android.os.Message;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * Handles the reply to marking a failed-payment notice as read.
 */
class BuyStatusCardView$1$1 implements OnNetworkAccessListener<BaseApiRet> {
    final BuyStatusCardView$1 parent;

    @Override
    public void onSuccess(BaseApiRet obtainData) {
        if (ApiChecker.checkIsOk(obtainData, false)) {
            // 通知卡片页面：支付失败提示已确认
            Message msg = new Message();
            // The card page's handler receives code 8019 with this card view as obj, only on
            // server success.
            msg.what = 8019;
            msg.obj = parent.cardView;
            parent.cardView.mHandler.sendMessage(msg);
        } else {
            // A null reply shows no message.
            if (null != obtainData) {
                parent.cardView.toast(obtainData.getMsg());
            }
        }
    }

    @Override
    public void onFailure() {
        // A network failure shows the load_order_failed toast instead.
        parent.cardView.toast(R.string.load_order_failed);
    }

    BuyStatusCardView$1$1(BuyStatusCardView$1 parent) {
        this.parent = parent;
    }
}
