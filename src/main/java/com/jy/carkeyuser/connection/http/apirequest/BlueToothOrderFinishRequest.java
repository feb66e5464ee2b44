/*
 * Holds parameters for "user.blueToothOrder.finish", made from a sequence id and a token. The
 * request requires key info, so setKeyInfo must be called before building.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BlueToothOrderFinishRequest extends BaseApiRequest
{
    private String sequenceId;
    private String token;

    public BlueToothOrderFinishRequest()
    {
        super("user.blueToothOrder.finish", true);
    }

    public String getSequenceId()
    {
        return sequenceId;
    }

    public String getToken()
    {
        return token;
    }

    public BlueToothOrderFinishRequest setSequenceId(String sequenceId)
    {
        this.sequenceId = sequenceId;
        return this;
    }

    /**
     * Stores the token as a body field only. It does not satisfy the key-info check in the
     * builder.
     */
    public BlueToothOrderFinishRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
