/*
 * Robolectric tests of sharing. A logged-in main page fetches the share content, then an H5 page
 * turns its share icon on through the Share bridge and opens the channel window, which copies or
 * sends the link. A pushed order-finish event shows a gift-bag dialog whose button opens the same
 * window with the fetched content. Both tests start with loggedInMainPage, so the share entity is
 * filled before any window reads it.
 */
package com.jy.carkeyuser;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.business.entity.BLETempOrderCostSaving;
import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.common.ubt.database.UBTEventTable;
import com.jy.carkeyuser.push.DataPush;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.constants.Constants;
import com.jy.carkeyuser.ui.datapush.PushDatas;
import com.jy.carkeyuser.ui.fragment.MenuFragment;
import com.jy.carkeyuser.ui.popwindow.SharePopWindow;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sharing: the share content the main page fetches from the server, the share icon an H5 page
 * turns on, the channel window and its channels; the order-finish gift bag. No WeChat, QQ or Weibo app is installed.
 */
public class ShareTest extends AppTestBase {

    /**
     * Logs in and opens the main page, then blocks for up to 10 seconds until the app's share
     * entity has a URL. The later checks on the fetched title and content need that fetch to have
     * finished.
     */
    private MainNew loggedInMainPage(String mobile) {
        login(mobile);
        MainNew main = H5ContainerTest.mainPage().get();
        waitFor(() -> app.getShareEntity().getUrl() != null, 10000);
        return main;
    }

    /** Taps the channel with this label in the share window. */
    private static void tapChannel(SharePopWindow window, int label) {
        GridView grid = window.findViewById(R.id.gv_share_channel);
        // Builds each item view from the adapter and compares its displayed name with the label's
        // string. The first match is clicked and the search stops; if nothing matches, the test
        // fails naming the label.
        for (int i = 0; i < grid.getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (((TextView) item.findViewById(R.id.sharecontent_name)).getText().toString().equals(window.getString(label))) {
                item.findViewById(R.id.sharecontent_linear).performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + window.getString(label));
    }

    /**
     * Reads mid_toast_first_line from the latest toast's own view, so it throws if no toast was
     * shown or the toast has no custom view.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mid_toast_first_line)).getText().toString();
    }

    @Test
    public void pageShareIconOpensTheChannelsAndCopiesTheLink() throws Exception {
        MainNew main = loggedInMainPage("13944400001");
        ShareEntity fetched = app.getShareEntity();
        assertEquals("代客泊车，停车不再难", fetched.getTitle());
        // The picture is written in the background. File.length is 0 for a missing file, so the
        // wait covers both "not created" and "still empty".
        File picture = new File(Constants.SHARE_TEMP_IMAGE_PATH_FOR_PARKING_WAIT);
        waitFor(() -> picture.length() > 0, 10000);

        ListView menu = main.findViewById(R.id.menu_login_item_lsitview_2);
        // Clicking the order-history item starts XLWebView, which the next line builds from the
        // intent the main page recorded.
        menu.performItemClick(menu.getChildAt(MenuFragment.ORDER_HISTORY_INDEX), MenuFragment.ORDER_HISTORY_INDEX, 0);
        XLWebView page = Robolectric.buildActivity(XLWebView.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View shareIcon = page.findViewById(R.id.main_top_right_imv);
        // The icon stays hidden until the page asks for it.
        assertFalse(shareIcon.isShown());

        JSONObject share = new JSONObject().put("showShare", true).put("shareChannel", 1).put("shareContent", "停车券送你")
                .put("shareUrl", server.baseUrl() + "/static/coupon.html").put("channelId", "h5").put("orderId", "O-1")
                .put("title", "送你停车券").put("picBase64", "").put("picUrl", server.baseUrl() + "/static/coupon.png");
        // The first call carries orderId "O-1".
        H5ContainerTest.call(page, "Share", "setSharePro", share.toString());
        assertFalse("a page of an order shows no share icon", shareIcon.isShown());
        // The same JSONObject is changed in place, and only orderId becomes empty. The bridge
        // answers code 0, and the icon now shows.
        assertEquals(0, H5ContainerTest.call(page, "Share", "setSharePro", share.put("orderId", "").toString()).getInt("code"));
        assertTrue(shareIcon.isShown());

        click(page, R.id.main_top_right_imv);
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SharePopWindow.class.getName(), intent.getComponent().getClassName());
        ShareEntity entity = (ShareEntity) intent.getSerializableExtra("shareEntity");
        // The window gets the page URL with channelId and sourceId appended. With an empty
        // orderId, sourceId starts with "_", while the gift bag's order "O-77" gives "O-77_".
        assertTrue(entity.getUrl(), entity.getUrl().startsWith(server.baseUrl() + "/static/coupon.html?channelId=h5&sourceId=_"));

        SharePopWindow window = Robolectric.buildActivity(SharePopWindow.class, intent).setup().get();
        // The message channel copies the content text directly followed by the URL, shows
        // copy_success and finishes the window.
        tapChannel(window, R.string.share_content_message);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("停车券送你" + entity.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_success), toastText());
        assertTrue(window.isFinishing());

        // WeChat: the request reaches the served SDK, which finds no WeChat app and sends nothing; the window closes
        window = Robolectric.buildActivity(SharePopWindow.class, intent).setup().get();
        tapChannel(window, R.string.share_content_wxin);
        // Scans every log line Robolectric captured for one starting with "sendReq failed". The |=
        // keeps the flag true once it is found.
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            refused |= item.msg.startsWith("sendReq failed");
        }
        assertTrue(refused);
        assertTrue(window.isFinishing());
        // Nothing is started from the window: no fallback screen opens for the missing app.
        assertNull(Shadows.shadowOf(window).getNextStartedActivity());

        window = Robolectric.buildActivity(SharePopWindow.class, intent).setup().get();
        // Cancel only finishes the window.
        window.findViewById(R.id.tv_cancle).performClick();
        assertTrue(window.isFinishing());
    }

    @Test
    public void orderFinishGiftBagSharesTheFetchedContent() throws Exception {
        MainNew main = loggedInMainPage("13944400002");
        BLETempOrderCostSaving saving = new BLETempOrderCostSaving();
        saving.setOrderId("O-77");
        saving.setMoney("省了5元");
        // pushes that nothing takes leave the push threads free
        for (int i = 0; i < 10; i++) {
            DataPush.getInstance().pushSubscriber("no.such.key", "none");
        }
        // what the order's end pushes to the page's OrderFinishPushImpl
        DataPush.getInstance().pushSubscriber(PushDatas.ORDER_FINISH_SHARE_SHOW.getKey(), PushDatas.ORDER_FINISH_SHARE_SHOW.getMethodName(), saving);
        // Delivery happens on a push thread, so the test polls for up to 5 seconds for a dialog
        // that is actually showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("省了5元", ((TextView) dialog.findViewById(R.id.tv_car_order_share)).getText().toString());

        // The right button starts the share window with fromParkingWait set, instead of sharing
        // directly.
        dialog.findViewById(R.id.common_dialog_right_btn).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SharePopWindow.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromParkingWait", false));
        ShareEntity entity = (ShareEntity) intent.getSerializableExtra("shareEntity");
        assertTrue(entity.getUrl(), entity.getUrl().contains("?channelId=user_open_gate&sourceId=O-77_"));
        // Reads the whole UBT table and treats the last returned row as the newest event.
        List<UBTEventTable> events = new Select().from(UBTEventTable.class).queryList();
        assertEquals("click_cheku_linting", events.get(events.size() - 1).getLogKeyword());

        SharePopWindow window = Robolectric.buildActivity(SharePopWindow.class, intent).setup().get();
        TextView text = window.findViewById(R.id.ll_shareText);
        // In this window the entity's desc appears as visible text above the channels.
        assertEquals(entity.getDesc(), text.getText().toString());
        assertTrue(text.isShown());
        // The moments channel finishes the window and records click_wechat_moments.
        tapChannel(window, R.string.share_content_pyq);
        assertTrue(window.isFinishing());
        events = new Select().from(UBTEventTable.class).queryList();
        assertEquals("click_wechat_moments", events.get(events.size() - 1).getLogKeyword());
    }
}
