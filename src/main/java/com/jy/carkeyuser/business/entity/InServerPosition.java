/*
 * Carries three located points, for the driver, the garage and the user, plus a separate address
 * and a distance. All values are plain JSON-mapped fields with no derived logic, and unknown JSON
 * properties are dropped on read.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InServerPosition extends CKEntity {
    /**
     * addr is kept apart from garageAddr and userAddr; the class does not derive it from either.
     */
    private String addr;
    /**
     * Stored as received; it is not computed from the coordinates here, and this class fixes no
     * unit for it.
     */
    private double distance;
    /**
     * The driver point has coordinates but, unlike the garage and the user, no address field of
     * its own; absent coordinates default to 0.0.
     */
    private double driverLat;
    private double driverLng;
    private String garageAddr;
    private double garageLat;
    private double garageLng;
    private String userAddr;
    private double userLat;
    private double userLng;

    public String getAddr() {
        return this.addr;
    }

    public double getDistance() {
        return this.distance;
    }

    public double getDriverLat() {
        return this.driverLat;
    }

    public double getDriverLng() {
        return this.driverLng;
    }

    public String getGarageAddr() {
        return this.garageAddr;
    }

    public double getGarageLat() {
        return this.garageLat;
    }

    public double getGarageLng() {
        return this.garageLng;
    }

    public String getUserAddr() {
        return this.userAddr;
    }

    public double getUserLat() {
        return this.userLat;
    }

    public double getUserLng() {
        return this.userLng;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDriverLat(double driverLat) {
        this.driverLat = driverLat;
    }

    public void setDriverLng(double driverLng) {
        this.driverLng = driverLng;
    }

    public void setGarageAddr(String garageAddr) {
        this.garageAddr = garageAddr;
    }

    public void setGarageLat(double garageLat) {
        this.garageLat = garageLat;
    }

    public void setGarageLng(double garageLng) {
        this.garageLng = garageLng;
    }

    public void setUserAddr(String userAddr) {
        this.userAddr = userAddr;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public void setUserLng(double userLng) {
        this.userLng = userLng;
    }
}
