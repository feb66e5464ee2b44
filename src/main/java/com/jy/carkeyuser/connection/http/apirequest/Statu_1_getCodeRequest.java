/*
 * Collects a code, an sid and a token for a "user.park.submitCode" call through chained setters.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class Statu_1_getCodeRequest extends BaseApiRequest {
    private String code;
    private String sid;
    private String token;

    public Statu_1_getCodeRequest() {
        super("user.park.submitCode", true);
    }

    public String getCode() {
        return code;
    }

    public String getSid() {
        return sid;
    }

    public String getToken() {
        return token;
    }

    public Statu_1_getCodeRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public Statu_1_getCodeRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    /**
     * Token and key info are set in one call, so the base request's key info changes only when the
     * token is assigned, and setCode and setSid leave it untouched.
     */
    public Statu_1_getCodeRequest setToken(String token, RequestKeyInfo info) {
        this.token = token;
        setKeyInfo(info);
        return this;
    }
}
