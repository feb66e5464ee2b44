/*
 * Holds the Activity and WebView passed in at construction as public fields for other code to use.
 */
package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

public class BaseUtils {

    public Activity activity;
    public WebView webView;

    public BaseUtils(Activity activity, WebView webView){
        this.activity = activity;
        this.webView = webView;
    }

}
