/*
 * Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Sina Weibo SDK: text, image and one
 * media object sent together.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
