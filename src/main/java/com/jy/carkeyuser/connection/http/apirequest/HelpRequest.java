/*
 * Request for "app.page.url" with an app version, an integer system code and a page type; false is
 * passed as the base flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class HelpRequest extends BaseApiRequest {
    private String appVersion;
    /**
     * The defaults 12 and "help" are sent as they stand unless the setters replace them; only
     * appVersion starts out null.
     */
    private int systemCode = 12;
    private String type = "help";

    public HelpRequest() {
        super("app.page.url", false);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getSystemCode() {
        return systemCode;
    }

    public String getType() {
        return type;
    }

    public HelpRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public HelpRequest setSystemCode(int systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    public HelpRequest setType(String type) {
        this.type = type;
        return this;
    }
}
