/*
 * Adds a buy type, start and end dates and a package guid to PreOrderRequest for
 * "user.agentGarage.wechatPreOrder". The token, version and key info come from PreOrderRequest.
 * Because the inherited setToken returns PreOrderRequest, a chain must call this class's setters
 * before it.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class OldSaleParkPreOrderRequest extends PreOrderRequest {
    /**
     * An int that stays 0 until setBuyType is called.
     */
    private int buyType;
    private String endDate;
    private String packageGuid;
    private String startDate;

    public OldSaleParkPreOrderRequest() {
        super("user.agentGarage.wechatPreOrder", true);
    }

    public int getBuyType() {
        return buyType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public String getStartDate() {
        return startDate;
    }

    public OldSaleParkPreOrderRequest setBuyType(int buyType) {
        this.buyType = buyType;
        return this;
    }

    public OldSaleParkPreOrderRequest setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public OldSaleParkPreOrderRequest setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
        return this;
    }

    public OldSaleParkPreOrderRequest setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }
}
