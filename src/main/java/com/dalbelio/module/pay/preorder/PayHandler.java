/*
 * Main-thread receiver for the Alipay SDK result posted by AliPreOrder: it parses the result
 * string and maps resultStatus to a payResult code on the owning AliPreOrder.
 */
package com.dalbelio.module.pay.preorder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalbelio.module.pay.data.AliPayResult;

class PayHandler extends Handler {
    final AliPreOrder preOrder;

    PayHandler(AliPreOrder preOrder) {
        this.preOrder = preOrder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Alipay SDK pay result
            case 10001:
                // 10001 matches SDK_PAY_FLAG in AliPreOrder; other message codes are ignored.
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                   // Only code 0 lets payResult close the detail screen.
                   preOrder.payResult(0);
                } else {
                    // Status mapping: 8000 to -6, 4000 to -1, 6001 to -2, 6002 to -7; anything
                    // else, including a null status, becomes -5.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        preOrder.payResult(-6);
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        preOrder.payResult(-1);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        preOrder.payResult(-2);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        preOrder.payResult(-7);
                    } else {
                        preOrder.payResult(-5);
                    }
                }
                break;
            default:
                break;
        }
    }
}
