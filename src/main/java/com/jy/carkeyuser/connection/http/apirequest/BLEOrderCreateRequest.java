/*
 * Holds parameters for "user.blueToothOrder.create". Garage, park type and token are chained in,
 * and setKeyInfo must also be called, since the request requires key info and the build throws
 * without it.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLEOrderCreateRequest extends BaseApiRequest
{

    private String garageGuid;
    /**
     * Stays 0 when the caller does not set it.
     */
    private int parkType;
    private String token;

    public BLEOrderCreateRequest()
    {
        super("user.blueToothOrder.create", true);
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

    public BLEOrderCreateRequest setGarageGuid(String garageGuid)
    {
        this.garageGuid = garageGuid;
        return this;
    }

    public BLEOrderCreateRequest setParkType(int parkType)
    {
        this.parkType = parkType;
        return this;
    }

    /**
     * Puts the token into the encrypted body only. It leaves keyInfo untouched.
     */
    public BLEOrderCreateRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
