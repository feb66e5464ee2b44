package com.jy.carkeyuser;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.jy.carkeyuser.common.utils.CKLocationUtils;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.connection.tcp.EnvUtil;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.Splash;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Shared steps of the start-path and main-screen tests.
 *
 * Robolectric gives every test a new Application and empty preferences, but SPFUtils keeps the preferences object it
 * first opened in a static field, so an earlier test's token, user and versions would still be read. These tests start
 * from what a new process reads (the connection settings following, as CarKeyApplication.onCreate has them) and leave
 * nothing of theirs behind.
 */
public abstract class StartJobsBase extends AppTestBase {

    @Before
    public void startAsANewProcess() {
        SPFUtils.sharedPerences = null;
        if (EnvUtil.prepareConnectInfo(app)) {
            app.sendBroadcast(new Intent(TcpService.CONNECTION_INFO_CHANGE));
        }
    }

    @After
    public void leaveNoPreferences() {
        SPFUtils.sharedPerences = null;
    }

    /** Splash as the start path opens it; returns the intent it starts MainNew with. */
    static Intent splashResult(long timeoutMillis) {
        return splashResult(timeoutMillis, null);
    }

    /** The same, with a location fix the AMap SDK hands Splash's CKLocationUtils (its listener) meanwhile. */
    static Intent splashResult(long timeoutMillis, AMapLocation fix) {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        if (fix != null) {
            try {
                Field location = Splash.class.getDeclaredField("ckLocation");
                location.setAccessible(true);
                ((CKLocationUtils) location.get(splash)).onLocationChanged(fix);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, timeoutMillis);
        assertEquals(MainNew.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next[0];
    }

    /** Sets the user's profile and car on the server (what the order requests ask for) and makes an order. */
    static String order(String mobile, String action, String fields) throws Exception {
        String token = server.tokenAndKey(mobile)[0];
        post("{\"action\":\"user.account.setInfo\",\"token\":\"" + token + "\",\"name\":\"王五\",\"carNo\":\"沪A12345\",\"carModel\":\"大众\"}");
        return post("{\"action\":\"" + action + "\",\"token\":\"" + token + "\"," + fields + "}");
    }

    static String post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(b);
        }
        return b.toString("UTF-8");
    }

    static Fragment page(MainNew main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_center_main);
    }

    static MainNew mainFromSplash() {
        return Robolectric.buildActivity(MainNew.class, splashResult(15000)).setup().get();
    }

    /** The steps of AppTestBase.login on a Login screen opened by the app itself. */
    static void logIn(Login login, String mobile) {
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText(mobile);
        String before = server.lastCode(mobile);
        click(login, R.id.login_bt_get_yzm);
        waitFor(() -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before), 10000);
        ((EditText) login.findViewById(R.id.login_edit_yzm)).setText(server.lastCode(mobile));
        click(login, R.id.login_bt);
        waitFor(login::isFinishing, 10000);
    }

    /** The text of the latest toast, the app's MidToast (a toast with its own view) included. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.mid_toast_first_line)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String guid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
