/*
 * Adds a buy type, coupon id, package item guid, package guid and start date to PreOrderRequest
 * for "user.agentGarage.newWechatPreOrder". The token and key info are set through the inherited
 * PreOrderRequest.setToken. Because that method returns PreOrderRequest, this class's setters must
 * come before it in a chain.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SaleParkPreOrderRequest extends PreOrderRequest {
    /**
     * An int that reads 0 until setBuyType is called; no allowed values are checked here.
     */
    private int buyType;
    private String couponId;
    private String garagePackageItemGuid;
    private String packageGuid;
    private String startDate;

    public SaleParkPreOrderRequest() {
        super("user.agentGarage.newWechatPreOrder", true);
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

    public SaleParkPreOrderRequest setBuyType(int buyType) {
        this.buyType = buyType;
        return this;
    }

    public SaleParkPreOrderRequest setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    public SaleParkPreOrderRequest setGaragePackageItemGuid(String garagePackageItemGuid) {
        this.garagePackageItemGuid = garagePackageItemGuid;
        return this;
    }

    public SaleParkPreOrderRequest setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
        return this;
    }

    public SaleParkPreOrderRequest setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }
}
