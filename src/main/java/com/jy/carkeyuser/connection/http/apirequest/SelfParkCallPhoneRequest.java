/*
 * Request for "user.selfpark.getWorkerPhone" with no parameters of its own.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SelfParkCallPhoneRequest extends BaseApiRequest {
    public SelfParkCallPhoneRequest() {
        super("user.selfpark.getWorkerPhone", true);
    }
}
