/*
 * Carries the parameters for the "user.take.request" call: an address, two coordinate pairs
 * (current and target), a system code, a version, a recommended connect-point guid and a token.
 * Callers fill it through setters, most of which return this for chaining, and then hand it to the
 * request handling it inherits from BaseApiRequest.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class GetRequest extends BaseApiRequest {
    private String addr;
    /**
     * currentLat/currentLng and lat/lng are two separate pairs of primitive doubles, so a
     * coordinate that is never set reads 0.0 rather than null.
     */
    private double currentLat;
    private double currentLng;
    private double lat;
    private double lng;
    private String systemCode;
    private String version;
    private String recommendConnectPointGuid;
    private String token;

    public GetRequest() {
        super("user.take.request", true);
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

    public GetRequest setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    public GetRequest setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
        return this;
    }

    public GetRequest setCurrentLng(double currentLng) {
        this.currentLng = currentLng;
        return this;
    }

    public GetRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public GetRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    /**
     * This setter and setSystemCode return void, unlike the rest, so they must be called as
     * separate statements rather than inside a setter chain.
     */
    public void setRecommendConnectPointGuid(String recommendConnectPointGuid) {
        this.recommendConnectPointGuid = recommendConnectPointGuid;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public GetRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public GetRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
