/*
 * Carries only the "user.blueToothOrder.caculatePrice" action. It needs key info set before
 * building.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLEOrderCaculatePriceRequest extends BaseApiRequest
{

    public BLEOrderCaculatePriceRequest()
    {
        super("user.blueToothOrder.caculatePrice", true);
    }
}
