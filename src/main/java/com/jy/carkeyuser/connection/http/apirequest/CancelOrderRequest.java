/*
 * Holds the token for "user.order.cancel". Key info must still be attached through setKeyInfo
 * before building.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class CancelOrderRequest extends BaseApiRequest
{
    private String token;

    public CancelOrderRequest()
    {
        super("user.order.cancel", true);
    }

    public String getToken()
    {
        return token;
    }

    public CancelOrderRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
