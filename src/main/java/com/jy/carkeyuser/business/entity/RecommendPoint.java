/*
 * Pickup point bound by Jackson from the keys of the same name; unknown keys are skipped.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 推荐上车点 (recommendAddrs of the service-area reply)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendPoint extends CKEntity {
    /**
     * guid, name, addr and imgUrl stay null when their key is absent.
     */
    private String guid;
    private String name;
    private String addr;
    private String imgUrl;
    /**
     * Primitive coordinates: an absent lat or lng reads as 0.0, so a point with neither key sits
     * at 0,0.
     */
    private double lat;
    private double lng;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getImgUrl() {
        return imgUrl;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
