package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jy.carkeyuser.business.entity.ClientEntity;
import com.jy.carkeyuser.business.entity.Configs;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.ClientRet;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.connection.tcp.EnvUtil;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.lidroid.xutils.exception.HttpException;

/**
 * Reply of XLUtils.initClient. The client id goes to /sdcard/UserCK/systemid.cfg, where
 * XLUtils.readClientID reads it for the TCP connection; the position-upload settings go to the
 * application, where CarUserPositionService reads them. A failure keeps what was stored before.
 */
class InitClientCallback extends RequestCallBack<String> {
    final Context context;

    InitClientCallback(Context context) {
        super();
        this.context = context;
    }

    public void onFailure(HttpException httpexception, String s) {
        Log.d("initClient", "failed: " + s);
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        ClientRet clientRet = JsonUtil.fromJson(responseinfo.result, ClientRet.class);
        if (!ApiChecker.checkIsOk(clientRet))
            return;
        ClientEntity clientEntity = clientRet.getData();
        Configs configs = clientEntity.getConfigs();
        CarKeyApplication application = CarKeyApplication.getInstance();
        if (configs != null && application != null) {
            application.setEnableUserUpdatePos(configs.getEnableUserUpdatePos());
            application.setUserUpdatePosRate(configs.getUserUpdatePosRate());
        }
        String clientId = clientEntity.getClientId();
        if (!StringUtils.isNullOrEmpty(clientId) && !clientId.equals(XLUtils.readClientID())) {
            XLUtils.writeToSDAndShare(clientId, "systemid.cfg");
            // A new client id changes the TCP register data, so the connection is rebuilt.
            if (EnvUtil.prepareConnectInfo(context)) {
                context.sendBroadcast(new Intent(TcpService.CONNECTION_INFO_CHANGE));
            }
        }
    }
}
