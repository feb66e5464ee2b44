package com.dalbelio.module.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the pay detail screen, which is built in code from assets rather than resources.
 */
public class PayFactory {

    /**
     * The bitmap of assets/fileName, or null when there is no such asset.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return image;
    }

    /**
     * dp to pixels for this screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
