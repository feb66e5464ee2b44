// Stand-in for xUtils 2 (not served): BitmapLoadCallBack of BitmapUtils.display, called on the main thread. The
// callback shows the result itself.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from);

    /**
     * drawable is the config's load-failed drawable, or null.
     */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
