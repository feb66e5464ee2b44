/*
 * Fixes the action "user.sopay.appParkAliPreOrder" on the Alipay base, with key info required.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class CarKeySelfParkingAlipayRequest extends AlipayRequest
{
    public CarKeySelfParkingAlipayRequest()
    {
        super("user.sopay.appParkAliPreOrder", true);
    }
}
