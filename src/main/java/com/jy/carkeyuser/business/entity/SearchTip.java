/*
 * One search-history entry bound by Jackson, with place name, adcode and coordinates.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 搜索历史记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchTip extends CKEntity {
    private String name;
    private String adcode;
    /**
     * lat and lng are primitives; a missing key leaves 0.0 rather than null.
     */
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
