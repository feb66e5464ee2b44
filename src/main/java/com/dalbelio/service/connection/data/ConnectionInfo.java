/*
 * Holds the parameters for one socket connection (encoding, compression and system codes,
 * credentials, client identity and the server address) in one shared default instance. Callers
 * fill it through setDefaultConnectInfo and check it with isReady before connecting. The instance
 * is mutable and each setter writes straight through, so every holder of getDefault sees later
 * changes.
 */
package com.dalbelio.service.connection.data;

import android.text.TextUtils;

public class ConnectionInfo {

    /**
     * Values that the seven-argument setDefaultConnectInfo supplies for encoding, compression and
     * system code; the field initialisers below are separate and are replaced only when those
     * setters run.
     */
    public static final String DEFAULT_ENCODING = "1";
    public static final String DEFAULT_COMPRESSION = "0";
    public static final String ANDROID_SYSTEM_CODE = "12";

    private String encoding = "0";
    private String compression = "0";
    private String systemCode = "12";
    private String accessToken = "00000000000000000000000000000000";
    private String sourceId = "00000000";
    private String userId = "00000000000000000000000000000000";
    private String clientId = "00000000000000000000";
    private int clientVersion = 0;
    private String ip = "";
    private int port = 0;


    /**
     * The nested holder delays creating the shared instance until getDefault first touches it, and
     * JVM class initialisation makes that creation happen once even if several threads call
     * getDefault together.
     */
    static class ConnectionInfoHolder {
        static final ConnectionInfo DEFAULT = new ConnectionInfo();

        private ConnectionInfoHolder() {
        }
    }

    public static ConnectionInfo getDefault() {
        return ConnectionInfoHolder.DEFAULT;
    }

    /**
     * Shortcut that fills in DEFAULT_ENCODING, ANDROID_SYSTEM_CODE and DEFAULT_COMPRESSION and
     * passes the remaining arguments on unchanged.
     */
    public static void setDefaultConnectInfo(String accessToken, String sourceId, String userId, String clientID, int clientVersion, String ip, int port) {
        setDefaultConnectInfo(DEFAULT_ENCODING, ANDROID_SYSTEM_CODE, DEFAULT_COMPRESSION,
                accessToken, sourceId, userId, clientID, clientVersion, ip, port);
    }

    /**
     * Overwrites all ten fields of the shared instance through its setters without checking any
     * value; isReady is where completeness is judged.
     */
    public static void setDefaultConnectInfo(String encoding, String systemCode, String compression, String accessToken, String sourceId, String userId, String clientID, int clientVersion, String ip, int port) {
        getDefault().setEncoding(encoding);
        getDefault().setSystemCode(systemCode);
        getDefault().setCompression(compression);
        getDefault().setAccessToken(accessToken);
        getDefault().setSourceId(sourceId);
        getDefault().setUserId(userId);
        getDefault().setClientId(clientID);
        getDefault().setClientVersion(clientVersion);
        getDefault().setIp(ip);
        getDefault().setPort(port);
    }

    /**
     * True only when access token, user id, client id and ip are non-null and non-empty and
     * clientVersion and port are nonzero; encoding, compression, system code and sourceId are not
     * checked. For example, a setDefaultConnectInfo call with port 0 leaves this false whatever
     * else was given.
     */
    public boolean isReady() {

        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(clientId) && clientVersion != 0
                && !TextUtils.isEmpty(ip) && port != 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
