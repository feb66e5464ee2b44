package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "Business" classMap (HybridManager.Business): the app's own business calls.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class BusinessUtils extends BaseUtils {

    public BusinessUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
