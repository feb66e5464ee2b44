/*
 * Adds purchase details (buy type, start and end date strings, and a package guid) to
 * AlipayRequest for the "user.agentGarage.aliPayPreOrder" call. Its fields and setters match
 * OldSaleParkPreOrderRequest one for one; only the superclass and the API name differ.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class OldSaleParkAlipayRequest extends AlipayRequest {
    private int buyType;
    /**
     * The dates are kept as Strings and passed on unparsed; no format check and no
     * start-before-end check is made here.
     */
    private String endDate;
    private String packageGuid;
    private String startDate;

    public OldSaleParkAlipayRequest() {
        super("user.agentGarage.aliPayPreOrder", true);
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

    public OldSaleParkAlipayRequest setBuyType(int buyType) {
        this.buyType = buyType;
        return this;
    }

    public OldSaleParkAlipayRequest setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public OldSaleParkAlipayRequest setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
        return this;
    }

    public OldSaleParkAlipayRequest setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }
}
