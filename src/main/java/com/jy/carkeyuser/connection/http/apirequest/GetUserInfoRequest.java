/*
 * Request for "user.account.getInfo" carrying only a token and a version, both null until their
 * chaining setters are called; true is passed as the base flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class GetUserInfoRequest extends BaseApiRequest {
    private String token;
    private String version;

    public GetUserInfoRequest() {
        super("user.account.getInfo", true);
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public GetUserInfoRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public GetUserInfoRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
