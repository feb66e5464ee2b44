/*
 * Holds a JSON string and the OkHttp body built from it for HttpTask. Until setJsonBody is called,
 * getRequestBody returns null and HttpTask adds no body.
 */
package com.jy.carkeyuser.connection.http.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

/**
 * Desc: http请求参数封装
 */
public class RequestParams {
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    private String jsonBody;
    private RequestBody requestBody;


    public String getJsonBody() {
        return jsonBody;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        requestBody = RequestBody.create(JSON, jsonBody);
    }
}
