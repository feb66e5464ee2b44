/*
 * Holds the token for "user.order.markPayed". The request requires key info set through setKeyInfo
 * before building.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class FreePayRequest extends BaseApiRequest
{
    private String token;

    public FreePayRequest()
    {
        super("user.order.markPayed", true);
    }

    public String getToken()
    {
        return token;
    }

    public FreePayRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
