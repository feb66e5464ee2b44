/*
 * Picks between "user.selfpark.cancel" and "user.selftake.cancel" according to the needCancel
 * flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SelfParkCancelRequest extends BaseApiRequest {
    public SelfParkCancelRequest(boolean needCancel) {
        super("user.selfpark.cancel", true);
        // initApiRequest runs after super, so when needCancel is true the selftake name is the
        // last one passed on.
        if (needCancel) {
            initApiRequest("user.selftake.cancel", true);
        }
    }
}
