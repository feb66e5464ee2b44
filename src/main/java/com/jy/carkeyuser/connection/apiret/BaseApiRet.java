package com.jy.carkeyuser.connection.apiret;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of every api call: {code, msg, data}. code 0 means ok (ApiCode.OK); each *Ret subclass
 * fixes the type of data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseApiRet<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
