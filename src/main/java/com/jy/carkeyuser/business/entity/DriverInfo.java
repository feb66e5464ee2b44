/*
 * One nearby driver bound by Jackson, with an id and its coordinates.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 附近司机 (drivers of the service-area reply)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverInfo extends CKEntity {
    private String guid;
    /**
     * Primitive doubles: a missing coordinate reads as 0.0, which callers cannot tell apart from a
     * real zero.
     */
    private double lat;
    private double lng;

    public String getGuid() {
        return guid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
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
}
