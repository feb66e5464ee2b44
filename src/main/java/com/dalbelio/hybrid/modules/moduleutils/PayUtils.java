package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "Pay" classMap (HybridManager.Pay): payments.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class PayUtils extends BaseUtils {

    public PayUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
