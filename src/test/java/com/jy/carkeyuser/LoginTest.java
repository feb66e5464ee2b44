/*
 * Walks the login flows the way a user taps them: MainNew is built with Splash's extras, drawer or
 * tab views are clicked to start Login, the SMS-code login is run, and Login's result is handed
 * back. The step helpers are always used in one order. A screen is opened from MainNew, MainNew is
 * paused and stopped, the opened activity is built and acted on, and backTo restarts MainNew and
 * delivers the result. State carried between steps lives in the app's SPFUtils preferences (token,
 * sp_key, user_info), in the AppEnvironment singleton's URLs, and in the test server. The tests
 * query that server for sent codes, token pairs and whether the long connection is registered.
 * Endings of a login are checked through toasts, finished pages and assertLoggedOut.
 */
package com.jy.carkeyuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelio.hybrid.control.HybridControl;
import com.google.gson.JsonObject;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.DebugConfigActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.XLWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login by SMS code (from the menu and from tab 3), the debug server screen, and the ways a login ends
 * (logged in elsewhere, told over the long connection; the H5 page's logout and invalid-token calls). Each starts at
 * MainNew as Splash opens it and goes on by the user's taps.
 */
public class LoginTest extends AppTestBase {


    @Test
    public void loginFromMenuStoresTheLoginAndRegistersTheLongConnection() {
        String mobile = "13900000901";
        // an API address left from an earlier login elsewhere
        AppEnvironment.getInstance().setApiUrl("https://" + server.host() + ":1/api");
        ActivityController<MainNew> main = mainNew();
        assertEquals("登录/注册", text(main.get(), R.id.menu_username));

        loginFromMenu(main, mobile);

        String[] tokenAndKey = server.tokenAndKey(mobile);
        SPFUtils sp = SPFUtils.init(app);
        assertEquals(tokenAndKey[0], sp.getString("token"));
        assertEquals(tokenAndKey[1], sp.getString("sp_key"));
        assertEquals(server.uploadUrl(), sp.getString("upload_url"));
        assertEquals(server.apiUrl(), AppEnvironment.getInstance().getApiUrl());
        assertEquals(mobile, ((UserInfo) SPFUtils.readOAuth("user_info", app)).getMobile());
        // The drawer shows the number masked, keeping the first three and last four digits:
        // 13900000901 becomes 139****0901.
        assertEquals("139****0901", text(main.get(), R.id.menu_username));
        // Registration over the long connection happens in the background, so it is polled for up
        // to 10000 ms.
        waitFor(() -> server.registered(mobile), 10000);
    }

    @Test
    public void loginFormRefusesWhatItsCodeRefuses() {
        String mobile = "13900000902";
        ActivityController<MainNew> main = mainNew();
        // the third tab (my cards) needs a login
        ((RadioGroup) main.get().findViewById(R.id.topTitleGroup)).getChildAt(2).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(9009, started.requestCode);
        Login login = Robolectric.buildActivity(Login.class, started.intent).setup().get();

        click(login, R.id.login_agreement_tv);
        Intent agreement = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(XLWebView.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/agreements.html"));

        EditText phone = login.findViewById(R.id.login_edit_phone);
        EditText code = login.findViewById(R.id.login_edit_yzm);
        // Ten digits leave the get-code button unclickable; the eleven-digit number below enables
        // it.
        phone.setText("1390000090");
        assertFalse(login.findViewById(R.id.login_bt_get_yzm).isClickable());
        phone.setText(mobile);
        click(login, R.id.login_bt_get_yzm);
        waitFor(() -> server.lastCode(mobile) != null, 10000);
        // the 60-second countdown holds the button
        waitFor(() -> text(login, R.id.login_bt_get_yzm).matches("5\\ds"), 5000);
        assertFalse(login.findViewById(R.id.login_bt_get_yzm).isClickable());

        // A three-digit code keeps the login button unclickable.
        code.setText("123");
        assertFalse(login.findViewById(R.id.login_bt).isClickable());
        // The wrong code is picked so it never equals the one the server sent: "1111" if that code
        // is "0000", otherwise "0000".
        String wrong = server.lastCode(mobile).equals("0000") ? "1111" : "0000";
        code.setText(wrong);
        click(login, R.id.login_bt);
        // A refused code only toasts; Login stays open and no token is stored.
        waitFor(() -> "手机号或验证码错误".equals(toast()), 10000);
        assertFalse(login.isFinishing());
        assertEquals("", SPFUtils.init(app).getString("token"));

        code.setText(server.lastCode(mobile));
        click(login, R.id.login_bt);
        // Success finishes Login with result 9009, LoginSuccess true and the server's token
        // stored.
        waitFor(login::isFinishing, 10000);
        assertEquals(9009, Shadows.shadowOf(login).getResultCode());
        assertTrue(Shadows.shadowOf(login).getResultIntent().getBooleanExtra("LoginSuccess", false));
        assertEquals(server.tokenAndKey(mobile)[0], SPFUtils.init(app).getString("token"));
    }

    @Test
    public void debugScreenPointsTheAppAtTheServerItNames() {
        // the app starts pointed at a port nothing listens on
        AppEnvironment env = AppEnvironment.getInstance();
        // The API URL and the TCP port also point at port 1, so only the values saved on the debug
        // screen can reach the server.
        env.setDefaultServerUrl(server.host() + ":1");
        env.setApiUrl(env.getDefaultApiUrl());
        env.setTcpPort(1);
        ActivityController<MainNew> main = mainNew();
        // userImage is clicked before any view inside the drawer, as in loginFromMenu and
        // openHelpPage.
        click(main.get(), R.id.userImage);
        click(main.get(), R.id.imv_debug);
        Intent started = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DebugConfigActivity.class.getName(), started.getComponent().getClassName());
        // MainNew is moved to stopped before the debug screen is built, matching how backTo later
        // restarts it.
        main.pause().stop();
        DebugConfigActivity debug = Robolectric.buildActivity(DebugConfigActivity.class, started).setup().get();
        assertEquals(server.host(), text(debug, R.id.debug_config_testip_edt));
        assertEquals("1", text(debug, R.id.debug_config_testport_edt));
        assertEquals(server.host(), text(debug, R.id.debug_config_tcpip_edt));
        assertEquals("1", text(debug, R.id.debug_config_tcpport_edt));
        assertEquals("pro", text(debug, R.id.debug_config_h5param_edt));

        ((EditText) debug.findViewById(R.id.debug_config_testport_edt)).setText("44a");
        click(debug, R.id.debug_config_setting_btn);
        assertEquals("请填写正确的地址和端口", toast());
        assertFalse(debug.isFinishing());
        assertEquals(server.host() + ":1", env.getDefaultServerUrl());

        ((EditText) debug.findViewById(R.id.debug_config_testport_edt)).setText(String.valueOf(server.httpsPort()));
        ((EditText) debug.findViewById(R.id.debug_config_tcpport_edt)).setText(String.valueOf(server.tcpPort()));
        ((EditText) debug.findViewById(R.id.debug_config_h5param_edt)).setText("uat");
        // Valid ports and "uat" are saved and the screen finishes. The default auth URL, the
        // "root_url" and "tcpServerPort" preferences and the H5 version root all take the new
        // values.
        click(debug, R.id.debug_config_setting_btn);
        assertTrue(debug.isFinishing());
        assertEquals(server.authUrl(), env.getDefaultAuthUrl());
        assertEquals(server.apiUrl(), SPFUtils.init(app).getString("root_url"));
        assertEquals(server.tcpPort(), SPFUtils.init(app).getInt("tcpServerPort"));
        assertEquals("uat", env.getH5().getVerRoot());
        backTo(main, started, debug);

        // the app now logs in at that server and its long connection registers there
        String mobile = "13900000903";
        loginFromMenu(main, mobile);
        assertEquals(server.tokenAndKey(mobile)[0], SPFUtils.init(app).getString("token"));
        waitFor(() -> server.registered(mobile), 10000);
    }

    @Test
    public void loginEndsWhenLoggedInElsewhereOrByThePage() throws Exception {
        String mobile = "13900000904";
        ActivityController<MainNew> main = mainNew();
        loginFromMenu(main, mobile);
        waitFor(() -> server.registered(mobile), 10000);

        // another phone logs in with the number: the server tells the long connection (0000), open pages close
        Intent opened = openHelpPage(main);
        XLWebView help = Robolectric.buildActivity(XLWebView.class, opened).setup().get();
        // The second device's login makes the server push notice 0000 over the long connection.
        // That clears the token, toasts other_device_login and finishes the open help page; the
        // server then drops the registration.
        new SecondDevice(server).login(mobile);
        waitFor(() -> SPFUtils.init(app).getString("token").isEmpty(), 10000);
        assertEquals(app.getString(R.string.other_device_login), toast());
        assertTrue(help.isFinishing());
        backTo(main, opened, help);
        assertLoggedOut(main.get());
        waitFor(() -> !server.registered(mobile), 10000);

        // the help page's logout, confirmed in its dialog
        loginFromMenu(main, mobile);
        opened = openHelpPage(main);
        help = Robolectric.buildActivity(XLWebView.class, opened).setup().get();
        // The confirm dialog is shown only after the logout call. Its right button finishes the
        // page with 9010, and MainNew handles that result in backTo.
        callPage(help, "User", "logout", null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录么？", ((TextView) confirm.findViewById(R.id.message_tv)).getText().toString());
        confirm.findViewById(R.id.common_dialog_right_btn).performClick();
        assertTrue(help.isFinishing());
        assertEquals(9010, Shadows.shadowOf(help).getResultCode());
        backTo(main, opened, help);
        assertLoggedOut(main.get());

        // a page told by the server that the login is no longer valid
        loginFromMenu(main, mobile);
        opened = openHelpPage(main);
        help = Robolectric.buildActivity(XLWebView.class, opened).setup().get();
        // invalidToken logs out without a dialog: it toasts, finishes the page, and MainNew ends
        // up logged out.
        callPage(help, "User", "invalidToken", null);
        assertEquals("登录信息已失效,请重新登录", toast());
        assertTrue(help.isFinishing());
        backTo(main, opened, help);
        assertLoggedOut(main.get());
    }

    // ------------------------------------------------------------------ steps

    /** MainNew as Splash opens it after a successful startup check. */
    private ActivityController<MainNew> mainNew() {
        // isAccessSuccess marks a passed startup check; lat and lng give the main page a fixed
        // location.
        Intent intent = new Intent(app, MainNew.class).putExtra("isAccessSuccess", true)
                .putExtra("lat", 31.2304).putExtra("lng", 121.4737);
        return Robolectric.buildActivity(MainNew.class, intent).setup();
    }

    /** The drawer's header opens Login; the user asks for the code, types it and logs in; MainNew gets the result. */
    private void loginFromMenu(ActivityController<MainNew> main, String mobile) {
        click(main.get(), R.id.userImage);
        click(main.get(), R.id.menu_username);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), started.intent.getComponent().getClassName());
        main.pause().stop();
        Login login = Robolectric.buildActivity(Login.class, started.intent).setup().get();
        // StartJobsBase.logIn fills in and submits the form; backTo then gives MainNew the result
        // Login finished with.
        StartJobsBase.logIn(login, mobile);
        backTo(main, started.intent, login);
    }

    /** The screen opened from MainNew has finished: MainNew comes back, gets its result and resumes. */
    private static void backTo(ActivityController<MainNew> main, Intent opened, Activity finished) {
        // restart() takes MainNew from stopped back to started. The finished activity's result
        // code and intent are delivered before resume, so onResume sees the state the result set.
        main.restart();
        Shadows.shadowOf(main.get()).receiveResult(opened, Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        main.resume();
    }

    /** The drawer's help and settings entry (the one open to all) opens the H5 help page. */
    private static Intent openHelpPage(ActivityController<MainNew> main) {
        click(main.get(), R.id.userImage);
        ListView items = main.get().findViewById(R.id.menu_login_item_lsitview_2);
        // The fifth row (position and id 4) is the help and settings entry, which opens without a
        // login.
        items.performItemClick(items.getChildAt(4), 4, 4);
        Intent started = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(XLWebView.class.getName(), started.getComponent().getClassName());
        main.pause().stop();
        return started;
    }

    /** What the page's script does: AppFunctions.callNative({classMap, method, params, callbackId}). */
    static void callPage(XLWebView page, String classMap, String method, String params) {
        // Builds the call with Gson. A null params is written as JSON null, whereas
        // H5ContainerTest.call leaves the key out.
        HybridControl bridge = (HybridControl) Shadows.shadowOf((WebView) page.findViewById(R.id.xl_webview))
                .getJavascriptInterface("AppFunctions");
        JsonObject call = new JsonObject();
        call.addProperty("classMap", classMap);
        call.addProperty("method", method);
        call.addProperty("params", params);
        // The callbackId is fixed because these calls' answers are never read; only their effects
        // are checked.
        call.addProperty("callbackId", "1");
        bridge.callNative(call.toString());
        ShadowLooper.idleMainLooper();
    }

    private static void assertLoggedOut(MainNew main) {
        assertEquals("", SPFUtils.init(main).getString("token"));
        assertEquals("", SPFUtils.init(main).getString("sp_key"));
        assertNull(SPFUtils.readOAuth("user_info", main));
        // Logging out must also set the API URL back to the environment's default.
        assertEquals(AppEnvironment.getInstance().getDefaultApiUrl(), AppEnvironment.getInstance().getApiUrl());
        assertEquals("登录/注册", text(main, R.id.menu_username));
        // tv_uersMobile must be hidden, not just emptied.
        assertEquals(View.GONE, main.findViewById(R.id.tv_uersMobile).getVisibility());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the app's latest toast (MidToast draws its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when the app has shown no toast yet.
        if (toast == null) {
            return null;
        }
        // MidToast draws its own view, so its text is read from mid_toast_first_line.
        return ((TextView) toast.getView().findViewById(R.id.mid_toast_first_line)).getText().toString();
    }
}
