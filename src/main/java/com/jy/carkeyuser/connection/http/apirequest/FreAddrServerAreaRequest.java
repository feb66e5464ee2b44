/*
 * Holds parameters for "user.serviceArea.freqAddrList", built from a point, a distance window, a
 * city and a token. The request requires key info, so setKeyInfo must precede buildRequestParams.
 * All setters return this for chaining.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class FreAddrServerAreaRequest extends BaseApiRequest
{

    /**
     * Numeric fields default to 0.0 when unset and are sent that way. A forgotten lat/lng
     * therefore sends the point 0,0.
     */
    private double lat;
    private double lng;
    /**
     * Nothing here checks that minDistance does not exceed maxDistance. Any pair the caller passes
     * is serialized as is.
     */
    private double maxDistance;
    private double minDistance;
    private String city;
    private String token;

    public FreAddrServerAreaRequest()
    {
        super("user.serviceArea.freqAddrList", true);
    }

    public String getCity()
    {
        return city;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLng()
    {
        return lng;
    }

    public double getMaxDistance()
    {
        return maxDistance;
    }

    public double getMinDistance()
    {
        return minDistance;
    }

    public String getToken()
    {
        return token;
    }

    public FreAddrServerAreaRequest setCity(String city)
    {
        this.city = city;
        return this;
    }

    public FreAddrServerAreaRequest setLat(double lat)
    {
        this.lat = lat;
        return this;
    }

    public FreAddrServerAreaRequest setLng(double lng)
    {
        this.lng = lng;
        return this;
    }

    public FreAddrServerAreaRequest setMaxDistance(double maxDistance)
    {
        this.maxDistance = maxDistance;
        return this;
    }

    public FreAddrServerAreaRequest setMinDistance(double minDistance)
    {
        this.minDistance = minDistance;
        return this;
    }

    /**
     * Stores the token for the body only. It leaves keyInfo as it was.
     */
    public FreAddrServerAreaRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
