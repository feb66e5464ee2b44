/*
 * Proto constants for response codes: 0 is OK, and 201 is AUTH_FAILED.
 */
package com.jy.carkeyuser.connection.apiret;


public class ApiCode {
    public final static Proto OK = new Proto(0, "ok");
    public final static Proto AUTH_FAILED = new Proto(201, "登录失败，账号/密码错误");
}
