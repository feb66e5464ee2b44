/*
 * Collects what the app receives about a nearby location: identity and name, coverage, charges and
 * prices, floor and capped pricing, full and partial monthly plans, opening times, and nested
 * lists of drivers, recommended addresses and service-area points. Jackson populates it from JSON
 * through the setters, dropping unknown properties, and the getters hand back the stored values
 * and lists as they are, with no derived fields.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NearInfo extends CKEntity {
    /**
     * allDay is kept independently of startTime and endTime; nothing here clears the times when it
     * is set.
     */
    private boolean allDay;
    private int bizType;
    /**
     * cappedPrice, cappedType and enableCappedPrice are three separate fields; no code here
     * combines them into a price.
     */
    private double cappedPrice;
    private int cappedType;
    private String coverRange;
    /**
     * Declared as List, so Jackson builds its default list implementation on read; when the key is
     * absent the field stays null, so callers should check before iterating.
     */
    private List<DriverInfo> drivers;
    private boolean enableCappedPrice;
    /**
     * Only this flag's getter uses the is prefix (isEnableFloorPrice); its bean property name is
     * still enableFloorPrice.
     */
    private boolean enableFloorPrice;
    private boolean enableMonth;
    private String endTime;
    private int floorDuration;
    /**
     * floorPrice is a String while the other prices are doubles, so its text passes through
     * unparsed; floorDuration beside it is an int with no unit given here.
     */
    private String floorPrice;
    private boolean group;
    private String guid;
    private boolean inServiceArea;
    /**
     * Monthly data spans enableMonth, monthly, monthPrice, monthRemainDay and monthlyServiceGuid;
     * each is set on its own and none is derived from another.
     */
    private double monthPrice;
    private int monthRemainDay;
    private boolean monthly;
    private String monthlyServiceGuid;
    private String name;
    private double parkServiceCharge;
    /**
     * The part-month window is two strings kept apart from startTime and endTime; nothing here
     * checks them against partMonth.
     */
    private boolean partMonth;
    private String partMonthEndTime;
    private String partMonthStartTime;
    private double price;
    /**
     * range is an int while coverRange is free text; the two are not linked here.
     */
    private int range;
    private List<RecommendPoint> recommendAddrs;
    /**
     * saType is a String but sellType and bizType are ints; each holds whatever code the sender
     * supplies.
     */
    private String saType;
    private int sellType;
    /**
     * Typed as the concrete ArrayList, unlike drivers and recommendAddrs; like them, it is null
     * when absent.
     */
    private ArrayList<ServerPoints> serviceArea;
    /**
     * startDate and startTime are distinct string fields, and neither is parsed.
     */
    private String startDate;
    private String startTime;
    private double takeServiceCharge;

    public boolean getAllDay() {
        return this.allDay;
    }

    public int getBizType() {
        return this.bizType;
    }

    public double getCappedPrice() {
        return this.cappedPrice;
    }

    public int getCappedType() {
        return this.cappedType;
    }

    public String getCoverRange() {
        return this.coverRange;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this entity.
     */
    public List<DriverInfo> getDrivers() {
        return this.drivers;
    }

    public boolean getEnableCappedPrice() {
        return this.enableCappedPrice;
    }

    public boolean getEnableMonth() {
        return this.enableMonth;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public int getFloorDuration() {
        return this.floorDuration;
    }

    public String getFloorPrice() {
        return this.floorPrice;
    }

    public boolean getGroup() {
        return this.group;
    }

    public String getGuid() {
        return this.guid;
    }

    public boolean getInServiceArea() {
        return this.inServiceArea;
    }

    public double getMonthPrice() {
        return this.monthPrice;
    }

    public int getMonthRemainDay() {
        return this.monthRemainDay;
    }

    public boolean getMonthly() {
        return this.monthly;
    }

    public String getMonthlyServiceGuid() {
        return this.monthlyServiceGuid;
    }

    public String getName() {
        return this.name;
    }

    public double getParkServiceCharge() {
        return this.parkServiceCharge;
    }

    public boolean getPartMonth() {
        return this.partMonth;
    }

    public String getPartMonthEndTime() {
        return this.partMonthEndTime;
    }

    public String getPartMonthStartTime() {
        return this.partMonthStartTime;
    }

    public double getPrice() {
        return this.price;
    }

    public int getRange() {
        return this.range;
    }

    public List<RecommendPoint> getRecommendAddrs() {
        return this.recommendAddrs;
    }

    public String getSaType() {
        return this.saType;
    }

    public int getSellType() {
        return this.sellType;
    }

    public ArrayList<ServerPoints> getServiceArea() {
        return this.serviceArea;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public double getTakeServiceCharge() {
        return this.takeServiceCharge;
    }

    public boolean isEnableFloorPrice() {
        return this.enableFloorPrice;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCappedPrice(double cappedPrice) {
        this.cappedPrice = cappedPrice;
    }

    public void setCappedType(int cappedType) {
        this.cappedType = cappedType;
    }

    public void setCoverRange(String coverRange) {
        this.coverRange = coverRange;
    }

    public void setDrivers(List<DriverInfo> drivers) {
        this.drivers = drivers;
    }

    public void setEnableCappedPrice(boolean enableCappedPrice) {
        this.enableCappedPrice = enableCappedPrice;
    }

    public void setEnableFloorPrice(boolean enableFloorPrice) {
        this.enableFloorPrice = enableFloorPrice;
    }

    public void setEnableMonth(boolean enableMonth) {
        this.enableMonth = enableMonth;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFloorDuration(int floorDuration) {
        this.floorDuration = floorDuration;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setInServiceArea(boolean inServiceArea) {
        this.inServiceArea = inServiceArea;
    }

    public void setMonthPrice(double monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setMonthRemainDay(int monthRemainDay) {
        this.monthRemainDay = monthRemainDay;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public void setMonthlyServiceGuid(String monthlyServiceGuid) {
        this.monthlyServiceGuid = monthlyServiceGuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParkServiceCharge(double parkServiceCharge) {
        this.parkServiceCharge = parkServiceCharge;
    }

    public void setPartMonth(boolean partMonth) {
        this.partMonth = partMonth;
    }

    public void setPartMonthEndTime(String partMonthEndTime) {
        this.partMonthEndTime = partMonthEndTime;
    }

    public void setPartMonthStartTime(String partMonthStartTime) {
        this.partMonthStartTime = partMonthStartTime;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setRecommendAddrs(List<RecommendPoint> recommendAddrs) {
        this.recommendAddrs = recommendAddrs;
    }

    public void setSaType(String saType) {
        this.saType = saType;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    /**
     * Stores the given list by reference, not a copy.
     */
    public void setServiceArea(ArrayList<ServerPoints> serviceArea) {
        this.serviceArea = serviceArea;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTakeServiceCharge(double takeServiceCharge) {
        this.takeServiceCharge = takeServiceCharge;
    }
}
