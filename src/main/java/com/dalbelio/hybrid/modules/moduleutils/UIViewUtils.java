package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the "UIView" classMap (HybridManager.UIView): dialogs, toasts and the loading view.
 * The page calls its public methods by name through ClassMap.
 */
public abstract class UIViewUtils extends BaseUtils {

    public UIViewUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
