/*
 * Bundles a parking lot's Bluetooth barrier list with the barrier secret and an expiry value
 * stored as a long. BLEOrderInfo carries the same three fields alongside a parking order. A reply
 * that leaves a key out yields null for the strings and the list, and 0 for expireDate.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 蓝牙道闸信息
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BLEBarrierInfo extends CKEntity {
    private long expireDate;
    private String blueToothBarrierSecret;
    /**
     * Each entry's barrierType can be compared with the BARRIER_TYPE constants in
     * BlueToothBarrier.
     */
    private ArrayList<BlueToothBarrier> blueToothBarriers;


    public String getBlueToothBarrierSecret() {
        return blueToothBarrierSecret;
    }

    public ArrayList<BlueToothBarrier> getBlueToothBarriers() {
        return blueToothBarriers;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setBlueToothBarrierSecret(String blueToothBarrierSecret) {
        this.blueToothBarrierSecret = blueToothBarrierSecret;
    }

    public void setBlueToothBarriers(ArrayList<BlueToothBarrier> blueToothBarriers) {
        this.blueToothBarriers = blueToothBarriers;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }
}
