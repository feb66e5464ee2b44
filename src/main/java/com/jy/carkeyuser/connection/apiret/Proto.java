package com.jy.carkeyuser.connection.apiret;

/**
 * A response code with its message, see ApiCode.
 */
public class Proto {
    private int code;
    private String msg;

    public Proto(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
