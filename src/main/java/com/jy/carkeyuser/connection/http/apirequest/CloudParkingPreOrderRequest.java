/*
 * Fixes the action "user.yunPark.wxParkPreOrder" on the PreOrderRequest base.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class CloudParkingPreOrderRequest extends PreOrderRequest
{
    public CloudParkingPreOrderRequest()
    {
        super("user.yunPark.wxParkPreOrder", true);
    }
}
