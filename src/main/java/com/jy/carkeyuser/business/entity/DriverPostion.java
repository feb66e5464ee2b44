/*
 * Driver position bound by Jackson; only lat and lng are kept, and a missing one stays 0.0.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 司机位置 (TCP notification 2005)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverPostion extends CKEntity {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
