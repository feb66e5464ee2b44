/*
 * Fixes the action "user.sopay.appParkPreOrder" on the PreOrderRequest base, with key info
 * required.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class CarKeySelfParkingPreOrderRequest extends PreOrderRequest
{
    public CarKeySelfParkingPreOrderRequest()
    {
        super("user.sopay.appParkPreOrder", true);
    }
}
