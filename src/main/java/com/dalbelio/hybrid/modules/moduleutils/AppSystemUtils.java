package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "SystemUtil" classMap (HybridManager.SystemUtil): phone functions of the device.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class AppSystemUtils extends BaseUtils {

    public AppSystemUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }

    /**
     * Opens the dialer with phoneNo.
     */
    public abstract void telDialPhone(String phoneNo);
}
