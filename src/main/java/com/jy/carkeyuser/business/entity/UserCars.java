/*
 * Describes one car of a user and is the element type of UserInfo's car list. Jackson fills it
 * through the setters and skips keys that have no setter. No field is checked, so keys missing
 * from the JSON leave the strings null and carGear at 0.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public  class UserCars extends CKEntity {
    private String carColor;
    /**
     * Because this is an int, a missing key leaves 0, which looks the same as a sent 0.
     */
    private int carGear;
    private String carImgUrl;
    private String carNo;
    private String carType;
    private String guid;

    public String getCarColor() {
        return carColor;
    }

    public int getCarGear() {
        return carGear;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarType() {
        return carType;
    }

    public String getGuid() {
        return guid;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarGear(int carGear) {
        this.carGear = carGear;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }


}
