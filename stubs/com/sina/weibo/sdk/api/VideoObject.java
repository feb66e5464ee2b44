/*
 * Stand-in for com.sina.weibo.sdk.api.VideoObject of the Sina Weibo SDK: a video shared in a Weibo
 * message.
 */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
