/*
 * Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Sina Weibo SDK: a web page shared in a
 * Weibo message.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
