/*
 * Request object for "user.marketing.getShareInfo" whose single setter stores the token and passes
 * key info to the inherited setKeyInfo in the same call.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class ShareContentRequest extends BaseApiRequest{
    private String token;

    public ShareContentRequest() {
        super("user.marketing.getShareInfo", true);
    }

    public String getToken() {
        return token;
    }

    public ShareContentRequest setToken(String token, RequestKeyInfo info) {
        this.token = token;
        setKeyInfo(info);
        return this;
    }
}
