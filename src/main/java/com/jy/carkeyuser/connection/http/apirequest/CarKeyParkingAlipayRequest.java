/*
 * Fixes the action "user.pay.appParkAliPreOrder" on the Alipay base.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class CarKeyParkingAlipayRequest extends AlipayRequest
{
    public CarKeyParkingAlipayRequest()
    {
        super("user.pay.appParkAliPreOrder", true);
    }
}
