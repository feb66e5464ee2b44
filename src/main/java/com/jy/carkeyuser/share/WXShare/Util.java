/*
 * Helper for WeChat sharing that turns a Bitmap into PNG bytes.
 */
package com.jy.carkeyuser.share.WXShare;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class Util {

    /**
     * Bitmap 转为 PNG 字节；needRecycle 为 true 时转换后回收该 Bitmap
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 100 here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress has written the bytes, so the caller must not
            // draw or reuse bmp once needRecycle is true.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
