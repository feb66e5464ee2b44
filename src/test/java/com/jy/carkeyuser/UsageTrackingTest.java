/*
 * Tests usage tracking end to end. A click writes a UBTEventTable row through DBFlow. A
 * connectivity broadcast for Wi-Fi triggers an upload to the local server, reached through a
 * hosts-file mapping. A successful upload empties the table and stores today in UBTLastPostDate.
 * No upload happens off Wi-Fi or when the last post is today, and rows stay when the server
 * refuses them. The tests share one mapping, written once per JVM by serveTrackingHost, while
 * connect fakes the active network and sends the broadcast the app listens for.
 */
package com.jy.carkeyuser;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.ubt.CrashHandler;
import com.jy.carkeyuser.common.ubt.database.UBTEventTable;
import com.jy.carkeyuser.common.ubt.database.UBTLastPostDate;
import com.jy.carkeyuser.common.utils.DateTimeUtils;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Usage tracking: events the user's clicks record in the ubtDatabase tables, the daily Wi-Fi upload to
 * the app's own tracking URL, whose host name the JVM's hosts file (-Djdk.net.hosts.file) maps to a loopback
 * address where the local server takes the upload, and the crash handler the Application installs.
 */
public class UsageTrackingTest extends AppTestBase {

    /**
     * Static and guarded by the class lock, so the hosts file is written and the extra listener
     * opened once per JVM and then reused by every test.
     */
    private static boolean trackingServed;

    /** Maps the tracking URL's host to a loopback address of this JVM's own, where the local server listens. */
    private void serveTrackingHost() throws Exception {
        // The JDK resolves host names from the file this property names, so the mapping goes
        // there; without the flag the tracking host cannot be sent to the local server.
        String hosts = System.getProperty("jdk.net.hosts.file");
        assertNotNull("the test JVM needs -Djdk.net.hosts.file (surefire argLine) to map the tracking host", hosts);
        synchronized (UsageTrackingTest.class) {
            if (!trackingServed) {
                URL url = new URL(AppEnvironment.getInstance().getUbtServerUrl());
                Random r = new Random();
                String address = "127." + (1 + r.nextInt(254)) + "." + r.nextInt(256) + "." + (1 + r.nextInt(254));
                // URL.getPort gives -1 when the tracking URL names no port, so 80 is used then.
                server.serveTrackingAlsoAt(address, url.getPort() < 0 ? 80 : url.getPort());
                // Overwrites the hosts file with localhost plus the single tracking mapping. Any
                // other name looked up through the file then resolves only if it is localhost.
                Files.write(new File(hosts).toPath(), ("127.0.0.1 localhost\n" + address + " " + url.getHost() + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                trackingServed = true;
            }
        }
    }

    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Makes the active network connected and available with the given type. The broadcast that
        // follows tells the app's receiver to read it.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static List<UBTEventTable> events() {
        return new Select().from(UBTEventTable.class).queryList();
    }

    private static UBTLastPostDate lastPost() {
        return new Select().from(UBTLastPostDate.class).querySingle();
    }

    /**
     * Passes wall-clock time by polling until the clock is past end. The timeout is 5 s longer
     * than the wait, so it does not fire before the condition holds.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end, millis + 5000);
    }

    @Test
    public void clickIsRecordedAndUploadedOnWifiOnceADay() throws Exception {
        serveTrackingHost();
        login("13977700001");
        String guid = ((UserInfo) SPFUtils.readOAuth("user_info", app)).getGuid();
        MainNew main = H5ContainerTest.mainPage().get();
        click(main, R.id.iv_locating_cur_location);

        List<UBTEventTable> rows = events();
        assertEquals(1, rows.size());
        // The click writes a row at level 1 carrying the logged-in user's guid and the app
        // version.
        UBTEventTable row = rows.get(0);
        assertEquals("click_location", row.getLogKeyword());
        assertEquals(1, row.getLogLevel());
        assertEquals(guid, row.getAppUserID());
        assertEquals("3.5.2", row.getAppVersion());
        assertTrue(row.getLogDetail().contains("点击定位icon"));

        // Uploads from earlier tests stay in the server's list, so counts are taken relative to
        // before.
        int before = server.trackingUploads().size();
        connect(ConnectivityManager.TYPE_MOBILE);
        idle(1000);
        assertEquals("no upload off Wi-Fi", before, server.trackingUploads().size());
        assertEquals(1, events().size());

        connect(ConnectivityManager.TYPE_WIFI);
        waitFor(() -> server.trackingUploads().size() > before && lastPost() != null, 15000);
        String[] upload = server.trackingUploads().get(before);
        assertEquals("event", upload[0]);
        // The body is a JSON array of strings, each joining keyword, level and detail JSON with
        // commas. The detail's quotes are escaped inside that string, hence the backslashes around
        // appUser.
        assertTrue(upload[1], upload[1].startsWith("[\"click_location,1,{"));
        assertTrue(upload[1], upload[1].contains("\\\"appUser\\\":\\\"" + guid + "\\\""));
        assertTrue(events().isEmpty());
        assertTrue(DateTimeUtils.isSameDate(lastPost().getLastPostDate(), new Date()));

        // the same day: a new event stays for tomorrow
        click(main, R.id.iv_locating_cur_location);
        // A second Wi-Fi broadcast on the same day sends nothing, and the new row waits.
        connect(ConnectivityManager.TYPE_WIFI);
        idle(1000);
        assertEquals(before + 1, server.trackingUploads().size());
        assertEquals(1, events().size());
    }

    @Test
    public void uploadWaitsForTheNextDayAndForAWorkingServer() throws Exception {
        serveTrackingHost();
        MainNew main = H5ContainerTest.mainPage().get();
        click(main, R.id.iv_locating_cur_location);
        assertNull("logged out: no user", events().get(0).getAppUserID());
        // A last post dated now means the Wi-Fi broadcast uploads nothing.
        UBTLastPostDate posted = new UBTLastPostDate();
        posted.setLastPostDate(new Date());
        posted.save();
        int uploads = server.trackingUploads().size();

        connect(ConnectivityManager.TYPE_WIFI);
        idle(1000);
        assertEquals("posted today already", uploads, server.trackingUploads().size());
        assertEquals(1, events().size());

        // Moved back 24 hours, so the stored date is no longer today.
        posted.setLastPostDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        posted.save();
        int refused = server.trackingRefused();
        // The server refuses tracking while this is set. The finally restores it, so a failed wait
        // cannot leave it refusing for later tests.
        server.setTrackingDown(true);
        try {
            connect(ConnectivityManager.TYPE_WIFI);
            waitFor(() -> server.trackingRefused() >= refused + 4, 15000); // the plain body, then three gzip retries
            idle(500);
        } finally {
            server.setTrackingDown(false);
        }
        // After the refusals the row and the old date are both kept, so the next Wi-Fi broadcast
        // tries again and this time succeeds.
        assertEquals(1, events().size());
        assertEquals(uploads, server.trackingUploads().size());
        assertTrue(!DateTimeUtils.isSameDate(lastPost().getLastPostDate(), new Date()));

        connect(ConnectivityManager.TYPE_WIFI);
        waitFor(() -> events().isEmpty(), 15000);
        assertEquals(uploads + 1, server.trackingUploads().size());
        assertTrue(DateTimeUtils.isSameDate(lastPost().getLastPostDate(), new Date()));
    }

    @Test
    public void crashIsRecordedHandedOnAndUploadedAsError() throws Exception {
        serveTrackingHost();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        // the handler the Application's CrashHandler found installed before it (Android's own on a device)
        final Throwable[] handedOn = new Throwable[1];
        // Replaces the handler CrashHandler hands on to with one that records the throwable, so
        // the test can see what is passed along.
        Field previous = CrashHandler.class.getDeclaredField("defaultUEH");
        previous.setAccessible(true);
        previous.set(installed, (Thread.UncaughtExceptionHandler) (t, e) -> handedOn[0] = e);

        // The exception escapes run, so the JVM gives it to the default handler on that thread,
        // and join waits until that handling is over.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();

        assertNotNull(handedOn[0]);
        assertEquals("boom", handedOn[0].getMessage());
        List<UBTEventTable> rows = events();
        assertEquals(1, rows.size());
        assertEquals("crash", rows.get(0).getLogKeyword());
        // A crash is recorded at level 4 and uploaded under the type error, while the click rows
        // above are level 1 under event.
        assertEquals(4, rows.get(0).getLogLevel());
        assertTrue(rows.get(0).getLogDetail().contains("IllegalStateException: boom"));

        int uploads = server.trackingUploads().size();
        connect(ConnectivityManager.TYPE_WIFI);
        waitFor(() -> events().isEmpty(), 15000);
        String[] upload = server.trackingUploads().get(uploads);
        assertEquals("error", upload[0]);
        assertTrue(upload[1], upload[1].startsWith("[\"crash,4,{"));
    }
}
