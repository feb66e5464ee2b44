/*
 * Holds parameters for "user.monthlyCard.list", which needs no key info. Its token is therefore
 * sent inside plain, unencrypted JSON unless setKeyInfo is called.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class GetMonthlyCardRequest extends BaseApiRequest {

    private String token;

    public GetMonthlyCardRequest() {
        super("user.monthlyCard.list", false);
    }

    public String getToken() {
        return token;
    }

    public GetMonthlyCardRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
