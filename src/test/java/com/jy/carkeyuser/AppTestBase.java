package com.jy.carkeyuser;

import android.app.Activity;
import android.os.Looper;

import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.ui.application.CarKeyApplication;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's own Application, manifest and resources under Robolectric against the local server
 * (stubs/localserver), which is started once per JVM and reached through AppEnvironment's setters.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LocalServer server;

    protected CarKeyApplication app;

    @Before
    public void pointAppAtLocalServer() throws Exception {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = LocalServer.start();
            }
        }
        app = CarKeyApplication.getInstance();
        // as the debug server screen (DebugConfigActivity) sets them
        AppEnvironment env = AppEnvironment.getInstance();
        env.setDefaultServerUrl(server.defaultServerUrl());
        env.setApiUrl(env.getDefaultApiUrl());
        env.setTcpAddress(server.host());
        env.setTcpPort(server.tcpPort());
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

    /** The activity the app started last from the given one. */
    protected static Class<?> nextStarted(Activity from) {
        android.content.Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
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
