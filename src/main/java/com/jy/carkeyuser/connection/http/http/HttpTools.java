/*
 * Entry point for callers: one eagerly created instance whose downLoad and send methods each start
 * a new DownLoadTask or HttpTask with the given callback. The shorter send overloads pass null for
 * the missing parameters and callback. HttpTask replaces null parameters with an empty
 * RequestParams, and with a null callback the result is dropped.
 */
package com.jy.carkeyuser.connection.http.http;

import java.io.File;

/**
 * Desc: 手动拼的简易httpUtil
 */

public class HttpTools {
    private static HttpTools httpUtil = new HttpTools();

    public void downLoad(String url,File target,RequestCallBack callBack){
        executorDownLoad(url,target,callBack);
    }

    public void send(HttpRequest.HttpMethod method, String url) {
        send(method, url, null, null);
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams requestParams) {
        send(method, url, requestParams, null);
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams requestParams, RequestCallBack resultCallBack) {
        executorRequest(method, url, requestParams, resultCallBack);
    }

    public static HttpTools getInstance() {
        return httpUtil;
    }

    private void executorDownLoad(String url,File target,RequestCallBack requestCallBack){
        // execute() belongs to AsyncTask, so these methods must be called from the main thread.
        new DownLoadTask(url,target,requestCallBack).execute();
    }

    private <T> void executorRequest(HttpRequest.HttpMethod method, String url, RequestParams requestParams,
                                      RequestCallBack resultCallBack){
        new HttpTask<T>(method, url, requestParams, resultCallBack).execute();
    }
}
