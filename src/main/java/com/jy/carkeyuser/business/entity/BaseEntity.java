/*
 * Generic reply envelope bound by Jackson; code reads 0 when the key is absent.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 通用返回实体 {code,msg,data}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity extends CKEntity {
    private int code;
    private String msg;
    /**
     * Untyped, so Jackson leaves JSON objects as maps and arrays as lists for the caller to
     * convert.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
