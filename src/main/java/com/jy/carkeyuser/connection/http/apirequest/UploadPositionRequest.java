/*
 * Packs one position sample (coordinates, speed, direction and a time value) into a
 * "user.account.updatePos" request. Every setter returns this, so a sample is built in a single
 * chain.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class UploadPositionRequest extends BaseApiRequest {
    private double lng;
    private double lat;
    private float speed;
    private float direction;
    /**
     * No unit is applied here; the value is stored and returned exactly as given, and it defaults
     * to 0 like the other numeric fields.
     */
    private long time;

    public UploadPositionRequest(){
        super("user.account.updatePos",true);
    }

    public float getDirection() {
        return direction;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public UploadPositionRequest setDirection(float direction) {
        this.direction = direction;
        return this;
    }

    public UploadPositionRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public UploadPositionRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public UploadPositionRequest setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public UploadPositionRequest setTime(long time) {
        this.time = time;
        return this;
    }
}
