/*
 * A named point with latitude, longitude and an int type, bound from JSON with unknown keys
 * ignored. Missing coordinates stay at 0.0.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuallyPoint extends CKEntity {
    private double lat;
    private double lng;
    private String point_name;
    private int type;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * The getter name keeps the underscore, so the JSON key it binds to is point_name.
     */
    public String getPoint_name() {
        return point_name;
    }

    public int getType() {
        return type;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public void setType(int type) {
        this.type = type;
    }

}
