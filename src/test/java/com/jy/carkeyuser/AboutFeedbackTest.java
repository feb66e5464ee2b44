/*
 * Robolectric tests that log in against the local server, open FeedBack and Abort the way the help
 * page does, and check what the user sees and what reaches the server. jumpFromHelpPage drives the
 * main screen, its menu, the help web page and the page's bridge call, and returns the intent that
 * call starts. Each test then builds its target activity from that intent.
 */
package com.jy.carkeyuser;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.service.XLDownloadService;
import com.jy.carkeyuser.ui.activity.Abort;
import com.jy.carkeyuser.ui.activity.FeedBack;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.XLWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static com.jy.carkeyuser.LoginTest.callPage;
import static com.jy.carkeyuser.LoginTest.text;
import static com.jy.carkeyuser.LoginTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Feedback and the about screen with its update check and download, both opened by the
 * H5 help page (the drawer's help and settings entry) through NavBar.jumpTo.
 */
public class AboutFeedbackTest extends AppTestBase {


    @Test
    public void feedbackFromTheHelpPageReachesTheServer() {
        String mobile = "13900001701";
        login(mobile);
        FeedBack feedback = Robolectric.buildActivity(FeedBack.class, jumpFromHelpPage("feedback", FeedBack.class))
                .setup().get();
        // Submit stays unclickable until the box holds text; typing then clearing checks that it
        // turns off again, not just that it starts off.
        assertFalse(feedback.findViewById(R.id.feed_back_ll).isClickable());
        EditText text = feedback.findViewById(R.id.feedback_edit);
        text.setText("x");
        text.setText("");
        assertFalse(feedback.findViewById(R.id.feed_back_ll).isClickable());
        text.setText("夜间代泊能否延长到凌晨两点");
        click(feedback, R.id.feed_back_ll);
        // Submission is asynchronous and the screen finishes once it succeeds, so isFinishing
        // serves as the success signal.
        waitFor(feedback::isFinishing, 10000);
        assertEquals("感谢您的反馈", toast());
        // server.feedback returns what the server stored for that number, showing the text arrived
        // unchanged.
        assertEquals(Collections.singletonList("夜间代泊能否延长到凌晨两点"), server.feedback(mobile));
    }

    /**
     * Without a login, submitting toasts a prompt and starts Login, while the screen stays open
     * with its progress bar hidden.
     */
    @Test
    public void feedbackLoggedOutOpensLogin() {
        FeedBack feedback = Robolectric.buildActivity(FeedBack.class, jumpFromHelpPage("feedback", FeedBack.class))
                .setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("登录前的意见");
        click(feedback, R.id.feed_back_ll);
        assertEquals("请您登录或注册", toast());
        assertEquals(Login.class, nextStarted(feedback));
        assertFalse(feedback.isFinishing());
        assertEquals(View.GONE, feedback.findViewById(R.id.feed_back_pbar).getVisibility());
    }

    @Test
    public void aboutChecksTheVersionAndDownloadsANewerOne() throws Exception {
        Abort about = Robolectric.buildActivity(Abort.class, jumpFromHelpPage("about", Abort.class)).setup().get();
        // The local server serves version 3.5.2 by default, matching the displayed version, so the
        // first check reports nothing newer.
        assertEquals("Ver. 3.5.2", text(about, R.id.version_tv));
        click(about, R.id.abort_rl_01);
        waitFor(() -> about.findViewById(R.id.abort_des).getVisibility() == View.VISIBLE, 10000);
        assertEquals("已是最新版本", text(about, R.id.abort_des));

        // The server now advertises 3.6.0 with update type 1 and serves these bytes as the
        // package; the installed file is later compared byte for byte against them.
        byte[] apk = "PK-carkey-3.6.0".getBytes("UTF-8");
        server.setServedVersion("3.6.0", 1, "新增夜间代泊");
        server.setUpdatePackage(apk);
        try {
            click(about, R.id.abort_rl_01);
            // Waits until a dialog exists and contains the message view of the update prompt.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_tv) != null, 10000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新增夜间代泊", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
            dialog.findViewById(R.id.common_dialog_right_btn).performClick();
            Intent download;
            // Services started earlier, such as TcpService at app start, are popped until the
            // download service's intent appears.
            do {
                download = Shadows.shadowOf(app).getNextStartedService();
            } while (!XLDownloadService.class.getName().equals(download.getComponent().getClassName()));
            assertEquals(server.baseUrl() + "/download/carkey-3.6.0.apk", download.getStringExtra("version_url"));

            // Robolectric runs no started service by itself, so the download service is built from
            // the captured intent and run by hand; it then starts the installer activity.
            Robolectric.buildService(XLDownloadService.class, download).create().startCommand(0, 1);
            Intent[] install = new Intent[1];
            waitFor(() -> (install[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 10000);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The file the installer intent points to must hold exactly the bytes the server
            // served.
            assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
            assertEquals("车钥匙3.6.0下载完成,请安装", ShadowToast.getTextOfLatestToast());

            // a forced update offers no way to decline
            server.setServedVersion("3.6.0", 2, "必须更新");
            // Update type 2 gives the forced prompt: its decline button is hidden and the
            // remaining button reads 更新.
            click(about, R.id.abort_rl_01);
            // The new dialog must differ from the first one, or the earlier prompt would already
            // satisfy the wait.
            waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.message_tv) != null, 10000);
            Dialog forced = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, forced.findViewById(R.id.common_dialog_left_btn).getVisibility());
            assertEquals("更新", ((TextView) forced.findViewById(R.id.common_dialog_right_btn)).getText().toString());
        } finally {
            // Restores the served version, so later tests in this class, which share the class's
            // server, see 3.5.2 again.
            server.setServedVersion("3.5.2", 1, "修复已知问题");
        }
    }

    @Test
    public void aboutTitleTappedTenTimesShowsTheChannel() {
        // Built directly, without the help-page route; the channel toast must appear on exactly
        // the tenth title tap, not the ninth.
        Abort about = Robolectric.buildActivity(Abort.class).setup().get();
        for (int i = 0; i < 9; i++) {
            click(about, R.id.main_top_mid);
        }
        assertFalse(("渠道号为:a0010006").equals(toast()));
        click(about, R.id.main_top_mid);
        assertEquals("渠道号为:a0010006", toast());
    }

    /** The drawer's help and settings entry opens the H5 help page, whose script calls NavBar.jumpTo{name}. */
    private Intent jumpFromHelpPage(String name, Class<?> expected) {
        Intent intent = new Intent(app, MainNew.class).putExtra("isAccessSuccess", true);
        MainNew main = Robolectric.buildActivity(MainNew.class, intent).setup().get();
        // Position 4 of the menu list is the help entry; the child view, position and id passed
        // are all 4.
        click(main, R.id.userImage);
        ListView items = main.findViewById(R.id.menu_login_item_lsitview_2);
        items.performItemClick(items.getChildAt(4), 4, 4);
        Intent help = Shadows.shadowOf(main).getNextStartedActivity();
        XLWebView page = Robolectric.buildActivity(XLWebView.class, help).setup().get();
        // callPage invokes the page's bridge method as its script would, with a JSON argument
        // naming the target screen.
        callPage(page, "NavBar", "jumpTo", "{\"name\":\"" + name + "\"}");
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        // Fails early if the bridge opened a different screen than the caller expects.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }
}
