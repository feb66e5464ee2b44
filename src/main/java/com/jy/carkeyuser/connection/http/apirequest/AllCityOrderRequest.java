/*
 * Holds parameters for "user.serviceArea.listAll", which needs no key info. City and version are
 * set through chained setters and sent as plain JSON.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class AllCityOrderRequest extends BaseApiRequest
{
    private String city;
    private String version;

    public AllCityOrderRequest()
    {
        super("user.serviceArea.listAll", false);
    }

    public String getCity()
    {
        return city;
    }

    public String getVersion()
    {
        return version;
    }

    /**
     * Returns this so setters chain, e.g. new
     * AllCityOrderRequest().setCity(c).setVersion(v).buildRequestParams().
     */
    public AllCityOrderRequest setCity(String city)
    {
        this.city = city;
        return this;
    }

    public AllCityOrderRequest setVersion(String version)
    {
        this.version = version;
        return this;
    }
}
