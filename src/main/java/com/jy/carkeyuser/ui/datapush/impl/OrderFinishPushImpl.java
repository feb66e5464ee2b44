/*
 * Shows an order-finish share dialog and closes it on a share result, both driven by pushed data.
 * The constructor registers this object under the order-finish share key. Pushed data then reaches
 * the method whose @Subscriber name matches, "showShare" or "shareResult". initShareDialog builds
 * and shows the dialog and keeps it in shareDialog, which shareResult later reads to dismiss it.
 */
package com.jy.carkeyuser.ui.datapush.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.annotation.Subscriber;
import com.jy.carkeyuser.business.entity.BLETempOrderCostSaving;
import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.ubt.events.UBTEventConfig;
import com.jy.carkeyuser.push.DataPush;
import com.jy.carkeyuser.share.ShareUtils;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.datapush.IDataPush;
import com.jy.carkeyuser.ui.datapush.PushDatas;
import com.jy.carkeyuser.ui.view.CarKeyDialog;

import java.util.HashMap;
import java.util.Map;

public class OrderFinishPushImpl implements IDataPush {

    Context mContext;
    private Dialog shareDialog;

    public OrderFinishPushImpl(Context context) {
        this.mContext = context;
        registerPush();
    }

    @Subscriber(methodName = "showShare")
    public void initShareDialog(final BLETempOrderCostSaving saving) {
        DataPush.getInstance().registerPush(this, PushDatas.ORDER_FINISH_SHARE.getKey());
        View view = LayoutInflater.from(mContext).inflate(R.layout.park_order_share, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_car_order_share);
        // Shows the saving amount from the pushed order in the dialog's text view.
        textView.setText(saving.getMoney());

        shareDialog = new CarKeyDialog.Builder(mContext).setTitleImageResId(R.drawable.droplet_pic)
                .setIsDismess(false).setType(1).setView(view).setPositiveButton(mContext.getResources().getString(R.string.confirm_share),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The share entity comes from the application; without one the
                                // dialog just closes, and nothing is shared or recorded.
                                final ShareEntity info = CarKeyApplication.getInstance().getShareEntity();
                                if (info == null){
                                    dialog.dismiss();
                                    return;
                                }
                                // The order id is copied onto the shared entity so that the share
                                // and the recorded event refer to this order.
                                info.setPreOrderId(saving.getOrderId());
                                ShareUtils.shareParkGiftBag(mContext, info, "user_open_gate");
                                Map<String, String> tagMap = new HashMap<String, String>();
                                tagMap.put("click_cheku_linting_share", info.getPreOrderId());
                                UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_CHEKU_LINTING, tagMap);
                            }
                        }).setNegativeButton(mContext.getResources().getString(R.string.button_cancel_text),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).create();
        // The positive button's handler dismisses only when no share entity exists; otherwise
        // closing is left to shareResult or the cancel button.
        shareDialog.show();
    }

    @Override
    public void registerPush() {
        DataPush.getInstance().registerPush(this, PushDatas.ORDER_FINISH_SHARE.getKey());
    }

    @Subscriber(methodName = "shareResult")
    public void shareResult(int shareType) {
        // Acts only while the dialog built by initShareDialog is showing; any type other than 0
        // leaves it open.
        if (shareDialog != null && shareDialog.isShowing()){
            if (shareType == 0) {
                shareDialog.dismiss();
            }
        }
    }

    @Override
    public void unregisterPush() {
        // Unregisters by the key alone, the same key that both descriptors in PushDatas use.
        DataPush.getInstance().unregsiterPush(PushDatas.ORDER_FINISH_SHARE.getKey());
    }
}
