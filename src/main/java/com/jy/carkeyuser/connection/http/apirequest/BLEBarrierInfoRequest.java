/*
 * Holds parameters for "user.garage.getBarrierInfo". The request is marked as needing key info, so
 * setKeyInfo must be called before buildRequestParams, or the build throws
 * IllegalArgumentException.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLEBarrierInfoRequest extends BaseApiRequest
{

    private String garageGuid;
    /**
     * Stays 0 if never set.
     */
    private int parkType;
    private String token;

    public BLEBarrierInfoRequest()
    {
        super("user.garage.getBarrierInfo", true);
    }

    public String getGarageGuid()
    {
        return garageGuid;
    }

    public int getParkType()
    {
        return parkType;
    }

    public String getToken()
    {
        return token;
    }

    public BLEBarrierInfoRequest setGarageGuid(String garageGuid)
    {
        this.garageGuid = garageGuid;
        return this;
    }

    public BLEBarrierInfoRequest setParkType(int parkType)
    {
        this.parkType = parkType;
        return this;
    }

    /**
     * Stores the token as a body field only. It does not attach the key info that the build checks
     * for.
     */
    public BLEBarrierInfoRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
