/*
 * Drives the guide screen for one garage. Construction warns when offline and immediately POSTs a
 * guide request whose response supplies the entry image, its description and the garage
 * coordinates. initBarrieInfo loads the barrier secret into a field and hands the derived
 * Bluetooth data to the view. openDaoZhaOK then stamps the entry time, reports the entry to the
 * server and saves an order record locally on both the failure and success paths. getBleOrderInfo
 * assembles orders from the shared fields, so the billing screen and navigation only reflect
 * whatever data has arrived before they are called.
 */
package com.jy.carkeyuser.ui.presenter;

import android.content.Context;
import android.widget.Toast;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLEBarrierInfo;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.PreferenGudieEntity;
import com.jy.carkeyuser.business.entity.TempParkingGarageEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BLEBarrierInfoRet;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.apiret.TempParkingGarageGuideRet;
import com.jy.carkeyuser.connection.http.apirequest.TempGarageGuideRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.NaviActivity;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.ble.BLEUtil;
import com.jy.carkeyuser.ui.service.BLESynchroService;
import com.jy.carkeyuser.ui.view.MidToast;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.jy.carkeyuser.ui.viewinter.IPreferentialView;
import com.lidroid.xutils.exception.HttpException;

public class PreferentialGuidePresenterImp implements PreferentialGuidePresenter {
    IPreferentialView iPreferentialView;
    private ObtainDataController obtainDataController;
    Context context;
    private String garageGuid;
    private String garageName;
    /**
     * Stays 0 until openDaoZhaOK runs, so a billing screen opened earlier gets an order with entry
     * time 0.
     */
    long entryTime;
    /**
     * Null until initBarrieInfo gets an OK response; until then orders carry no secret, barrier
     * list or expire date.
     */
    BLEBarrierInfo bleBarrierInfo;
    /**
     * Garage coordinates from the guide response; null until it arrives, which makes navigation do
     * nothing.
     */
    LatLng finnalLatLng;


    /**
     * The network check only shows a toast, so the guide request below is still sent when offline.
     */
    public PreferentialGuidePresenterImp(Context context, IPreferentialView iPreferentialView,
                                         String garageguid, String garageName) {
        this.iPreferentialView = iPreferentialView;
        this.garageGuid = garageguid;
        this.context = context;
        this.garageName = garageName;
        checkNetWork();
        obtainDataController = new ObtainDataController(context);
        initGarageGuideData();
    }

    /**
     * 检测网络连接状况
     */
    private void checkNetWork() {
        if (!XLUtils.isNetworkConnected(context)) {
            iPreferentialView.showToastMessage(context.getString(R.string.dao_zha_network_error));
        }
    }

    /**
     * Builds a new order on every call with status 1 and park type 1, so a flag set on one
     * returned object, such as the sync flag, is absent from the next one.
     */
    final BLEOrderInfo getBleOrderInfo(long entryTime){
        BLEOrderInfo bleOrderInfo = new BLEOrderInfo();
        bleOrderInfo.setStatus(1);
        bleOrderInfo.setGarageGuid(garageGuid);
        bleOrderInfo.setEntryTime(entryTime);
        bleOrderInfo.setGarageName(garageName);
        bleOrderInfo.setParkType(1);
        if (bleBarrierInfo != null) {
            bleOrderInfo.setBlueToothBarrierSecret(bleBarrierInfo.getBlueToothBarrierSecret());
            bleOrderInfo.setBlueToothBarriers(bleBarrierInfo.getBlueToothBarriers());
            bleOrderInfo.setExpireDate(bleBarrierInfo.getExpireDate());
        }
        return bleOrderInfo;
    }

    /**
     * 道闸打开，添加订单数据，同步到服务器
     */
    private void initBleOrderData() {
        // Kept in a field so both callbacks and a later openDaozhaEnd use the same timestamp.
        entryTime = System.currentTimeMillis();
        obtainDataController.ble_Enter_Garage(garageGuid, 1, new ObtainDataController.OnNetworkAccessListener<BaseApiRet>() {

            // The order is saved without being marked synchronised, then BLESynchroService is
            // started.
            @Override
            public void onFailure() {
                BLEOrderInfo bleOrderInfo = getBleOrderInfo(entryTime);
                XLUtils.saveBleOrderInfo(context, bleOrderInfo);
                context.startService(new Intent(context, BLESynchroService.class));
            }

            @Override
            public void onSuccess(BaseApiRet ret) {
                // The view is told of success whenever any response arrives, even one that fails
                // the API check below.
                iPreferentialView.getOrderDateSuccess();
                BLEOrderInfo bleOrderInfo = getBleOrderInfo(entryTime);
                // A rejected response shows the server message (only when ret is non-null) and
                // starts the sync service; only an OK response marks the order synchronised before
                // it is saved.
                if (!ApiChecker.checkIsOk(ret, false)) {
                    if(ret != null)
                    MidToast.makeText(context, ret.getMsg(), Toast.LENGTH_SHORT).show();
                    context.startService(new Intent(context, BLESynchroService.class));
                } else { // 数据已同步成功
                    bleOrderInfo.setIsSynchro(true);
                }
                // 存到本地
                XLUtils.saveBleOrderInfo(context, bleOrderInfo);
            }
        });
    }

    /*
     * 获取道闸密钥
     */
    public void initBarrieInfo() {
        String token = SPFUtils.init(context)
                .getString("token");
        // A missing or empty token shows a toast, opens Login and returns without requesting
        // barrier data.
        if (TextUtils.isEmpty(token)) {
            iPreferentialView.showToastMessage(context.getString(R.string.token_unusable));
            Intent i = new Intent(context, Login.class);
            context.startActivity(i);
            return;
        }
        // When offline this returns after the toast, so bleBarrierInfo keeps its previous value.
        if (!XLUtils.isNetworkConnected(context)) {
            MidToast.makeText(context,
                    context.getResources().getString(R.string.networknoconnect),
                    0).show();
            return;
        }
        obtainDataController.getBLEBarrierInfo(garageGuid, 1, new ObtainDataController.OnNetworkAccessListener<BLEBarrierInfoRet>() {
            @Override
            public void onFailure() {
                iPreferentialView.showToastMessage(context.getString(R.string.getBleBarrierInfo_fail));
            }

            @Override
            public void onSuccess(BLEBarrierInfoRet ret) {
                if (ApiChecker.checkIsOk(ret)) {
                    // Storing the data lets later getBleOrderInfo calls copy the secret, barriers
                    // and expire date into the order.
                    bleBarrierInfo = ret.getData();
                    // The view receives the result of combining the secret and barrier list
                    // through BLEUtil, not the raw response.
                    iPreferentialView.getBarrierSuccess(BLEUtil.getBlueToothInfo(bleBarrierInfo.getBlueToothBarrierSecret(),
                            bleBarrierInfo.getBlueToothBarriers(), true));
                } else {
                    iPreferentialView.showToastMessage(context.getString(R.string.getBleBarrierInfo_fail));
                }
            }
        });

    }

    public void initGarageGuideData() {
        TempGarageGuideRequest request = new TempGarageGuideRequest();
        // The request is keyed only by the garage guid given to the constructor.
        request.setAgentGarageGuid(garageGuid);

        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,
                AppEnvironment.getInstance().getApiUrl(),
                request.buildRequestParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The failure text from the HTTP layer is shown to the user as is.
                        iPreferentialView.showToastMessage(s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        TempParkingGarageGuideRet ret = JsonUtil
                                .fromJson(responseInfo.result,
                                        TempParkingGarageGuideRet.class);
                        // A response failing the API check leaves image, address and finnalLatLng
                        // untouched.
                        if (ApiChecker.checkIsOk(ret)) {
                            PreferenGudieEntity data = ret.getData();
                            TempParkingGarageEntity img = data.getImg();
                            // The image is optional; address and picture are set only when it
                            // exists, while the coordinates below are stored either way.
                            if (img != null) {
                                iPreferentialView.setGarageEntryAddress(img.getDescription());
                                iPreferentialView.setGarageEntryPic(img.getUrl());
                            }
                            // Latitude and longitude arrive as strings, e.g. "30.5" and "114.3"
                            // become LatLng(30.5, 114.3).
                            finnalLatLng = new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
                        }
                    }
                });
    }

    /**
     * 道闸已打开
     */
    public void openDaoZhaOK() {
        // Only starts the entry report; the view learns the result through getOrderDateSuccess.
        initBleOrderData();
    }



    /**
     * 道闸已打开,计费中 页面
     */
    @Override
    public void openDaozhaEnd() {
        Intent intent = new Intent(context, BLEBillingActivity.class);
        // The order is rebuilt from the current fields, so it includes barrier data only if
        // initBarrieInfo succeeded earlier.
        intent.putExtra("orderData", getBleOrderInfo(entryTime));
        context.startActivity(intent);
    }

    /**
     * 跳转到使用指南页面
     */
    @Override
    public void turn2UserGuide() {
        Intent intent = new Intent(context, XLWebView.class);
        // The URL comes from H5Util for the Bluetooth guide page, and ISCANBACK is passed as true
        // to XLWebView.
        String url = H5Util.getUrl("bluetooth-guide.html");
        intent.putExtra("url", url);
        intent.putExtra("ISCANBACK", true);
        context.startActivity(intent);
    }

    /**
     * 跳转到导航页面
     */
    @Override
    public void turu2Navigation() {
        Intent intent = new Intent(context, NaviActivity.class);
        if (context == null) {
            return;
        }
        // Each missing precondition ends the method silently: no context, no location held by the
        // application, or no garage coordinates yet.
        if (CarKeyApplication.getInstance().getaMapLocation() == null) {
            return;
        }
        AMapLocation curLocation = CarKeyApplication.getInstance().getaMapLocation();
        // 车场坐标尚未获取到
        if (finnalLatLng == null) {
            return;
        }
        double lat = finnalLatLng.latitude;
        double lon = finnalLatLng.longitude;
        // A coordinate of exactly 0 counts as unset, e.g. (0, 114.3) is rejected.
        if (lat == 0 || lon == 0) {
            return;
        }
        // The current location becomes the route start and the garage coordinates its end, under
        // the four keys NaviActivity is given.
        Bundle bundle = new Bundle();
        bundle.putDouble("start_lat_key", curLocation.getLatitude());
        bundle.putDouble("start_lng_key", curLocation.getLongitude());
        bundle.putDouble("end_lat_key", finnalLatLng.latitude);
        bundle.putDouble("end_lng_key", finnalLatLng.longitude);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
