/*
 * Adds a buy type, coupon id, package item guid, package guid and start date to AlipayRequest for
 * "user.agentGarage.newAliPayPreOrder". Compared with OldSaleParkAlipayRequest, it has no end date
 * but adds the coupon id and package item guid. Its fields match SaleParkPreOrderRequest one for
 * one.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SaleParkAlipayRequest extends AlipayRequest {
    private int buyType;
    /**
     * Null until setCouponId is called; nothing here checks whether a coupon is present.
     */
    private String couponId;
    private String garagePackageItemGuid;
    private String packageGuid;
    /**
     * Kept as a String and passed on unparsed.
     */
    private String startDate;

    public SaleParkAlipayRequest() {
        super("user.agentGarage.newAliPayPreOrder", true);
    }

    public int getBuyType() {
        return buyType;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getGaragePackageItemGuid() {
        return garagePackageItemGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public String getStartDate() {
        return startDate;
    }

    public SaleParkAlipayRequest setBuyType(int buyType) {
        this.buyType = buyType;
        return this;
    }

    public SaleParkAlipayRequest setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    public SaleParkAlipayRequest setGaragePackageItemGuid(String garagePackageItemGuid) {
        this.garagePackageItemGuid = garagePackageItemGuid;
        return this;
    }

    public SaleParkAlipayRequest setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
        return this;
    }

    public SaleParkAlipayRequest setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }
}
