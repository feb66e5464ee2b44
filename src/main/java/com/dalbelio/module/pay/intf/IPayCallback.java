package com.dalbelio.module.pay.intf;

import android.content.Context;

/**
 * Results of one payment, on the main thread.
 */
public interface IPayCallback {

    /**
     * The server accepted the pre-order; the SDK payment starts next.
     */
    void onPreSuccess(String orderId, String order);

    /**
     * The pre-order failed: a positive code and msg come from the server, -7 is a network error,
     * -8 a reply that could not be read.
     */
    void onPreFailure(int code, String msg);

    /**
     * 0 paid; any other code is not paid (see PayHandler for the Alipay codes).
     */
    void onPayResult(Context context, int code);
}
