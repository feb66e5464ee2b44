/*
 * Gathers device and app details for the "server.init.clientid" call: app version, identifier,
 * IMEI, OS version, phone model string, source id, system code and user id. Every field is a
 * String that starts null, and each setter returns this so a caller can fill them in one chain.
 * False is passed as the base flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class InitClient extends BaseApiRequest {
    private String appVersion;
    private String identifier;
    private String imei;
    private String osVersion;
    private String phoneMode;
    private String sourceId;
    /**
     * Held as a String here, unlike the int system code in HelpRequest and SelfParkEntryRequest,
     * so a caller with an integer code must convert it before calling setSystemCode.
     */
    private String systemCode;
    private String userId;

    public InitClient() {
        super("server.init.clientid", false);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getImei() {
        return imei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneMode() {
        return phoneMode;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getUserId() {
        return userId;
    }

    public InitClient setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public InitClient setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public InitClient setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public InitClient setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public InitClient setPhoneMode(String phoneMode) {
        this.phoneMode = phoneMode;
        return this;
    }

    public InitClient setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public InitClient setSystemCode(String systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    public InitClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

}
