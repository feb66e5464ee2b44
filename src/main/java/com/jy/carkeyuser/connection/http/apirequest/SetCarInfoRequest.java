/*
 * Holds the car-profile fields for one "user.account.setCarInfo" call. The constructor fixes that
 * method name and a true flag in the base request, and callers fill each field through plain void
 * setters. Fields left unset keep Java defaults: null for the strings and 0 for carGear.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SetCarInfoRequest extends BaseApiRequest {
    private String token;
    private int carGear;
    private String carColor;
    private String carImgUrl;
    private String carNo;
    private String carModel;

    public SetCarInfoRequest(){
        // The name and flag are fixed here, and nothing else in the class changes them.
        super("user.account.setCarInfo",true);
    }

    public String getCarColor() {
        return carColor;
    }

    public int getCarGear() {
        return carGear;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getToken() {
        return token;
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

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
