/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the Sina Weibo SDK: how a share request
 * ended.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** The request did not go out. */
    public static final int ERR_FAIL = 2;

    public int errCode;
    public String errMsg;
    public String transaction;
}
