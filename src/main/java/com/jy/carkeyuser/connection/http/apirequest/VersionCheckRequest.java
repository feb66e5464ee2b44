/*
 * Carries a sourceId, a client version and a numeric system code for a "sys.version.check" call,
 * built with a false base flag and no token field.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class VersionCheckRequest extends BaseApiRequest {

    private String sourceId;
    private String version;
    private int systemCode;

    public VersionCheckRequest() {
        super("sys.version.check", false);
    }

    public String getSourceId() {

        return sourceId;
    }

    public int getSystemCode() {
        return systemCode;
    }

    public String getVersion() {
        return version;
    }

    public VersionCheckRequest setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    /**
     * Chained setters let all three fields be set in one expression, and systemCode stays 0 if
     * this setter is skipped.
     */
    public VersionCheckRequest setSystemCode(int systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    public VersionCheckRequest setVersion(String version) {
        this.version = version;
        return this;
    }

}
