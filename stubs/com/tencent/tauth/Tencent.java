/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ SDK. The QQ app and service are not rebuilt
 * here: a share to QQ or Qzone is handed to no app, so the listener is told, on the main thread,
 * that it failed (onError); it is never reported complete.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    /** Error code given to the listener: no QQ app took the share. */
    public static final int ERROR_NO_APP = -1;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotShared(listener);
    }

    private void reportNotShared(final IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(ERROR_NO_APP, "no QQ app to share with", null));
                }
            });
        }
    }
}
