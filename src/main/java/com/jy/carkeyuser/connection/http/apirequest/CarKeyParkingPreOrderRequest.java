/*
 * Fixes the action "user.pay.appParkPreOrder" on the PreOrderRequest base.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class CarKeyParkingPreOrderRequest extends PreOrderRequest
{
    public CarKeyParkingPreOrderRequest()
    {
        super("user.pay.appParkPreOrder", true);
    }
}
