/*
 * Holds parameters for "user.serviceArea.list", a nearby query built without key info. Point,
 * distance window and version are chained in and sent as plain JSON.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class GetNearInfoRequest extends BaseApiRequest
{
    private double lat;
    private double lng;
    private double maxDistance;
    private double minDistance;
    private String version;

    public GetNearInfoRequest()
    {
        super("user.serviceArea.list", false);
    }

    /*
    *  纬度
    * */
    public double getLat()
    {
        return lat;
    }

    /*
     *  经度
     * */
    public double getLng()
    {
        return lng;
    }

    /*
     *  距离
     * */
    public double getMaxDistance()
    {
        return maxDistance;
    }

    /**
     * Pairs with maxDistance as the lower bound of the window. The two are not checked against
     * each other.
     */
    public double getMinDistance()
    {
        return minDistance;
    }

    /*
     *  版本号
     * */
    public String getVersion()
    {
        return version;
    }

    /**
     * Unset coordinates stay 0.0 and are sent that way.
     */
    public GetNearInfoRequest setLat(double lat)
    {
        this.lat = lat;
        return this;
    }

    public GetNearInfoRequest setLng(double lng)
    {
        this.lng = lng;
        return this;
    }

    public GetNearInfoRequest setMaxDistance(double maxDistance)
    {
        this.maxDistance = maxDistance;
        return this;
    }

    public GetNearInfoRequest setMinDistance(double minDistance)
    {
        this.minDistance = minDistance;
        return this;
    }

    public GetNearInfoRequest setVersion(String version)
    {
        this.version = version;
        return this;
    }
}
