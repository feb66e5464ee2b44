/*
 * Tests the startup update prompt against the version the local server serves. A newer version
 * opens XLVersionUpdateDialog, and its OK starts XLDownloadService. The test runs that service,
 * which downloads the package and starts an install view of the saved file. updateDialog and
 * downloadStarted read what Robolectric recorded: the latest dialog if it is still showing, and
 * the started services drained in order until the download one. The @After serves the installed
 * 3.5.2 again with type 1, so later tests start with no newer version to prompt for.
 */
package com.jy.carkeyuser;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.service.XLDownloadService;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.view.XLVersionUpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * MainNew.needUpdateCheck shows XLVersionUpdateDialog when the startup check's version says so;
 * OK starts XLDownloadService, which downloads the server's package and hands it to the installer; type 2 is forced.
 */
public class UpdateCheckTest extends StartJobsBase {

    @After
    public void serveTheInstalledVersionAgain() {
        server.setServedVersion("3.5.2", 1, "修复已知问题");
    }

    static XLVersionUpdateDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is of another kind or was dismissed, so a test can
        // tell that no prompt is up.
        return dialog instanceof XLVersionUpdateDialog && dialog.isShowing() ? (XLVersionUpdateDialog) dialog : null;
    }

    /** The XLDownloadService start among the services the app started (TcpService is started by its binding). */
    static Intent downloadStarted(MainNew main) {
        // getNextStartedService removes each start it returns. Services other than the download
        // are skipped and dropped, and a later call sees only starts made after this one.
        for (Intent i; (i = Shadows.shadowOf(main).getNextStartedService()) != null; ) {
            if (XLDownloadService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void newerVersionAsksToUpdateAndOkDownloadsThePackageForTheInstaller() throws Exception {
        // A 300 KB package from a fixed seed, so the saved file can be compared byte for byte.
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        server.setServedVersion("3.6.0", 1, "新增停车功能");
        server.setUpdatePackage(apk);

        MainNew main = mainFromSplash();
        XLVersionUpdateDialog dialog = updateDialog();
        assertEquals("【 V3.6.0 】 新版上线", ((TextView) dialog.findViewById(R.id.dialog_icon_tv)).getText().toString());
        assertEquals("新增停车功能", ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_sure_bt).performClick();
        assertFalse(dialog.isShowing());

        Intent service = downloadStarted(main);
        assertEquals(server.baseUrl() + "/download/carkey-3.6.0.apk", service.getStringExtra("version_url"));
        // Robolectric only records a service start, so the test creates the service with the
        // recorded intent and delivers one start command with startId 1.
        Robolectric.buildService(XLDownloadService.class, service).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        // The install intent is started from the application's context and is polled from its
        // shadow. The array lets the lambda hand the intent out.
        waitFor(() -> (install[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 15000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File file = new File(install[0].getData().getPath());
        assertEquals("carkey-3.6.0.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("车钥匙3.6.0下载完成,请安装", toastText());
    }

    @Test
    public void optionalUpdateCanBeDeclinedForcedUpdateCannotAndTheSameVersionAsksNothing() {
        server.setServedVersion("3.6.0", 1, "可选更新");
        MainNew main = mainFromSplash();
        XLVersionUpdateDialog dialog = updateDialog();
        // Cancel on an optional update closes the dialog, and no download service is started.
        dialog.findViewById(R.id.dialog_cancel_bt).performClick();
        assertFalse(dialog.isShowing());
        assertNull(downloadStarted(main));

        server.setServedVersion("3.6.0", 2, "强制更新");
        mainFromSplash();
        dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel_bt).getVisibility());
        // Type 2 hides cancel and ignores back, so the dialog stays up.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        server.setServedVersion("3.5.2", 2, "当前版本");
        mainFromSplash();
        // With the served version equal to the installed one, no new prompt is shown: the latest
        // showing dialog is either none or the forced one from before.
        assertTrue(updateDialog() == null || updateDialog() == dialog);
    }
}
