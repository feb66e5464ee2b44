package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "Map" classMap (HybridManager.Map): the current location.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class MapUtils extends BaseUtils {

    public MapUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
