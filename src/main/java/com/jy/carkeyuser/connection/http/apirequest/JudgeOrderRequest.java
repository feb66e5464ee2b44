/*
 * Sends an order comment through "user.order.comment", carrying free text, an integer star rating
 * and a token.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class JudgeOrderRequest extends BaseApiRequest {
    private String content;
    /**
     * No range is checked here; if setStar is never called, star stays 0 and is passed on as 0.
     */
    private int star;
    private String token;

    public JudgeOrderRequest() {
        super("user.order.comment", true);
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }

    public String getToken() {
        return token;
    }

    public JudgeOrderRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public JudgeOrderRequest setStar(int star) {
        this.star = star;
        return this;
    }

    public JudgeOrderRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
