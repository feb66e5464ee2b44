/*
 * Drives the main screen under Robolectric from the splash start, once for a logged-out user and
 * once for a user logged in before the start. Both tests open the left drawer through openDrawer,
 * tap its rows through tapItem and check each started screen with assertOpens. These helpers read
 * the started-activity queue of the activity's shadow, where each read takes the oldest intent not
 * yet taken. So the checks must follow the taps in the same order, one read per tap.
 */
package com.jy.carkeyuser;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.DebugConfigActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.UsuallyAddr;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.fragment.AllGarageFragment;
import com.jy.carkeyuser.ui.fragment.MyGarageCrad;
import com.jy.carkeyuser.ui.fragment.ParkingServicePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MainNew with the top bar's three tabs and the left drawer MenuFragment (profile header from
 * user.account.getInfo, the ad from sys.ad.listUrl, five items), logged out and logged in.
 */
public class MainScreenTest extends StartJobsBase {

    /**
     * Casts to TextView, so the id must name a TextView, or one of its subclasses, in the current
     * layout.
     */
    static String text(MainNew main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a drawer item and returns what it started (the drawer closes first). */
    static Intent tapItem(MainNew main, int position) {
        ListView items = main.findViewById(R.id.menu_login_item_lsitview_2);
        // getView(position, null, items) builds a fresh row from the adapter rather than reading
        // one from the screen. The row id passed is just the position, counted from 0 in adapter
        // order.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // Returns null when the tap started nothing.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, String url, Intent started) {
        // Compares class names through the intent's component, so only explicit intents pass.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A null url skips the extra check, for screens opened without a "url" extra.
        if (url != null) {
            assertEquals(url, started.getStringExtra("url"));
        }
    }

    /** Taps the top bar's left button and lets the drawer slide in (the frames a device draws meanwhile). */
    static DrawerLayout openDrawer(MainNew main) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        click(main, R.id.userImage);
        waitFor(() -> {
            // computeScroll steps the drawer's slide, which a device advances once per drawn
            // frame. Without it the drawer stays part-way in and isDrawerOpen stays false.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.LEFT);
        }, 5000);
        return drawer;
    }

    @Test
    public void tabsSwitchPagesAndTheLoggedOutDrawerSendsToLoginButForHelp() {
        MainNew main = mainFromSplash();
        // A logged-out start lands on the garages page.
        assertTrue(page(main) instanceof AllGarageFragment);
        RadioGroup tabs = main.findViewById(R.id.topTitleGroup);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        // Runs the posted work so the fragment swap is done before page(main) reads it.
        ShadowLooper.idleMainLooper();
        assertTrue(page(main) instanceof ParkingServicePage);
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // Tab 3 while logged out starts Login for a result with request code 9009, yet the tab
        // still shows MyGarageCrad.
        ShadowActivity.IntentForResult toLogin = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(9009, toLogin.requestCode);
        assertTrue(page(main) instanceof MyGarageCrad);

        DrawerLayout drawer = openDrawer(main);
        assertEquals(app.getString(R.string.SlidingMenu_login_username), text(main, R.id.menu_username));
        View ad = main.findViewById(R.id.menu_iv_ad);
        // The ad arrives asynchronously, so the test waits for both the visibility and the
        // background image before clicking it.
        waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.getBackground() != null, 10000);
        click(main, R.id.menu_iv_ad);
        assertOpens(XLWebView.class, server.baseUrl() + "/static/ad-A1.html", Shadows.shadowOf(main).getNextStartedActivity());
        click(main, R.id.imv_debug);
        assertOpens(DebugConfigActivity.class, null, Shadows.shadowOf(main).getNextStartedActivity());
        // Help is the one row that opens its page while logged out.
        assertOpens(XLWebView.class, H5Util.getUrl("help.html"), tapItem(main, 4));
        // Rows 3, 2 and 1 each send the user to Login. Row 0 is tapped last because its intent is
        // kept for the login step.
        for (int i = 3; i > 0; i--) {
            assertOpens(Login.class, null, tapItem(main, i));
        }
        Intent toLoginFromMenu = tapItem(main, 0);
        assertOpens(Login.class, null, toLoginFromMenu);
        // The drawer closes after a row tap.
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.LEFT);
        }, 5000);

        // logging in there brings the user into the header
        Login login = Robolectric.buildActivity(Login.class, toLoginFromMenu).setup().get();
        logIn(login, "13977080022");
        // Hands Login's result code and intent to main as the answer to that intent.
        Shadows.shadowOf(main).receiveResult(toLoginFromMenu, Shadows.shadowOf(login).getResultCode(),
                Shadows.shadowOf(login).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_uersMobile).getVisibility());
        // The mobile number keeps its first three and last four digits, and the middle four become
        // asterisks.
        assertEquals("139****0022", text(main, R.id.tv_uersMobile));
    }

    @Test
    public void loggedInDrawerShowsTheProfileOpensEachItemAndFallsBackWhenTheTokenIsGone() throws Exception {
        login("13977080021");
        order("13977080021", "user.account.getInfo", "\"version\":\"3.5.2\"");
        MainNew main = mainFromSplash();
        DrawerLayout drawer = openDrawer(main);
        // The header fills in only after the user.account.getInfo answer arrives, so the test
        // waits for the name.
        waitFor(() -> text(main, R.id.menu_username).equals("王五"), 10000);
        assertEquals("139****0021", text(main, R.id.tv_uersMobile));
        assertEquals("大众", text(main, R.id.tv_userCarLabel));
        // With the drawer open, back only closes it, and the activity keeps running.
        main.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.LEFT);
        }, 5000);
        assertFalse(main.isFinishing());

        // Logged in, each of the five rows opens its own screen instead of Login.
        assertOpens(UsuallyAddr.class, null, tapItem(main, 0));
        assertOpens(XLWebView.class, H5Util.getUrl2("my-coupons"), tapItem(main, 1));
        assertOpens(XLWebView.class, H5Util.getUrl("orders.html#history"), tapItem(main, 2));
        assertOpens(XLWebView.class, H5Util.getUrl2("pay/history"), tapItem(main, 3));
        assertOpens(XLWebView.class, H5Util.getUrl("help.html"), tapItem(main, 4));
        click(main, R.id.rl_topUserMessage);
        assertOpens(SetInfo.class, null, Shadows.shadowOf(main).getNextStartedActivity());
        click(main, R.id.menu_login_item_1_right);
        assertOpens(XLWebView.class, H5Util.getUrl2("garages"), Shadows.shadowOf(main).getNextStartedActivity());

        // logged in on another phone: the stored token is refused, the menu falls back to logged out
        post("{\"action\":\"user.account.sendCode\",\"mobile\":\"13977080021\"}");
        // server.lastCode returns the code that the sendCode post just produced, so this second
        // post completes a fresh login.
        post("{\"action\":\"user.account.login\",\"mobile\":\"13977080021\",\"code\":\""
                + server.lastCode("13977080021") + "\"}");
        // Asks for the profile again with the stored token. When the server refuses it, the app
        // clears the token in the preferences, and the test polls for that.
        main.menuFragment.getUserInfo();
        waitFor(() -> SPFUtils.init(app).getString("token").isEmpty(), 10000);
        assertEquals(app.getString(R.string.SlidingMenu_login_username), text(main, R.id.menu_username));
    }
}
