// Stand-in for xUtils 2 (not served): HttpRequest.HttpMethod, the method given to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
