package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "NavBar" classMap (HybridManager.NavBar): title bar and page navigation.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class NavBarUtils extends BaseUtils {

    public NavBarUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
