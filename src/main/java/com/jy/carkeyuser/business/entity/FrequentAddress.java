/*
 * Holds one saved address of a user as a plain JSON-mapped bean: the address text, coordinates,
 * owner and monthly-service link, plus several flags. Jackson fills it through the setters and
 * ignores any JSON property that has no matching setter.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrequentAddress extends CKEntity {
    private String address;
    /**
     * deletable and delete are two independent flags; nothing here links them, and both read false
     * when the JSON omits them.
     */
    private boolean deletable;
    private boolean delete;
    private boolean editable;
    private String guid;
    private boolean hasMonthlyService;
    /**
     * Coordinates are primitive doubles, so an absent value reads as 0.0 rather than null, and a
     * missing point cannot be told apart from one at 0,0.
     */
    private double lat;
    private double lng;
    /**
     * Stored as given; this class does not check it against hasMonthlyService, so the two can
     * disagree, for example a null guid while the flag is true.
     */
    private String monthlyServicePointGuid;
    private int type;
    private String userGuid;

    public String getAddress() {
        return this.address;
    }

    public boolean getDeletable() {
        return this.deletable;
    }

    public boolean getDelete() {
        return this.delete;
    }

    public boolean getEditable() {
        return this.editable;
    }

    public String getGuid() {
        return this.guid;
    }

    public boolean getHasMonthlyService() {
        return this.hasMonthlyService;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getMonthlyServicePointGuid() {
        return this.monthlyServicePointGuid;
    }

    public int getType() {
        return this.type;
    }

    public String getUserGuid() {
        return this.userGuid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHasMonthlyService(boolean hasMonthlyService) {
        this.hasMonthlyService = hasMonthlyService;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMonthlyServicePointGuid(String monthlyServicePointGuid) {
        this.monthlyServicePointGuid = monthlyServicePointGuid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
