/*
 * Stand-in for com.sina.weibo.sdk.api.ImageObject of the Sina Weibo SDK: the image of a Weibo
 * message.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = toJpeg(bitmap);
    }
}
