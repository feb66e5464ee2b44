package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "Share" classMap (HybridManager.Share): sharing the page.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class ShareUtils extends BaseUtils {

    public ShareUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
