/*
 * Fixes the action "user.blueToothOrder.appWeixinPrePayOrder" on the PreOrderRequest base, with
 * key info required.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BleWxPayPreOrderRequest extends PreOrderRequest
{
    public BleWxPayPreOrderRequest()
    {
        super("user.blueToothOrder.appWeixinPrePayOrder", true);
    }
}
