/*
 * Pages through "user.order.list" using a start, a limit and a token.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class OrderListRequest extends BaseApiRequest {
    /**
     * Unless the setters change them, the request goes out with start 0 and limit 10.
     */
    private int limit = 10;
    private int start = 0;
    private String token;

    public OrderListRequest() {
        super("user.order.list", true);
    }

    public int getLimit() {
        return limit;
    }

    public int getStart() {
        return start;
    }

    public String getToken() {
        return token;
    }

    public OrderListRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public OrderListRequest setStart(int start) {
        this.start = start;
        return this;
    }

    /**
     * Stores the token and, in the same call, the RequestKeyInfo through setKeyInfo, so this
     * setter never sets one without the other.
     */
    public OrderListRequest setToken(String token, RequestKeyInfo keyInfo) {
        this.token = token;
        setKeyInfo(keyInfo);
        return this;
    }
}
