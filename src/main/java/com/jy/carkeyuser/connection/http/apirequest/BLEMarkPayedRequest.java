/*
 * Fieldless "user.blueToothOrder.markPayed" call. It builds only after setKeyInfo supplies key
 * info.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLEMarkPayedRequest extends BaseApiRequest
{
    public BLEMarkPayedRequest()
    {
        super("user.blueToothOrder.markPayed", true);
    }
}
