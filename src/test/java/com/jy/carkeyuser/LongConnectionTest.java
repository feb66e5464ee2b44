/*
 * Checks that the main screen's client registration brings up the TCP long connection and that the
 * connection keeps up with logins and network changes. Tests call login, open the main screen with
 * mainFromSplash, then poll with waitFor until the client ID has 20 characters and
 * connected(mobile) is true. connected asks the server to push a 3001 notice and reports whether a
 * connection registered for that number took it. Further tests check the order check that opens
 * SelfParkActivity after a login, a 0000 logout notice that counts only when it comes over the
 * connection, and the connection moving on network loss and return and on a new login.
 */
package com.jy.carkeyuser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbelio.service.connection.data.ConnectionInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SelfParkActivity;
import com.jy.carkeyuser.ui.view.CarKeyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MainNew.onResume registers the client (server.init.clientid, InitClientCallback), which
 * completes what the TCP long connection needs; the connection registers the user, carries the order check
 * (service 100101) and notifications, and follows network changes and a change of user.
 */
public class LongConnectionTest extends StartJobsBase {

    /** A connection registered for the user takes a notification (3001, which the main screen only passes on). */
    static boolean connected(String mobile) {
        // 3001 is used as the probe because the main screen only passes it on, so checking a
        // connection changes nothing in the app.
        return server.notifyUser(mobile, "3001", "{}");
    }

    @Test
    public void mainScreenRegistersTheClientWhichStartsTheLongConnection() {
        login("13977080011");
        // Before the main screen opens there is no client ID, ConnectionInfo is not ready, and the
        // server cannot reach the user.
        assertEquals("", XLUtils.readClientID());
        assertFalse(ConnectionInfo.getDefault().isReady());
        assertFalse(connected("13977080011"));

        mainFromSplash();
        // Registration ends with a 20-character client ID, which ConnectionInfo then carries. It
        // also turns on position updates at a rate of 10000.
        waitFor(() -> XLUtils.readClientID().length() == 20, 10000);
        assertEquals(XLUtils.readClientID(), ConnectionInfo.getDefault().getClientId());
        assertTrue(app.isEnableUserUpdatePos());
        assertEquals(10000, app.getUserUpdatePosRate());
        waitFor(() -> connected("13977080011"), 15000);
        assertTrue(app.checkSocketServiceReady());
    }

    @Test
    public void loginFromTheMainScreenChecksTheOrderOverTheConnectionAndALoginElsewhereLogsOut() throws Exception {
        login("13977080012");
        // Creates an active self-park order at this garage, then clears the stored login so that
        // the main screen starts logged out.
        order("13977080012", "user.selfpark.request", "\"garageGuid\":\"" + guid("人民广场地下停车场") + "\"");
        String orderId = server.activeOrderId("13977080012");
        SPFUtils.clear(app);

        MainNew main = mainFromSplash();
        waitFor(() -> XLUtils.readClientID().length() == 20, 10000);
        ((RadioGroup) main.findViewById(R.id.topTitleGroup)).getChildAt(2).performClick();
        Intent toLogin = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        logIn(login, "13977080012");
        Shadows.shadowOf(main).receiveResult(toLogin, Shadows.shadowOf(login).getResultCode(),
                Shadows.shadowOf(login).getResultIntent());

        // The one-element array lets the lambda keep the intent it polled for; the wait is up to
        // 20000 ms.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null, 20000);
        assertEquals(SelfParkActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(orderId, ((com.jy.carkeyuser.business.entity.SelfParkOrderInfo) next[0].getSerializableExtra("orderData")).getOrderId());

        // the same notice broadcast by another app, which lacks the app's permission, is not taken
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        Shadows.shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent(TcpService.NOTIFY_ACTION).putExtra("notifyCode", "0000"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPFUtils.init(app).getString("token").isEmpty());
        // The same notice pushed by the server over the connection clears the token and shows
        // other_device_login.
        assertTrue(server.notifyUser("13977080012", "0000", ""));
        waitFor(() -> SPFUtils.init(app).getString("token").isEmpty(), 10000);
        assertEquals(app.getString(R.string.other_device_login), toastText());
        assertEquals(app.getString(R.string.SlidingMenu_login_username),
                ((TextView) main.findViewById(R.id.menu_username)).getText().toString());
        waitFor(() -> !connected("13977080012"), 10000);
    }

    @Test
    public void connectionFollowsNetworkChangesAndTheUserItIsFor() {
        login("13977080013");
        mainFromSplash();
        waitFor(() -> connected("13977080013"), 15000);

        // the screen in front asks for the network while it is off (NetChangeReciver), and drops the ask when it is back
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // A null active network plus the CONNECTIVITY_ACTION broadcast acts as a network loss: the
        // server loses the user and a CarKeyDialog asks for the network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !connected("13977080013"), 10000);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CarKeyDialog && ask.isShowing());

        // Restoring the saved Wi-Fi info reconnects within 20000 ms and closes the dialog.
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> connected("13977080013"), 20000);
        assertFalse(ask.isShowing());

        // A new login moves the connection: the new number becomes reachable and the old one does
        // not.
        login("13977080014");
        waitFor(() -> connected("13977080014") && !connected("13977080013"), 15000);
    }
}
