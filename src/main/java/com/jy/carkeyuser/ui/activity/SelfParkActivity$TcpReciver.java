package com.jy.carkeyuser.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jy.carkeyuser.business.entity.OrderBase;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * @title TcpReciver
 * @description 自助停车Tcp连接通知接收
 */
public class SelfParkActivity$TcpReciver extends BroadcastReceiver{
    final SelfParkActivity activity;

    public SelfParkActivity$TcpReciver(SelfParkActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.dalbelio.service.connection.notify.action")) {
            String notify = intent.getStringExtra("notifyCode");
            String body = intent.getStringExtra("notifyBody");

            if(!StringUtils.isNullOrEmpty(notify)){
                if(notify.equals("0000")){
                    activity.exitUser();
                }

                if(notify.equals("1001")){
                    OrderBase ob = JsonUtil.fromJson(body, OrderBase.class);

                    if(ob != null && (ob.getType() == 2 || ob.getType() == 4)) {
                        SelfParkOrderInfo orderInfo = JsonUtil.fromJson(body, SelfParkOrderInfo.class);

                        if(orderInfo != null) {
                            activity.coreController.onSelfParkingOrderUpdate(orderInfo);
                        }else{
                            LogUtils.e("this is tcp reciver notifyBody data is null , notifyCode:" + notify);
                        }
                    }
                }
            }
        }
    }

}
