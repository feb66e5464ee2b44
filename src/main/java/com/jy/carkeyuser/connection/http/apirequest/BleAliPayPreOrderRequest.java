/*
 * Fixes the action "user.blueToothOrder.appAliPrePayOrder" on the Alipay base, with key info
 * required.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BleAliPayPreOrderRequest extends AlipayRequest
{
    public BleAliPayPreOrderRequest()
    {
        super("user.blueToothOrder.appAliPrePayOrder", true);
    }
}
