/*
 * Holds the login parameters for "user.account.login": city, client id, code, mobile number and
 * version. It passes false as the base flag and has no token field, unlike the token-carrying
 * requests in this package. All fields are Strings that stay null until set, and each setter
 * returns this for chaining.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class LoginRequest extends BaseApiRequest {
    private String city;
    private String clientId;
    private String code;
    private String mobile;
    private String version;

    public LoginRequest() {
        super("user.account.login", false);
    }

    public String getCity() {
        return city;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVersion() {
        return version;
    }

    public LoginRequest setCity(String city) {
        this.city = city;
        return this;
    }

    public LoginRequest setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public LoginRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
