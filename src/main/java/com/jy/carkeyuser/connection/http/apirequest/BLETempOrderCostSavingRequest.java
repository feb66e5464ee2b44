/*
 * Carries only the "user.blueToothOrder.costSaving" action. It needs key info before building.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLETempOrderCostSavingRequest extends BaseApiRequest
{

    public BLETempOrderCostSavingRequest()
    {
        super("user.blueToothOrder.costSaving", true);
    }
}
