/*
 * Builds a "user.order.check" request from a system code, a token and a version, each set through
 * a chained setter; here systemCode is a String.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class UserOrderCheckRequest extends BaseApiRequest {
    private String systemCode;
    private String token;
    private String version;

    public UserOrderCheckRequest() {
        super("user.order.check", true);
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public UserOrderCheckRequest setSystemCode(String systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    /**
     * Stores the token alone and passes no key info to the base request, unlike the setToken
     * variants that take a RequestKeyInfo.
     */
    public UserOrderCheckRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public UserOrderCheckRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
