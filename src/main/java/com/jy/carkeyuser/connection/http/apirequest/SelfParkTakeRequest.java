/*
 * Request for "user.selftake.request" with no parameters of its own; true is passed as the base
 * flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SelfParkTakeRequest extends BaseApiRequest {
    public SelfParkTakeRequest() {
        super("user.selftake.request", true);
    }
}
