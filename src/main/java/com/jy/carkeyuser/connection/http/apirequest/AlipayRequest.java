/*
 * Base class for the Alipay pre-order calls. It stores the token and attaches key info in one
 * step, so subclasses can build the encrypted body.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class AlipayRequest extends BaseApiRequest
{
    private String token;

    public AlipayRequest(String action, boolean requireToken)
    {
        super(action, requireToken);
    }

    public String getToken()
    {
        return token;
    }

    /**
     * setKeyInfo always turns requireToken on. Null or empty key info here therefore makes the
     * later build throw.
     */
    public AlipayRequest setToken(String token,RequestKeyInfo key)
    {
        this.token = token;
        setKeyInfo(key);
        return this;
    }
}
