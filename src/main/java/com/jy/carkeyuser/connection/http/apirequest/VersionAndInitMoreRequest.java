/*
 * Combines version details with a token for a "user.order.checkOrderAndVersion" call, built with a
 * false base flag and chained setters. Its sourceId, version and systemCode fields match those of
 * VersionCheckRequest, with a token added.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class VersionAndInitMoreRequest extends BaseApiRequest {

    private String token;
    private String sourceId;
    private String version;
    /**
     * This field is an int, so an unset code reads as 0 rather than null.
     */
    private int systemCode;

    public VersionAndInitMoreRequest() {
        super("user.order.checkOrderAndVersion", false);
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getSystemCode() {
        return systemCode;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public VersionAndInitMoreRequest setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public VersionAndInitMoreRequest setSystemCode(int systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    public VersionAndInitMoreRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public VersionAndInitMoreRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
