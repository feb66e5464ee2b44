/*
 * Holds the details of a designated-driver job. These are the call, accept and complete times, the
 * driver's name and years of driving, the job address, a type code and two image URLs. Unknown
 * JSON properties are skipped when it is deserialized. Every accessor reads or writes one field as
 * is, with no checks or conversion.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Details extends CKEntity {

    /**
     * The three times are primitive longs, so a time missing from the JSON reads as 0 rather than
     * null.
     */
    private long             callTime   ;//呼叫时间
    private long             acceptTime ;//接单时间
    private long             completeTime ;//完成时间
    private String          driverName ;//司机名字
    /**
     * This is a primitive int, so a missing value reads as 0.
     */
    private int             drivingAge ;//驾龄
    private String          address ;//代驾地址
    /**
     * The type code is stored as a raw int, and its values are not checked here.
     */
    private int             type    ;//类型
    /**
     * Both image fields hold URL strings and stay null until set.
     */
    private String          keyImg;//钥匙图片URl
    private String          carImg;//车辆图片url



    public long getCallTime() {
        return callTime;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getDrivingAge() {
        return drivingAge;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public String getKeyImg() {
        return keyImg;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDrivingAge(int drivingAge) {
        this.drivingAge = drivingAge;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Any int is accepted, including values outside the known type codes.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setKeyImg(String keyImg) {
        this.keyImg = keyImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }
}
