package com.jy.carkeyuser.connection.http.http;

import com.squareup.okhttp.ao;
import com.squareup.okhttp.au;

/**
 * Desc: http请求参数封装
 */
public class RequestParams {
    public static final ao JSON
            = ao.a("application/json; charset=utf-8");
    private String jsonBody;
    private au requestBody;


    public String getJsonBody() {
        return jsonBody;
    }

    public au getRequestBody() {
        return requestBody;
    }

    /**
     * Also builds the JSON body, so POST sends exactly this string. Calling it again replaces the
     * body.
     */
    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        requestBody = au.create(JSON, jsonBody);
    }
}
