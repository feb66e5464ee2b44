/*
 * Queries "user.selfpark.nearGarage" with a latitude/longitude pair and a version; it has no token
 * field and passes false as the base flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class NearGarageRequest extends BaseApiRequest {
    /**
     * These are primitive doubles, so an unset coordinate reads 0.0 rather than null.
     */
    private double lat;
    private double lng;
    private String version;

    public NearGarageRequest() {
        super("user.selfpark.nearGarage", false);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getVersion() {
        return version;
    }

    public NearGarageRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public NearGarageRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public NearGarageRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
