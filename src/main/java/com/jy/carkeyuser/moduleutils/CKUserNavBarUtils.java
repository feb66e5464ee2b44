/*
 * Bridges the navigation and title-bar calls from the web page to the hosting screen. Each public
 * method takes JSON or nothing and turns it into work on the UI thread: going back in the WebView
 * history, opening other screens, or changing the title bar. setPageTitle reads the page's flags
 * and applies them in posted steps, then hands the title to setTitle. Every cast to XLWebView
 * assumes the activity given to the constructor is that screen.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelio.hybrid.modules.moduleutils.NavBarUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.Abort;
import com.jy.carkeyuser.ui.activity.FeedBack;
import com.jy.carkeyuser.ui.activity.XLWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUserNavBarUtils extends NavBarUtils {

    /**
     * The back arrow in the title bar; setPageTitle shows or hides it together with the screen's
     * back handling.
     */
    ImageView btnTopBack;
    /**
     * The title label that setTitle fills in and hides when the title is empty.
     */
    private TextView txtTopTitleName;

    public CKUserNavBarUtils(Activity activity, WebView webView, ImageView btnTopBack, TextView txtTopTitleName) {
        super(activity, webView);
        this.btnTopBack = btnTopBack;
        this.txtTopTitleName = txtTopTitleName;
    }

    /**
     * Parses without throwing: on malformed JSON it prints the error and returns the empty object
     * made first, so callers then fail on the first required key instead.
     */
    public static JSONObject String2JSON(String json) {
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Posting through the WebView runs the history check on the thread that owns the view; if the
     * page has no history left, the whole screen closes instead.
     */
    public void goBack() {
        try {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            activity.finish();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only three names do anything: "about" and "feedback" must match exactly, while "home"
     * ignores case and closes this screen. Any other name is ignored, and a missing "name" key
     * throws and is only printed.
     */
    public void jumpTo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object != null) {
                String name = object.getString("name");
                if (!StringUtils.isNullOrEmpty(name)) {
                    if (name.equals("about")) {
                        Intent intent = new Intent(activity, Abort.class);
                        activity.startActivity(intent);
                    } else if (name.equals("feedback")) {
                        Intent intent = new Intent(activity, FeedBack.class);
                        activity.startActivity(intent);
                    } else if (name.equalsIgnoreCase("home")) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "title" and "showBack" are required; if either is missing or the JSON is malformed, nothing
     * below runs. "showTitleBar" defaults to true, and "showTabs" and "showTips" default to false
     * when absent.
     */
    public void setPageTitle(String json) {
        JSONObject object;
        try {
            object = String2JSON(json);
            final String title = object.getString("title");

            boolean showBack = object.getBoolean("showBack");
            boolean showTabs = false;
            boolean showTip = false;
            boolean showTitleBar = true;
            // The empty catch blocks here and below are how an absent optional flag keeps its
            // default.
            try {
                showTitleBar = object.getBoolean("showTitleBar");
            } catch (JSONException e1) {

            }
            // Values captured by the posted Runnables must be final, hence these copies of the
            // flags.
            final boolean finalShowTitleBar = showTitleBar;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((XLWebView) activity).showTitleBar(finalShowTitleBar);
                }
            });

            // The arrow's visibility and the screen's back handling are switched together, so a
            // hidden arrow never leaves back enabled.
            if (showBack) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnTopBack.setVisibility(View.VISIBLE);
                        ((XLWebView) activity).setBackEnable(true);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnTopBack.setVisibility(View.GONE);
                        ((XLWebView) activity).setBackEnable(false);
                    }
                });
            }
            try {
                showTabs = object.getBoolean("showTabs");
            } catch (JSONException e1) {

            }
            try {
                showTip = object.getBoolean("showTips");
            } catch (JSONException e1) {

            }
            final boolean finalShowTabs = showTabs;
            final boolean finalShowTip = showTip;
            // With tabs shown, the tabs replace the title: the share icon and the title text are
            // left untouched. For example, showTabs=false and showTips=true shows the share icon
            // and sets the title, while showTabs=true skips both.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((XLWebView) activity).setTopTabShow(finalShowTabs);
                    ((XLWebView) activity).setTitleRightVisible(finalShowTabs);
                    if (!finalShowTabs) {
                        ((XLWebView) activity).setShareIconVisiablity(finalShowTip);
                    }
                    if (!finalShowTabs)
                        setTitle(title);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Touches views, so it has to run on the UI thread, as it does when setPageTitle posts it. A
     * null title is treated as empty, which hides the label but still clears its text.
     */
    public void setTitle(String title) {
        try {
            if (title == null) {
                title = "";
            }
            if (TextUtils.isEmpty(title)) {
                txtTopTitleName.setVisibility(View.GONE);
            } else {
                txtTopTitleName.setVisibility(View.VISIBLE);
            }
            txtTopTitleName.setText(title);

            ((XLWebView) activity).setErrorVisible();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
