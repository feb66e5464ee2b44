/*
 * Coordinate pair bound by Jackson; lat and lng are primitives, so a reply without them reads as
 * 0.0 rather than null.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 连接点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConectPoint extends CKEntity {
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
