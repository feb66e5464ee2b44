/*
 * Declares the two HTTP methods HttpTask switches on; only POST attaches a body.
 */
package com.jy.carkeyuser.connection.http.http;

/**
 * Desc: http请求相关定义
 */
public class HttpRequest {
    public enum HttpMethod {
        GET("GET"), POST("POST");

        private final String value;

        HttpMethod(String value) {
            this.value = value;
        }
    }
}
