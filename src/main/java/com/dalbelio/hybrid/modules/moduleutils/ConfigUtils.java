package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "Config" classMap (HybridManager.Config): app settings.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class ConfigUtils extends BaseUtils {

    public ConfigUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
