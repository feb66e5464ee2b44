/*
 * Holds parameters for "user.freqAddr.update". It carries the same address, point, type and token
 * fields as FreqAddRequest, plus guid. Key info is required before building.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class FreqAddUpdateRequest extends BaseApiRequest
{
    /**
     * Unset strings are null and unset numbers are 0 in the serialized body. Every field should be
     * filled before building.
     */
    private String address;
    private double lat;
    private double lng;
    private int type;
    private String token;
    private String guid;

    public FreqAddUpdateRequest()
    {
        super("user.freqAddr.update",true);
    }

    public String getAddress()
    {
        return address;
    }

    public String getGuid()
    {
        return guid;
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

    public FreqAddUpdateRequest setAddress(String address)
    {
        this.address = address;
        return this;
    }

    /**
     * Returns this like the other setters, so the whole update can be built in one chain.
     */
    public FreqAddUpdateRequest setGuid(String guid)
    {
        this.guid = guid;
        return this;
    }

    public FreqAddUpdateRequest setLat(double lat)
    {
        this.lat = lat;
        return this;
    }

    public FreqAddUpdateRequest setLng(double lng)
    {
        this.lng = lng;
        return this;
    }

    /**
     * Stores only the body token. setKeyInfo is still needed, since the constructor requires key
     * info.
     */
    public FreqAddUpdateRequest setToken(String token)
    {
        this.token = token;
        return this;
    }

    public FreqAddUpdateRequest setType(int type)
    {
        this.type = type;
        return this;
    }
}
