/*
 * Carries the result of one HttpTask request from doInBackground, on the worker thread, to
 * onPostExecute, on the main thread. When no Response was received, isResponseNull is true and
 * code, message and response keep their defaults (0, null, null). isTimeout then tells a timeout
 * apart from other failures.
 */
package com.jy.carkeyuser.connection.http.http;

/**
 * Desc: 处理http请求返回的原始数据
 */
public class HttpResponseData {
    private int code;
    private boolean isResponseNull;
    private boolean isTimeout;
    private String message;
    private String response;
    /**
     * Mirrors Response.isSuccessful(), that is a 2xx code; onPostExecute reads it only when
     * isResponseNull is false.
     */
    private boolean isSuccess;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public boolean isResponseNull() {
        return isResponseNull;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsResponseNull(boolean responseNull) {
        isResponseNull = responseNull;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }

    public void setIsTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "isResponseNull:" + isResponseNull + ",isTimeout" +
                isTimeout + ",message" + message + ",response" + response +",isSuccess" +isSuccess+",code"+code;
    }
}
