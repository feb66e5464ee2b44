/*
 * Location query for "user.agentGarage.nearbyGarages", built without key info.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class AllGarageRequest extends BaseApiRequest
{
    /**
     * Unset coordinates stay at 0.0, so a request whose point was never set is sent as 0,0.
     */
    private double lat;
    private double lng;
    private String token;

    public AllGarageRequest()
    {
        super("user.agentGarage.nearbyGarages", false);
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

    public AllGarageRequest setLat(double lat)
    {
        this.lat = lat;
        return this;
    }

    public AllGarageRequest setLng(double lng)
    {
        this.lng = lng;
        return this;
    }

    /**
     * Unlike the coordinate setters, this returns void, so it cannot sit inside a chain. The token
     * only travels inside the plain JSON body.
     */
    public void setToken(String token)
    {
        this.token = token;
    }
}
