/*
 * Request for "user.monthlyCard.read" carrying an order id and a token; both stay null until set
 * through the chaining setters, and true is passed as the base flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class MonthlyCardReadRequest extends BaseApiRequest {
    private String orderId;
    private String token;

    public MonthlyCardReadRequest() {
        super("user.monthlyCard.read", true);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public MonthlyCardReadRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public MonthlyCardReadRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
