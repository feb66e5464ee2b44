/*
 * Checks what CarKeyApplication start-up leaves in place, and the version check in Manager that
 * shows the guide again after an upgrade. pushTags reads the push library's private static tag set
 * by reflection, so the test can compare it with the expected tags. The first test also feeds a
 * crash to the installed handler and looks for it among the tracking database rows.
 */
package com.jy.carkeyuser;

import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.ubt.CrashHandler;
import com.jy.carkeyuser.common.ubt.database.UBTEventTable;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.ui.activity.Guid;
import com.jy.carkeyuser.ui.activity.Manager;
import com.jy.carkeyuser.ui.activity.Splash;
import com.raizlabs.android.dbflow.sql.language.Select;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * CarKeyApplication.onCreate (crash capture, push tags, environment, database, usage
 * tracking, the TcpService binding) and the first-run guide on a new version (StartPathTest has the first run).
 */
public class AppStartTest extends StartJobsBase {

    @SuppressWarnings("unchecked")
    static Set<String> pushTags() throws Exception {
        // sTags is a private static field, so setAccessible is needed, and get(null) reads it
        // without an instance.
        Field tags = JPushInterface.class.getDeclaredField("sTags");
        tags.setAccessible(true);
        return (Set<String>) tags.get(null);
    }

    @Test
    public void appStartSetsUpPushTagsCrashCaptureTrackingAndBindsTheConnectionService() throws Exception {
        // Compared as a set, so the order in which the app added the tags does not matter.
        assertEquals(new HashSet<>(Arrays.asList("12", "30502", "a0010006")), pushTags());
        assertNotNull(AppEnvironment.getInstance().getUbtServerUrl());

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        try {
            // Calling the handler directly simulates a crash; a rethrow toward any earlier handler
            // is caught so the test can go on to inspect the database.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash at start"));
        } catch (RuntimeException passedOn) {
            // the handler before it (none under Robolectric) gets the crash next
        }
        List<UBTEventTable> rows = new Select().from(UBTEventTable.class).queryList();
        boolean recorded = false;
        for (UBTEventTable row : rows) {
            // A row counts only with log level 4 and the crash message in its detail; |= keeps the
            // flag true once any row matches.
            recorded |= row.getLogLevel() == 4 && row.getLogDetail().contains("crash at start");
        }
        assertTrue("crash recorded: " + rows, recorded);

        // Exactly one binding exists, and the service started at start-up is TcpService.
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
        assertEquals(TcpService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(app.getSocketService());
        // No user has logged in, so the socket service exists but reports not ready.
        assertFalse("no user yet", app.checkSocketServiceReady());
    }

    @Test
    public void anUpdatedAppShowsTheGuideAgainWhoseBackKeyIsSwallowed() {
        // An older stored version simulates an upgrade: Manager then opens the guide, finishes,
        // and writes the current version back.
        SPFUtils.init(app).putString("ck_version", "3.4.1");
        Manager manager = Robolectric.buildActivity(Manager.class).setup().get();
        assertEquals(Guid.class, nextStarted(manager));
        assertTrue(manager.isFinishing());
        assertEquals("3.5.2", SPFUtils.init(app).getString("ck_version"));

        Guid guid = Robolectric.buildActivity(Guid.class).setup().get();
        // Back is swallowed on the guide and the activity keeps running; only btn_in moves on to
        // Splash and finishes it.
        guid.onBackPressed();
        assertFalse(guid.isFinishing());
        click(guid, R.id.btn_in);
        assertEquals(Splash.class, nextStarted(guid));
        assertTrue(guid.isFinishing());
    }
}
