/*
 * Describes one purchasable package of a service area, bound from JSON with unknown properties
 * skipped. It holds an id, a name, display and start/end times as strings, a price, and seven
 * state flags that are stored and returned with no rule linking them. Each flag field carries an
 * "is" prefix, but its accessors drop it. Jackson 1 names properties from accessors, so the JSON
 * keys are buy, inRefund, refund, reamin, renewals, update and canbuy.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceAreaPackages extends CKEntity {
    private String guid;

    private String name;

    private String showTime;

    private String startTime;

    private String endTime;

    /**
     * Kept as a double, so amounts are subject to binary floating-point rounding.
     */
    private double price;

    /**
     * JSON must use the key "buy" for this field. A key of "isBuy" has no setter and is dropped
     * silently because of ignoreUnknown.
     */
    private boolean isBuy;

    private boolean isInRefund;

    private boolean isRefund;

    /**
     * The spelling comes from the field name and carries through to the JSON key "reamin".
     */
    private boolean isReamin;

    private boolean isRenewals;

    private boolean isUpdate;

    private boolean isCanbuy;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public boolean isInRefund() {
        return isInRefund;
    }

    public void setInRefund(boolean inRefund) {
        isInRefund = inRefund;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public boolean isReamin() {
        return isReamin;
    }

    public void setReamin(boolean reamin) {
        isReamin = reamin;
    }

    public boolean isRenewals() {
        return isRenewals;
    }

    public void setRenewals(boolean renewals) {
        isRenewals = renewals;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isCanbuy() {
        return isCanbuy;
    }

    public void setCanbuy(boolean canbuy) {
        isCanbuy = canbuy;
    }
}
