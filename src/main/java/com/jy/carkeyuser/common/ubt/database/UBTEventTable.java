/*
 * Holds one logged event as the row the adapter reads from and writes to the events table, with
 * the level as an int and the time as a Date; UBTServerModel later turns each row into strings for
 * the server.
 */
package com.jy.carkeyuser.common.ubt.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * 数据库中的数据模型
 */
public class UBTEventTable extends BaseModel {

    /**
     * Matches the `events` table name the adapter uses in its SQL.
     */
    public static final String NAME = "events";

    /**
     * Primary key that the database fills in on insert; 0 means unsaved, and exists() then answers
     * false without a query.
     */
    private int uuid;

    /**
     * Stored as a non-null integer, so an unset level is 0; UBTServerModel maps it to text through
     * UBTEventType.
     */
    private int logLevel;

    /**
     * Kept in column logtime as a long made by the adapter's DateConverter; a null Date becomes
     * SQL NULL.
     */
    private Date logTime;

    private String logSource;

    private String network;

    private String appVersion;

    private String OSVersion;

    private String logKeyword;

    /**
     * Stored in column appuser and sent as appUser by UBTServerModel.
     */
    private String appUserID; //userId

    private String logDetail;

    private String userPhone;

    public String getAppUserID() {
        return appUserID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLogDetail() {
        return logDetail;
    }

    public String getLogKeyword() {
        return logKeyword;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogSource() {
        return logSource;
    }

    public Date getLogTime() {
        return logTime;
    }

    public String getNetwork() {
        return network;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getUuid() {
        return uuid;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLogDetail(String logDetail) {
        this.logDetail = logDetail;
    }

    public void setLogKeyword(String logKeyword) {
        this.logKeyword = logKeyword;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints every field, uuid included, with the string fields in single quotes.
     */
    @Override
    public String toString() {
        return "UBTEventTable{" +
                "uuid=" + uuid +
                ", logLevel=" + logLevel +
                ", logTime=" + logTime +
                ", logSource='" + logSource + '\'' +
                ", network='" + network + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", logKeyword='" + logKeyword + '\'' +
                ", appUserID='" + appUserID + '\'' +
                ", logDetail='" + logDetail + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }

}
