/*
 * Holds parameters for "user.agentGarage.freedomPriceWechatPreOrder", on the PreOrderRequest base,
 * with key info required. Coupon, package, price and date range are chained in and serialized into
 * the encrypted body.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class FreedomPricePreOrderRequest extends PreOrderRequest
{
    /**
     * Unset strings stay null and the price stays 0.0. The date strings are passed through without
     * parsing or ordering checks.
     */
    private String couponId;
    private String endDate;
    private String packageGuid;
    private double price;
    private String startDate;

    public FreedomPricePreOrderRequest()
    {
        super("user.agentGarage.freedomPriceWechatPreOrder", true);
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

    public FreedomPricePreOrderRequest setCouponId(String couponId)
    {
        this.couponId = couponId;
        return this;
    }

    public FreedomPricePreOrderRequest setEndDate(String endDate)
    {
        this.endDate = endDate;
        return this;
    }

    public FreedomPricePreOrderRequest setPackageGuid(String packageGuid)
    {
        this.packageGuid = packageGuid;
        return this;
    }

    /**
     * Price is a double, so a fractional amount is sent exactly as the caller passed it.
     */
    public FreedomPricePreOrderRequest setPrice(double price)
    {
        this.price = price;
        return this;
    }

    public FreedomPricePreOrderRequest setStartDate(String startDate)
    {
        this.startDate = startDate;
        return this;
    }
}
