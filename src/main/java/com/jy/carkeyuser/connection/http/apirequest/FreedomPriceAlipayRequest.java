/*
 * Holds parameters for "user.agentGarage.freedomPriceAliPayPreOrder". It inherits setToken from
 * AlipayRequest, which also attaches the key info that the build requires.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class FreedomPriceAlipayRequest extends AlipayRequest
{
    /**
     * Dates are plain strings whose format is whatever the caller supplies. The price is a double
     * sent as is.
     */
    private String couponId;
    private String endDate;
    private String packageGuid;
    private double price;
    private String startDate;

    public FreedomPriceAlipayRequest()
    {
        super("user.agentGarage.freedomPriceAliPayPreOrder", true);
    }

    public String getCouponId()
    {
        return couponId;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public String getPackageGuid()
    {
        return packageGuid;
    }

    public double getPrice()
    {
        return price;
    }

    public String getStartDate()
    {
        return startDate;
    }

    /**
     * The inherited setToken returns AlipayRequest, not this subtype. Call it last in a chain,
     * e.g. new FreedomPriceAlipayRequest().setPrice(p).setPackageGuid(g).setToken(t, k).
     */
    public FreedomPriceAlipayRequest setCouponId(String couponId)
    {
        this.couponId = couponId;
        return this;
    }

    public FreedomPriceAlipayRequest setEndDate(String endDate)
    {
        this.endDate = endDate;
        return this;
    }

    public FreedomPriceAlipayRequest setPackageGuid(String packageGuid)
    {
        this.packageGuid = packageGuid;
        return this;
    }

    public FreedomPriceAlipayRequest setPrice(double price)
    {
        this.price = price;
        return this;
    }

    public FreedomPriceAlipayRequest setStartDate(String startDate)
    {
        this.startDate = startDate;
        return this;
    }
}
