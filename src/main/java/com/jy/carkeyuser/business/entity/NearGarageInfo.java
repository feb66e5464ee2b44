/*
 * Describes one garage near the user: identity, location, distance, a park price with an optional
 * cap, daily and monthly time windows, and several int codes. Jackson fills it from JSON through
 * the setters and skips unknown properties; the class only stores values and computes nothing.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NearGarageInfo extends CKEntity {
    /**
     * Four int codes with values 0 to 3; no member of this class reads them, and no setter here
     * checks any field against them.
     */
    public static final int OPENTYPE_GARAGE_BLE = 0x3;
    public static final int OPENTYPE_GARAGE_GENERAL = 0x1;
    public static final int OPENTYPE_GARAGE_PMS = 0x0;
    public static final int OPENTYPE_GARAGE_POINT = 0x2;
    private double cappedPrice;
    private int category;
    /**
     * Starts at -1 rather than 0, so when the JSON omits dayType the value stays -1 and can be
     * told apart from a sent 0.
     */
    private int dayType = -1;
    /**
     * distance is an int here, and this class gives it no unit.
     */
    private int distance;
    /**
     * This flag and cappedPrice are stored separately; this class applies neither to parkPrice.
     */
    private boolean enableCappedPrice;
    /**
     * Times are plain strings with no parsing; startTime/endTime and monthStartTime/monthEndTime
     * form two separate pairs, and nothing here checks that a start comes before its end.
     */
    private String endTime;
    private String guid;
    private double lat;
    private double lng;
    private String monthEndTime;
    private String monthStartTime;
    private String name;
    private int openingWay;
    private double parkPrice;
    private boolean selected;
    private String startTime;
    private int type;
    /**
     * Defaults to 0 when absent; the setter enforces no range.
     */
    private int usedAmount;

    public double getCappedPrice() {
        return this.cappedPrice;
    }

    public int getCategory() {
        return this.category;
    }

    public int getDayType() {
        return this.dayType;
    }

    public int getDistance() {
        return this.distance;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getGuid() {
        return this.guid;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getMonthEndTime() {
        return this.monthEndTime;
    }

    public String getMonthStartTime() {
        return this.monthStartTime;
    }

    public String getName() {
        return this.name;
    }

    public int getOpeningWay() {
        return this.openingWay;
    }

    public double getParkPrice() {
        return this.parkPrice;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getType() {
        return this.type;
    }

    public int getUsedAmount() {
        return this.usedAmount;
    }

    /**
     * These two boolean getters use the is prefix, so their bean property names are
     * enableCappedPrice and selected.
     */
    public boolean isEnableCappedPrice() {
        return this.enableCappedPrice;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setCappedPrice(double cappedPrice) {
        this.cappedPrice = cappedPrice;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEnableCappedPrice(boolean enableCappedPrice) {
        this.enableCappedPrice = enableCappedPrice;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMonthEndTime(String monthEndTime) {
        this.monthEndTime = monthEndTime;
    }

    public void setMonthStartTime(String monthStartTime) {
        this.monthStartTime = monthStartTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningWay(int openingWay) {
        this.openingWay = openingWay;
    }

    public void setParkPrice(double parkPrice) {
        this.parkPrice = parkPrice;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsedAmount(int usedAmount) {
        this.usedAmount = usedAmount;
    }
}
