/*
 * Describes one viewable image: its URL, two pieces of garage text and two time strings, mapped
 * from JSON with unknown properties ignored.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LookImage extends CKEntity {
    private String garageDesc;
    private String garageInfo;
    /**
     * imageUrl is stored as plain text and is not validated here.
     */
    private String imageUrl;
    /**
     * time and timeDesc are kept as raw strings; no parsing or formatting happens here, so
     * whatever format the sender uses passes through unchanged.
     */
    private String time;
    private String timeDesc;

    public String getGarageDesc() {
        return this.garageDesc;
    }

    public String getGarageInfo() {
        return this.garageInfo;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimeDesc() {
        return this.timeDesc;
    }

    public void setGarageDesc(String garageDesc) {
        this.garageDesc = garageDesc;
    }

    public void setGarageInfo(String garageInfo) {
        this.garageInfo = garageInfo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }
}
