/*
 * Asks "user.serviceArea.parkArriveTime" with a position given as a lat/lng pair of doubles, a
 * service area guid and a version; false is passed as the base flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class ParkArriveTimeRequest extends BaseApiRequest {
    private double lat;
    private double lng;
    private String serviceAreaGuid;
    private String version;

    public ParkArriveTimeRequest() {
        super("user.serviceArea.parkArriveTime", false);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getServiceAreaGuid() {
        return serviceAreaGuid;
    }

    public String getVersion() {
        return version;
    }

    public ParkArriveTimeRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public ParkArriveTimeRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public ParkArriveTimeRequest setServiceAreaGuid(String serviceAreaGuid) {
        this.serviceAreaGuid = serviceAreaGuid;
        return this;
    }

    /**
     * Returns void, unlike the other setters here, so it cannot sit inside a setter chain and must
     * be called as its own statement.
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
