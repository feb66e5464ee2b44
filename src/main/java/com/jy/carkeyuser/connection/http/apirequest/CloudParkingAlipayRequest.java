/*
 * Fixes the action "user.yunPark.aliParkPreOrder" on the Alipay base.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class CloudParkingAlipayRequest extends AlipayRequest
{
    public CloudParkingAlipayRequest()
    {
        super("user.yunPark.aliParkPreOrder", true);
    }
}
