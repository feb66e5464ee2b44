/*
 * Holds the self-park entry parameters: an address, a current address, two coordinate pairs, an
 * integer system code, a version and a garage guid. The constructor picks the API name from its
 * flag. It passes "user.selfpark.request" to super, then makes a further initApiRequest call
 * naming "user.selfpark.subscribe" when needSubscribe is true. Each setter returns this for
 * chaining.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SelfParkEntryRequest extends BaseApiRequest {
    
    private String addr;
    /**
     * currentLat/currentLng and lat/lng are separate pairs of primitive doubles, so any that are
     * never set read 0.0.
     */
    private double currentLat;
    private double currentLng;
    private double lat;
    private double lng;
    /**
     * An int here, unlike the String system code in GetRequest and ParkRequest; if never set it
     * reads 0.
     */
    private int systemCode;
    private String version;
    private String garageGuid;
    private String currentAddress;

    public SelfParkEntryRequest(boolean needSubscribe) {
        super("user.selfpark.request", true);

        // This call comes after super, so when needSubscribe is true the subscribe name is the
        // last one passed on.
        if (needSubscribe) {
            initApiRequest("user.selfpark.subscribe", true);
        }
    }

    public String getAddr() {
        return addr;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public double getCurrentLat() {
        return currentLat;
    }

    public double getCurrentLng() {
        return currentLng;
    }

    public String getGarageGuid() {
        return garageGuid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getSystemCode() {
        return systemCode;
    }

    public String getVersion() {
        return version;
    }

    public SelfParkEntryRequest setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    public SelfParkEntryRequest setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
        return this;
    }

    public SelfParkEntryRequest setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
        return this;
    }

    public SelfParkEntryRequest setCurrentLng(double currentLng) {
        this.currentLng = currentLng;
        return this;
    }

    public SelfParkEntryRequest setGarageGuid(String garageGuid) {
        this.garageGuid = garageGuid;
        return this;
    }

    public SelfParkEntryRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public SelfParkEntryRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public SelfParkEntryRequest setSystemCode(int systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    public SelfParkEntryRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
