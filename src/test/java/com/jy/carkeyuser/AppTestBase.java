package com.jy.carkeyuser;

import android.app.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.application.CarKeyApplication;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app's own Application, manifest and resources under Robolectric against the local server
 * (stubs/localserver), reached through AppEnvironment's setters.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LocalServer server;

    protected CarKeyApplication app;

    /** A server of its own for each test class, so no class meets the orders and users another left. */
    @AfterClass
    public static void stopLocalServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Before
    public void pointAppAtLocalServer() throws Exception {
        if (server == null) {
            // started inside the test's environment, whose security providers its TLS then uses
            server = LocalServer.start();
        }
        app = CarKeyApplication.getInstance();
        // as the debug server screen (DebugConfigActivity) sets them
        AppEnvironment env = AppEnvironment.getInstance();
        env.setDefaultServerUrl(server.defaultServerUrl());
        env.setApiUrl(env.getDefaultApiUrl());
        env.setTcpAddress(server.host());
        env.setTcpPort(server.tcpPort());
    }

    private ServiceController<TcpService> tcpService;

    /**
     * Robolectric hosts no system that connects bound services: deliver the app's binding of
     * TcpService (made in CarKeyApplication.onCreate) as Android does.
     */
    @Before
    public void connectBoundServices() {
        tcpService = Robolectric.buildService(TcpService.class).create();
        IBinder binder = tcpService.get().onBind(new Intent(app, TcpService.class));
        for (ServiceConnection connection : Shadows.shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, TcpService.class), binder);
        }
    }

    @After
    public void stopServices() {
        // the test's windows close with it: no view of it is laid out after its environment is gone,
        // when the app's own threads (a countdown, a late reply) still touch them
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View view : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(view, true);
        }
        tcpService.destroy();
        // the app caches its preferences in a static: the next test starts as a fresh install
        SPFUtils.sharedPerences = null;
    }

    /** Runs the main looper (and its clock) until the condition holds, while background threads work. */
    protected static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the Login screen with the code the local server issued for the number. */
    protected void login(String mobile) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText(mobile);
        String before = server.lastCode(mobile);
        click(login, R.id.login_bt_get_yzm);
        waitFor(() -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before), 30000);
        ((EditText) login.findViewById(R.id.login_edit_yzm)).setText(server.lastCode(mobile));
        click(login, R.id.login_bt);
        waitFor(login::isFinishing, 30000);
    }

    /** A tap: only a clickable view takes it, as on a device. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not clickable: " + activity.getResources().getResourceEntryName(id), view.isClickable());
        view.performClick();
    }

    /** The texts of the visible text views under v, in layout order. */
    protected static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The text view under v that shows exactly this text, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the app started last from the given one. */
    protected static Class<?> nextStarted(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
