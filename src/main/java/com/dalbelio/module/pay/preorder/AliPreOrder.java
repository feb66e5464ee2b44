/*
 * Handles an Alipay pre-order reply. The JSON data is copied into an AliPayData by field name.
 * Then either noPaySuccess is reported, or preSuccess is reported and the Alipay SDK runs on a new
 * thread. The SDK's result string is posted to PayHandler, which turns its status into a payResult
 * code.
 */
package com.dalbelio.module.pay.preorder;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dalbelio.module.pay.data.AliPayData;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONObject;

public class AliPreOrder extends BasePreOrder {
    private static final int SDK_PAY_FLAG = 10001;
    private static final int SDK_CHECK_FLAG = 10002;

    public AliPreOrder(Context context) {
        super(context);
    }

    /**
     * Built together with the instance, so results are handled on the Looper of the thread that
     * constructed this object.
     */
    PayHandler payHandler = new PayHandler(this);

    @Override
    protected void analysisPreOrderResult(JSONObject data) {
        try {
            AliPayData aliPayData = new AliPayData();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Field field = null;
                try {
                    // A key with no declared field of the same name leaves field null and is
                    // skipped; a value of the wrong type makes set throw, which ends in
                    // preFailure(-8).
                    field = aliPayData.getClass().getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                }
                if (field != null) {
                    field.setAccessible(true);
                    field.set(aliPayData, data.get(key));
                }
            }

            if (aliPayData.isNoPay()) {
                noPaySuccess();
            } else {
                preSuccess(aliPayData.getOrderId(), aliPayData.getOrder());
                final AliPayData finalAliPayData = aliPayData;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask((Activity) mContext);
                        // pay blocks until the user finishes, which is why it runs on a worker
                        // thread; mContext must be an Activity for the cast above to succeed.
                        String result = alipay.pay(finalAliPayData.getOrderInfo(), true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } catch (Exception e) {
            preFailure(-8, e.getMessage());
        }
    }
}
