/*
 * Carries the parameters for the "user.park.request" call: an address, two coordinate pairs
 * (current and target), a system code, a version, a recommended connect-point guid and a token.
 * Its fields, getters and setters match GetRequest one for one; only the API name passed to the
 * base differs.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class ParkRequest extends BaseApiRequest {
    private String addr;
    /**
     * currentLat/currentLng and lat/lng are two separate coordinate pairs; all four are primitive
     * doubles, so any that are never set read 0.0.
     */
    private double currentLat;
    private double currentLng;
    private double lat;
    private double lng;
    private String systemCode;
    private String version;
    private String recommendConnectPointGuid;
    private String token;

    public ParkRequest() {
        super("user.park.request", true);
    }

    public String getAddr() {
        return addr;
    }

    public double getCurrentLat() {
        return currentLat;
    }

    public double getCurrentLng() {
        return currentLng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getRecommendConnectPointGuid() {
        return recommendConnectPointGuid;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public ParkRequest setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    public ParkRequest setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
        return this;
    }

    public ParkRequest setCurrentLng(double currentLng) {
        this.currentLng = currentLng;
        return this;
    }

    public ParkRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public ParkRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    /**
     * This setter and setSystemCode return void, unlike the others, so they cannot be chained and
     * must be called as separate statements.
     */
    public void setRecommendConnectPointGuid(String recommendConnectPointGuid) {
        this.recommendConnectPointGuid = recommendConnectPointGuid;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public ParkRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public ParkRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
