/*
 * Sends a Bluetooth parking order's entry and exit time, garage, status and park type to the API
 * with one POST request. The caller sets the order with setBleOrderInfo and optionally sets a
 * loading flag and a callback, then calls orderSynchro. The response is reported to the callback
 * as success only when the parsed code equals ApiCode.OK.
 */
package com.jy.carkeyuser.ui.ble;

import android.content.Context;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiCode;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.http.apirequest.BLEOrderUpdateRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;

public class BLEOrderSynchro {

  Context mContext;
  boolean isShowLoading;
  private BLEOrderInfo bleOrderInfo;
  OnBLEOrderSynchroCallback onBLEOrderSynchroCallback;

  public BLEOrderSynchro(Context mContext) {

    this.mContext = mContext;
  }

  /**
   * Requires setBleOrderInfo to have been called first; with no order set, bleOrderInfo is null
   * and building the request fails.
   */
  public void orderSynchro() {

    BLEOrderUpdateRequest request = new BLEOrderUpdateRequest().setEntryTime(bleOrderInfo.getEntryTime()).setExitTime(bleOrderInfo.getExitTime()).setGarageGuid(bleOrderInfo.getGarageGuid()).setStatus(bleOrderInfo.getStatus()).setParkType(bleOrderInfo.getParkType());
    String token = SPFUtils.init(mContext).getString("token");
    // Token and key info are attached only for a stored, non-empty token, so without a login the
    // request goes out without them.
    if (!StringUtils.isNullOrEmpty(token)) {
      request.setToken(token).setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
    }

    HttpTools.getInstance()
        .send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(),
            request.buildRequestParams(), new RequestCallBack<String>() {
              @Override public void onFailure(HttpException e, String s) {

                // The progress dialog opened in onStart is closed on both failure and success, but
                // only when isShowLoading is true.
                if (isShowLoading) XLUtils.CPDClose();
                if (onBLEOrderSynchroCallback != null) onBLEOrderSynchroCallback.onFailure();
              }

              @Override public void onStart() {

                super.onStart();
                if (isShowLoading) {
                  XLUtils.CPDShow(mContext,
                      mContext.getResources().getString(R.string.progress_dialog_loading_data));
                }
              }

              @Override public void onSuccess(ResponseInfo<String> responseInfo) {

                if (isShowLoading) XLUtils.CPDClose();
                // Unparseable JSON or any code other than ApiCode.OK is reported through
                // onFailure, the same path as a network error.
                BaseApiRet apiRet = JsonUtil.fromJson(responseInfo.result, BaseApiRet.class);
                boolean isOk = false;
                if (apiRet != null && apiRet.getCode() == ApiCode.OK.getCode()) {
                  isOk = true;
                }
                // The callback is optional; with none set, the result is dropped after the dialog
                // closes.
                if (onBLEOrderSynchroCallback != null) {
                  if (isOk) {
                    onBLEOrderSynchroCallback.onSuccess();
                  } else {
                    onBLEOrderSynchroCallback.onFailure();
                  }
                }
              }
            });
  }

  public void setBleOrderInfo(BLEOrderInfo bleOrderInfo) {

    // Rejects null at set time, so orderSynchro cannot later fail on a missing order set through
    // this method.
    if (bleOrderInfo == null) {
      throw new RuntimeException("the bleGarage for ble order synchronize is null");
    }
    this.bleOrderInfo = bleOrderInfo;
  }

  public void setIsShowLoading(boolean isShowLoading) {

    this.isShowLoading = isShowLoading;
  }

  public void setOnBLEOrderSynchroCallback(
      OnBLEOrderSynchroCallback onBLEOrderSynchroCallback) {

    this.onBLEOrderSynchroCallback = onBLEOrderSynchroCallback;
  }

  public interface OnBLEOrderSynchroCallback {

    void onSuccess();

    void onFailure();
  }
}
