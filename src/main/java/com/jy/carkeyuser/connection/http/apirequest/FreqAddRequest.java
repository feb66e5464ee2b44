/*
 * Holds parameters for "user.freqAddr.add", made from an address, a point, a type and a token. Key
 * info is required, so setKeyInfo must be called before buildRequestParams.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class FreqAddRequest extends BaseApiRequest
{
    private String address;
    /**
     * Coordinates and type default to 0 when the caller leaves them unset.
     */
    private double lat;
    private double lng;
    private String token;
    private int type;

    public FreqAddRequest()
    {
        super("user.freqAddr.add", true);
    }

    public String getAddress()
    {
        return address;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLng()
    {
        return lng;
    }

    public String getToken()
    {
        return token;
    }

    public int getType()
    {
        return type;
    }

    public FreqAddRequest setAddress(String address)
    {
        this.address = address;
        return this;
    }

    public FreqAddRequest setLat(double lat)
    {
        this.lat = lat;
        return this;
    }

    public FreqAddRequest setLng(double lng)
    {
        this.lng = lng;
        return this;
    }

    /**
     * Token goes into the body only. It is separate from the key info checked by the builder.
     */
    public FreqAddRequest setToken(String token)
    {
        this.token = token;
        return this;
    }

    public FreqAddRequest setType(int type)
    {
        this.type = type;
        return this;
    }
}
