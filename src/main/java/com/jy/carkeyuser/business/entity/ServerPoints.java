/*
 * Describes one service point, filled from JSON by Jackson, with unknown properties skipped. It
 * holds an identity, a start and end Date, a price, a name and address, a coverage range kept as a
 * raw string, and a set of boolean flags about sale, renewal and monthly state. Accessors do no
 * checks or conversions. The boolean getters use the "get" prefix, which Jackson 1 accepts, so
 * property names come out as remainDay, closed, available and so on.
 */
package com.jy.carkeyuser.business.entity;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerPoints extends CKEntity {


    private String type;
    private int bizType;
    private String guid;
    /**
     * Jackson converts these into java.util.Date objects. The getters return the same mutable
     * instances, so changing a returned Date changes this object.
     */
    private Date startTime;
    private Date endTime;
    private double price;
    private String name;
    private String address;
    private String saType;
    private String coverRange;
    /**
     * A boolean, separate from the int remainingDay below. The two are set and read independently.
     */
    private boolean remainDay;

    /**
     * The capital letter does not reach JSON: Jackson 1 takes the name from getMyMonthly and
     * setMyMonthly, giving the property "myMonthly".
     */
    private boolean MyMonthly;

    private boolean adjust;
    private boolean available;
    private boolean buyBefore;
    /**
     * The day count held apart from the remainDay flag. Nothing here keeps the two in step.
     */
    private int remainingDay;
    private boolean sale;
    private boolean canRenew;
    private boolean monthly;
    private boolean closed;


    /**
     * A "get" prefix on a boolean still maps to the property "remainDay" under Jackson's getter
     * rules.
     */
    public boolean getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(boolean remainDay) {
        this.remainDay = remainDay;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoverRange() {
        return coverRange;
    }

    public void setCoverRange(String coverRange) {
        this.coverRange = coverRange;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getSaType() {
        return saType;
    }

    public void setSaType(String saType) {
        this.saType = saType;
    }

    public boolean getAdjust() {
        return adjust;
    }

    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
    }

    public boolean getBuyBefore() {
        return buyBefore;
    }

    public void setBuyBefore(boolean buyBefore) {
        this.buyBefore = buyBefore;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public boolean getSale() {
        return sale;
    }

    public void setSale(boolean sale) {
        this.sale = sale;
    }

    public boolean getCanRenew() {
        return canRenew;
    }

    public void setCanRenew(boolean canRenew) {
        this.canRenew = canRenew;
    }

    public boolean getMonthly() {
        return monthly;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public boolean getMyMonthly() {
        return MyMonthly;
    }

    public void setMyMonthly(boolean myMonthly) {
        // "this." is not needed here, because the parameter and field names differ only in case.
        MyMonthly = myMonthly;
    }
}
