/*
 * Handles a WeChat pre-order. isSupportPay refuses with a toast when WeChat is missing or too old.
 * analysisPreOrderResult copies the JSON data into a WXPayData by field name, then either reports
 * a no-pay success or reports preSuccess and sends a PayReq to WeChat under the current app id.
 * This class reports no final pay result itself; only preSuccess is sent before the request goes
 * out.
 */
package com.dalbelio.module.pay.preorder;

import android.content.Context;

import com.dalbelio.module.pay.constants.Constants;
import com.dalbelio.module.pay.data.WXPayData;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONObject;

public class WXPreOrder extends BasePreOrder {
    private IWXAPI msgApi;
    /**
     * Static, so setAppId on any instance changes the id that every WXPreOrder registers with.
     */
    public static String APP_ID = Constants.APP_ID;

    public WXPreOrder(Context context) {
        super(context);
        // Created without an app id; registration happens just before each request in
        // analysisPreOrderResult.
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
    }

    @Override
    protected boolean isSupportPay() {
        if (!msgApi.isWXAppInstalled()) {
            toast("您的手机未安装微信,请安装后继续支付！");
            return false;
        } else if (msgApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            toast("您的微信版本过低,请升级微信后继续支付！");
            return false;
        } else {
            return super.isSupportPay();
        }
    }

    @Override
    protected void analysisPreOrderResult(JSONObject data) {
        try {
            WXPayData wxPayData = new WXPayData();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Field field = null;
                try {
                    // Unknown keys are skipped; a value of the wrong type makes field.set throw,
                    // which ends in preFailure(-8).
                    field = wxPayData.getClass().getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                }
                if (field != null) {
                    field.setAccessible(true);
                    field.set(wxPayData, data.get(key));
                }
            }
            if (wxPayData.isNoPay()) {
                noPaySuccess();
            } else {
                preSuccess(wxPayData.getOrderId(), wxPayData.getOrder());
                PayReq payReq = new PayReq();
                payReq.appId = wxPayData.getAppId();
                payReq.nonceStr = wxPayData.getNonceStr();
                payReq.packageValue = wxPayData.getPackValue();
                // The mchId value is sent as partnerId.
                payReq.partnerId = wxPayData.getMchId();
                payReq.prepayId = wxPayData.getPrepayId();
                payReq.timeStamp = wxPayData.getTimeStamp();
                payReq.sign = wxPayData.getPaySign();

                // Registers with APP_ID as it stands at send time.
                msgApi.registerApp(APP_ID);
                msgApi.sendReq(payReq);
            }
        } catch (Exception e) {
            preFailure(-8, e.getMessage());
        }

    }

    public void setAppId(String appId) {
        APP_ID = appId;
    }

}
