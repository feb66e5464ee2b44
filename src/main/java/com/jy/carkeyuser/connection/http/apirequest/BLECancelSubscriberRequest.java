/*
 * Holds parameters for "user.blueToothOrder.cancel". Its token is body data, while the key info
 * the build needs must be supplied separately through setKeyInfo.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLECancelSubscriberRequest extends BaseApiRequest
{
    private String token;

    public BLECancelSubscriberRequest()
    {
        super("user.blueToothOrder.cancel", true);
    }

    public String getToken()
    {
        return token;
    }

    public BLECancelSubscriberRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
