/*
 * Holds a coordinate pair and a token for a "user.agentGarage.parkPrice" call, constructed with a
 * false base flag. The latitude and longitude setters chain, but the token setter does not.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class TempParkingGarageRequest extends BaseApiRequest {

    /**
     * Both coordinates start at 0.0 if never set, so an omitted setter still leaves the getter
     * returning 0.0.
     */
    private double lat;
    private double lng;
    private String token;

    public TempParkingGarageRequest() {
        super("user.agentGarage.parkPrice", false);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getToken() {
        return token;
    }

    public TempParkingGarageRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public TempParkingGarageRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
