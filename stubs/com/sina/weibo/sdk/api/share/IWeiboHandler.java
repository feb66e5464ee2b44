/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Sina Weibo SDK: its Response is
 * told how a share request ended.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
