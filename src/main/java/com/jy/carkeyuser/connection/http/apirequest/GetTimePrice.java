/*
 * Request for "user.pay.caculatePrice" with no parameters of its own beyond its base.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class GetTimePrice extends BaseApiRequest {
    public GetTimePrice() {
        super( "user.pay.caculatePrice", true);
    }
}
