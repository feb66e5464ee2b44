/*
 * Holds parameters for "user.blueToothOrder.subscribe", made from a garage guid and a token. It
 * requires key info through setKeyInfo before buildRequestParams.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLESubscriberRequest extends BaseApiRequest
{
    private String token;
    private String garageGuid;

    public BLESubscriberRequest()
    {
        super("user.blueToothOrder.subscribe", true);
    }

    public String getGarageGuid()
    {
        return garageGuid;
    }

    public String getToken()
    {
        return token;
    }

    public BLESubscriberRequest setGarageGuid(String garageGuid)
    {
        this.garageGuid = garageGuid;
        return this;
    }

    /**
     * Token set here is body data, not the key info that the build checks.
     */
    public BLESubscriberRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
