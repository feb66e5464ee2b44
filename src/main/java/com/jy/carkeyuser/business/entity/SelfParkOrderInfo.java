/*
 * Holds one self-parking order, bound from JSON by Jackson on top of OrderBase. It carries the
 * garage, entry and exit points, user and garage coordinates, timing and price values, and
 * Bluetooth barrier data. Every field is read and written only through plain getters and setters
 * with no checks, so callers own any range or null rules. equals and hashCode start from the
 * OrderBase versions and then cover all thirty fields declared here, so two orders match only when
 * the inherited part and every one of these values match.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson 1 annotation: JSON properties with no matching setter are skipped instead of failing the
 * whole parse, so extra server fields do not break reading an order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfParkOrderInfo extends OrderBase {
    /**
     * Starts at -1 rather than 0, so an order whose JSON lacks this value keeps -1, and equals and
     * hashCode still tell it apart from an order explicitly set to 0.
     */
    private int dayType = -1;//当天包月分类
    private String captcha;                 // 验证码
    private int status;                        // 订单状态
    private int remainTime;                 // 剩余时间
    private long limitTime;                 // 操作期限
    private String garageGuid;              // 车场guid
    private String garageName;              // 车场名称
    private int garageType;                 // 车场类型
    private double garageLng;               // 车场longitude
    private double garageLat;               // 车场latitude
    private String entryGuid;               // 入口guid
    private String entryName;               // 入口名称
    private double userLng;                 // 用户longitude
    private double userLat;                 // 用户latitude
    private int parkTimeLength;             // 停车时长
    private double price;                   // 价格
    private String parkTime;                // 入场时间
    private String exitGuid;                 // 出口guid
    private String exitName;                // 出口名称
    private String exitTime;                // 出场时间
    private String payTime;                 // 支付时间
    private int exitTimeLength;             // 出场时长
    private int timeoutLength;             // 超时时长
    private int timeoutPrice;               // 超时价格
    private String nowTime;                    //  当前时间
    private long expireDate;                //  到期时间时间戳
    private boolean overTime;               //  是否超时
    /**
     * The list is stored and returned by reference, so a caller that edits the returned list edits
     * this order. equals and hashCode compare it element by element in order, using
     * BlueToothBarrier's own equals.
     */
    private ArrayList<BlueToothBarrier> blueToothBarriers; // 蓝牙道闸信息
    private String blueToothBarrierSecret; //蓝牙道闸密码
    private int openingWay;                //道闸开启方式
    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public String getBlueToothBarrierSecret() {
        return blueToothBarrierSecret;
    }

    public void setBlueToothBarrierSecret(String blueToothBarrierSecret) {
        this.blueToothBarrierSecret = blueToothBarrierSecret;
    }

    public ArrayList<BlueToothBarrier> getBlueToothBarriers() {
        return blueToothBarriers;
    }

    public void setBlueToothBarriers(ArrayList<BlueToothBarrier> blueToothBarriers) {
        this.blueToothBarriers = blueToothBarriers;
    }


    /**
     * Jackson 1 reads the "is" prefix on a boolean getter as the property "overTime".
     */
    public boolean isOverTime() {
        return overTime;
    }

    public void setOverTime(boolean overTime) {
        this.overTime = overTime;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public String getGarageGuid() {
        return garageGuid;
    }

    public void setGarageGuid(String garageGuid) {
        this.garageGuid = garageGuid;
    }

    public String getGarageName() {
        return garageName;
    }

    public void setGarageName(String garageName) {
        this.garageName = garageName;
    }

    public int getGarageType() {
        return garageType;
    }

    public void setGarageType(int garageType) {
        this.garageType = garageType;
    }

    public double getGarageLng() {
        return garageLng;
    }

    public void setGarageLng(double garageLng) {
        this.garageLng = garageLng;
    }

    public double getGarageLat() {
        return garageLat;
    }

    public void setGarageLat(double garageLat) {
        this.garageLat = garageLat;
    }

    public String getEntryGuid() {
        return entryGuid;
    }

    public void setEntryGuid(String entryGuid) {
        this.entryGuid = entryGuid;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public double getUserLng() {
        return userLng;
    }

    public void setUserLng(double userLng) {
        this.userLng = userLng;
    }

    public double getUserLat() {
        return userLat;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public int getParkTimeLength() {
        return parkTimeLength;
    }

    public void setParkTimeLength(int parkTimeLength) {
        this.parkTimeLength = parkTimeLength;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public int getExitTimeLength() {
        return exitTimeLength;
    }

    public void setExitTimeLength(int exitTimeLength) {
        this.exitTimeLength = exitTimeLength;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExitGuid() {
        return exitGuid;
    }

    public void setExitGuid(String exitGuid) {
        this.exitGuid = exitGuid;
    }

    public String getExitName() {
        return exitName;
    }

    public void setExitName(String exitName) {
        this.exitName = exitName;
    }

    public String getExitTime() {
        return exitTime;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getTimeoutLength() {
        return timeoutLength;
    }

    public void setTimeoutLength(int timeoutLength) {
        this.timeoutLength = timeoutLength;
    }

    public int getTimeoutPrice() {
        return timeoutPrice;
    }

    public void setTimeoutPrice(int timeoutPrice) {
        this.timeoutPrice = timeoutPrice;
    }
    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }
    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }
    public int getOpeningWay() {
        return openingWay;
    }

    public void setOpeningWay(int openingWay) {
        this.openingWay = openingWay;
    }
    /**
     * Compares field by field and returns false at the first difference, so the cheaper primitive
     * checks run before the string and list checks.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof means an instance of any subclass never equals a plain
        // SelfParkOrderInfo, even with identical values, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        // Inherited state is checked by OrderBase.equals before any field of this class.
        if (!super.equals(o)) return false;

        SelfParkOrderInfo that = (SelfParkOrderInfo) o;

        if (dayType != that.dayType) return false;
        if (status != that.status) return false;
        if (remainTime != that.remainTime) return false;
        if (limitTime != that.limitTime) return false;
        if (garageType != that.garageType) return false;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0.
        // This matches the Double.doubleToLongBits hashing below, so equal objects always get
        // equal hashes.
        if (Double.compare(that.garageLng, garageLng) != 0) return false;
        if (Double.compare(that.garageLat, garageLat) != 0) return false;
        if (Double.compare(that.userLng, userLng) != 0) return false;
        if (Double.compare(that.userLat, userLat) != 0) return false;
        if (parkTimeLength != that.parkTimeLength) return false;
        if (Double.compare(that.price, price) != 0) return false;
        if (overTime != that.overTime) return false;
        if (exitTimeLength != that.exitTimeLength) return false;
        if (timeoutLength != that.timeoutLength) return false;
        if (timeoutPrice != that.timeoutPrice) return false;
        if (expireDate != that.expireDate) return false;
        if (openingWay != that.openingWay) return false;
        // Null-safe comparison: two nulls count as equal, and null against a non-null value counts
        // as unequal. The same pattern repeats for each string field.
        if (captcha != null ? !captcha.equals(that.captcha) : that.captcha != null) return false;
        if (garageGuid != null ? !garageGuid.equals(that.garageGuid) : that.garageGuid != null)
            return false;
        if (garageName != null ? !garageName.equals(that.garageName) : that.garageName != null)
            return false;
        if (entryGuid != null ? !entryGuid.equals(that.entryGuid) : that.entryGuid != null)
            return false;
        if (entryName != null ? !entryName.equals(that.entryName) : that.entryName != null)
            return false;
        if (parkTime != null ? !parkTime.equals(that.parkTime) : that.parkTime != null) return false;
        if (exitGuid != null ? !exitGuid.equals(that.exitGuid) : that.exitGuid != null) return false;
        if (exitName != null ? !exitName.equals(that.exitName) : that.exitName != null) return false;
        if (payTime != null ? !payTime.equals(that.payTime) : that.payTime != null) return false;
        if (exitTime != null ? !exitTime.equals(that.exitTime) : that.exitTime != null) return false;
        if (nowTime != null ? !nowTime.equals(that.nowTime) : that.nowTime != null) return false;
        if (blueToothBarrierSecret != null ? !blueToothBarrierSecret.equals(that.blueToothBarrierSecret) : that.blueToothBarrierSecret != null)
            return false;
        // The last check returns its result directly. A null list equals only another null list,
        // and never an empty one.
        return blueToothBarriers != null ? blueToothBarriers.equals(that.blueToothBarriers) : that.blueToothBarriers == null;

    }

    @Override
    public int hashCode() {
        // Seeds with OrderBase's hash and folds each field in as result = 31 * result + fieldHash.
        // Reordering these steps changes the hash values but not which objects are equal.
        int result = super.hashCode();
        result = 31 * result + dayType;
        result = 31 * result + status;
        result = 31 * result + (captcha != null ? captcha.hashCode() : 0);
        result = 31 * result + remainTime;
        // A long is folded to an int by XORing its high and low 32 bits. For example, limitTime =
        // 0x1_00000002 gives 0x1_00000003, which casts to 3.
        result = 31 * result + (int) (limitTime ^ (limitTime >>> 32));
        result = 31 * result + (garageGuid != null ? garageGuid.hashCode() : 0);
        result = 31 * result + (garageName != null ? garageName.hashCode() : 0);
        result = 31 * result + garageType;
        // A single scratch variable is reused for each double's raw bits before the same high/low
        // XOR fold.
        long temp;
        // doubleToLongBits gives the same bits for values that Double.compare treats as equal,
        // keeping hashCode consistent with equals.
        temp = Double.doubleToLongBits(garageLng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(garageLat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (entryGuid != null ? entryGuid.hashCode() : 0);
        result = 31 * result + (entryName != null ? entryName.hashCode() : 0);
        temp = Double.doubleToLongBits(userLng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(userLat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + parkTimeLength;
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // A boolean adds 1 when true and 0 when false.
        result = 31 * result + (overTime ? 1 : 0);
        result = 31 * result + (parkTime != null ? parkTime.hashCode() : 0);
        result = 31 * result + (exitGuid != null ? exitGuid.hashCode() : 0);
        result = 31 * result + (exitName != null ? exitName.hashCode() : 0);
        result = 31 * result + exitTimeLength;
        result = 31 * result + (payTime != null ? payTime.hashCode() : 0);
        result = 31 * result + (exitTime != null ? exitTime.hashCode() : 0);
        result = 31 * result + (nowTime != null ? nowTime.hashCode() : 0);
        result = 31 * result + timeoutLength;
        result = 31 * result + timeoutPrice;
        result = 31 * result + (blueToothBarrierSecret != null ? blueToothBarrierSecret.hashCode() : 0);
        // The list hash depends on its elements. Changing the list after the order is placed in a
        // HashSet or used as a HashMap key changes its hash and strands the entry.
        result = 31 * result + (blueToothBarriers != null ? blueToothBarriers.hashCode() : 0);
        result = 31 * result + (int) (expireDate ^ (expireDate >>> 32));
        result = 31 * result + openingWay;
        return result;
    }

}
