/*
 * Drives the app's H5 container (XLWebView) under Robolectric. Each test builds the main page with
 * mainPage, clicks the drawer's settings entry through settingsPageIntent and builds the container
 * from the intent that click started. It then invokes the object registered as "AppFunctions" with
 * JSON, as a page script would. call reads the bridge's answer back from the last
 * javascript:callBack(...) URL the WebView was asked to load. The tests share the inherited
 * `server` stub and `app` context, and check each answer's code and data fields plus side effects:
 * started intents, dialogs, toasts, stored preferences and the activity result.
 */
package com.jy.carkeyuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelio.hybrid.control.HybridControl;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.Abort;
import com.jy.carkeyuser.ui.activity.FeedBack;
import com.jy.carkeyuser.ui.activity.ImagePagerActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.fragment.MenuFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The H5 container: XLWebView opened from the main page's menu, and its JS bridge. Robolectric's
 * WebView runs no page, so each call is made as a page makes it: AppFunctions.callNative(json); the answer is the
 * javascript:callBack(...) URL the WebView is asked to load.
 */
public class H5ContainerTest extends AppTestBase {

    /**
     * The settings entry must pass exactly this URL in its "url" extra, and the container must
     * load it first; the first test compares both against it.
     */
    static final String HELP_PAGE = "http://cdn.mainsite.example/common-h5/pro/3.5.2/help.html";

    /** Opens the main page as Splash does, then the settings and help page from its menu. */
    static Intent settingsPageIntent(MainNew main) {
        // Position and id are both SETTING_INDEX, so the menu's item listener sees the settings
        // row. The returned intent is null if the click started nothing.
        ListView menu = main.findViewById(R.id.menu_login_item_lsitview_2);
        menu.performItemClick(menu.getChildAt(MenuFragment.SETTING_INDEX), MenuFragment.SETTING_INDEX, MenuFragment.SETTING_INDEX);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** The main page with the intent Splash gives it. */
    static ActivityController<MainNew> mainPage() {
        // setup() runs the activity through create, start and resume. isAccessSuccess=true stands
        // in for a passed startup check.
        return Robolectric.buildActivity(MainNew.class, new Intent().putExtra("isAccessSuccess", true)).setup();
    }

    /** Calls the bridge as a page does and returns the answer's JSON (null when the page gets none). */
    static JSONObject call(Activity page, String classMap, String method, String params) throws Exception {
        WebView web = page.findViewById(R.id.xl_webview);
        // Remembering the URL before the call keeps an earlier call's callBack URL from being
        // taken as this call's answer.
        String before = Shadows.shadowOf(web).getLastLoadedUrl();
        // System.nanoTime gives each call its own callbackId, so the check below ties the answer
        // to this call.
        JSONObject json = new JSONObject().put("classMap", classMap).put("method", method).put("callbackId", "cb" + System.nanoTime());
        if (params != null) {
            json.put("params", params);
        }
        ((HybridControl) Shadows.shadowOf(web).getJavascriptInterface("AppFunctions")).callNative(json.toString());
        // Runs the work posted to the main looper, so the answer URL has been loaded before it is
        // read.
        ShadowLooper.idleMainLooper();
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // Three cases mean no answer: nothing was loaded, the URL is unchanged from before the
        // call, or it is not a callBack URL.
        if (url == null || url.equals(before) || !url.startsWith("javascript:callBack(")) {
            return null;
        }
        // Strips the prefix and the last character, the closing parenthesis. For example,
        // "javascript:callBack({...})" becomes "{...}".
        JSONObject answer = new JSONObject(url.substring("javascript:callBack(".length(), url.length() - 1));
        assertEquals(json.getString("callbackId"), answer.getString("callbackId"));
        return answer;
    }

    @Test
    public void settingsPageAnswersTheBridgeAndLogsOut() throws Exception {
        login("13966600001");
        String[] tokenAndKey = server.tokenAndKey("13966600001");
        ActivityController<MainNew> mainController = mainPage();
        MainNew main = mainController.get();
        Intent intent = settingsPageIntent(main);
        assertEquals(XLWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals(HELP_PAGE, intent.getStringExtra("url"));

        XLWebView page = Robolectric.buildActivity(XLWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.xl_webview);
        assertEquals(HELP_PAGE, Shadows.shadowOf(web).getLastLoadedUrl());

        // With no params, isOpenNotification answers code 0 and data.open true.
        JSONObject answer = call(page, "Config", "isOpenNotification", null);
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getJSONObject("data").getBoolean("open"));

        answer = call(page, "User", "getTokenAndKey", "{\"needLogin\":true}");
        assertEquals(tokenAndKey[0], answer.getJSONObject("data").getString("token"));
        assertEquals(tokenAndKey[1], answer.getJSONObject("data").getString("key"));

        // The answer to setPageTitle is ignored; only the title text on main_top_mid is checked.
        call(page, "NavBar", "setPageTitle", "{\"title\":\"设置\",\"showBack\":true}");
        assertEquals("设置", ((TextView) page.findViewById(R.id.main_top_mid)).getText().toString());

        // logout answers code 0 at once and only then shows the confirm dialog. Its right button
        // clears the token and finishes the page with result 9010 and QUITCALLBACK 8003.
        answer = call(page, "User", "logout", null);
        assertEquals(0, answer.getInt("code"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.common_dialog_right_btn).performClick();
        assertTrue(page.isFinishing());
        assertTrue(SPFUtils.init(app).getString("token").isEmpty());
        assertEquals(9010, Shadows.shadowOf(page).getResultCode());
        Intent result = Shadows.shadowOf(page).getResultIntent();
        assertEquals(8003, result.getIntExtra("QUITCALLBACK", 0));

        // The main page is paused before the result arrives and resumed after, as a real return
        // from the container would run. The menu then shows the login prompt again.
        mainController.pause();
        Shadows.shadowOf(main).receiveResult(intent, 9010, result);
        mainController.resume();
        assertEquals(main.getString(R.string.SlidingMenu_login_username),
                ((TextView) main.findViewById(R.id.menu_username)).getText().toString());
    }

    @Test
    public void callsTheBridgeCannotServeAndFailedLoadsGetTheirAnswers() throws Exception {
        // No login is done here, so the bridge answers a logged-out page.
        XLWebView page = Robolectric.buildActivity(XLWebView.class, settingsPageIntent(mainPage().get())).setup().get();

        // Expected codes: 3 for a classMap the bridge does not serve, 2 for an unknown method, and
        // also 2 when a method that takes no parameter is given one. A method that returns nothing
        // still answers code 0.
        assertEquals(3, call(page, "Wallet", "open", null).getInt("code"));
        assertEquals(2, call(page, "Config", "isClosedNotification", null).getInt("code"));
        assertEquals("no such method with a parameter", 2, call(page, "Config", "isOpenNotification", "{}").getInt("code"));
        assertEquals("the method gave nothing back", 0, call(page, "Business", "getData", "{\"key\":\"none\"}").getInt("code"));

        // the page fails to load: the error page shows; the next page that loads hides it again
        WebView web = page.findViewById(R.id.xl_webview);
        // The WebViewClient callbacks are called by hand because the shadow WebView loads no page.
        // The error page must survive onPageFinished after onReceivedError, and only a later clean
        // start-and-finish hides it.
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        View error = page.findViewById(R.id.error_webview);
        client.onPageStarted(web, HELP_PAGE, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unknown host", HELP_PAGE);
        client.onPageFinished(web, HELP_PAGE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        client.onPageStarted(web, HELP_PAGE, null);
        client.onPageFinished(web, HELP_PAGE);
        assertEquals(View.GONE, error.getVisibility());

        HybridControl bridge = (HybridControl) Shadows.shadowOf(web).getJavascriptInterface("AppFunctions");
        String before = Shadows.shadowOf(web).getLastLoadedUrl();
        // The first call lacks a callbackId and the second is not JSON. Neither may load any URL.
        bridge.callNative("{\"classMap\":\"Config\",\"method\":\"isOpenNotification\"}");
        bridge.callNative("not json");
        ShadowLooper.idleMainLooper();
        assertEquals("no callbackId, no answer", before, Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void classMapsStoreDataDialAndOpenTheirScreens() throws Exception {
        XLWebView page = Robolectric.buildActivity(XLWebView.class, settingsPageIntent(mainPage().get())).setup().get();

        // setData stores the value string under its key, and getData parses it back into an
        // object. removeData answers true while the key exists and false on a second remove of the
        // same key.
        assertTrue(call(page, "Business", "setData", "{\"key\":\"car\",\"value\":\"{\\\"plate\\\":\\\"A12345\\\"}\"}")
                .getBoolean("data"));
        assertEquals("A12345", call(page, "Business", "getData", "{\"key\":\"car\"}").getJSONObject("data").getString("plate"));
        assertTrue(call(page, "Business", "removeData", "{\"key\":\"car\"}").getBoolean("data"));
        assertFalse(call(page, "Business", "removeData", "{\"key\":\"car\"}").getBoolean("data"));

        // telDialPhone takes a raw tel: string, not JSON, and starts ACTION_DIAL with that same
        // data.
        call(page, "SystemUtil", "telDialPhone", "tel:4008001234");
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // While logged out, needLogin false starts nothing. needLogin true answers an empty token
        // and starts Login.
        call(page, "User", "getTokenAndKey", "{\"needLogin\":false}");
        assertNull("logged out, no login asked", nextStarted(page));
        assertEquals("", call(page, "User", "getTokenAndKey", "{\"needLogin\":true}").getJSONObject("data").getString("token"));
        assertEquals(Login.class, nextStarted(page));

        call(page, "UIView", "toastMessage", "{\"message\":\"已保存\"}");
        // The toast uses its own view, so its text is read from mid_toast_first_line.
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mid_toast_first_line)).getText().toString());

        // Index 1 of two items selects the second. The viewer shows that item's title2 and text2,
        // joined by two spaces and a tab.
        call(page, "Business", "showDetailImages", "{\"index\":1,\"data\":["
                + "{\"image\":\"" + server.baseUrl() + "/static/a.png\",\"title1\":\"入口\",\"title2\":\"时间\",\"text1\":\"B1\",\"text2\":\"8:00\"},"
                + "{\"image\":\"" + server.baseUrl() + "/static/b.png\",\"title1\":\"车位\",\"title2\":\"时间\",\"text1\":\"B2\",\"text2\":\"9:00\"}]}");
        Intent images = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(1, images.getIntExtra("position", 0));
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, images).setup().get();
        assertEquals("时间  \t9:00", ((TextView) viewer.findViewById(R.id.tv_parking_time)).getText().toString());

        // jumpTo "about" opens Abort and "feedback" opens FeedBack. "wallet" opens nothing and
        // leaves the page open, while "Home" finishes the page.
        call(page, "NavBar", "jumpTo", "{\"name\":\"about\"}");
        assertEquals(Abort.class, nextStarted(page));
        call(page, "NavBar", "jumpTo", "{\"name\":\"feedback\"}");
        assertEquals(FeedBack.class, nextStarted(page));
        call(page, "NavBar", "jumpTo", "{\"name\":\"wallet\"}");
        assertNull(nextStarted(page));
        assertFalse(page.isFinishing());
        call(page, "NavBar", "jumpTo", "{\"name\":\"Home\"}");
        assertTrue(page.isFinishing());
    }
}
