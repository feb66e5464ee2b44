package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "User" classMap (HybridManager.User): login state, token and logout.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class UserUtils extends BaseUtils {

    public UserUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
