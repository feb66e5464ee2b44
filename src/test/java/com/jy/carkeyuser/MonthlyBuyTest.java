/*
 * Tests buying and renewing monthly garage cards and area services without any real H5 code.
 * callPage builds the call a page would make and hands it straight to the XLWebView's bridge. Each
 * test then checks the activity result, the toasts and dialogs, and the local server's card and
 * payment lists. newProcess runs before and after each test to drop the static state one test's
 * app leaves behind. openBuyPage reaches the garages page through tab 3 and builds the XLWebView
 * from the intent MainNew started. garagePay and areaPay build base pay parameters, which each
 * test then changes property by property.
 */
package com.jy.carkeyuser;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.business.entity.WebViewData;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.card.view.EmptyCardView;
import com.jy.carkeyuser.ui.card.view.ParkCardView;
import com.jy.carkeyuser.ui.fragment.AllGarageFragment;
import com.jy.carkeyuser.ui.fragment.MyGarageCrad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.List;

import static com.jy.carkeyuser.MonthlySupport.callPage;
import static com.jy.carkeyuser.MonthlySupport.cards;
import static com.jy.carkeyuser.MonthlySupport.dialog;
import static com.jy.carkeyuser.MonthlySupport.guid;
import static com.jy.carkeyuser.MonthlySupport.idle;
import static com.jy.carkeyuser.MonthlySupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying and renewing monthly cards through the H5 pages and the bridge's pay calls. */
public class MonthlyBuyTest extends AppTestBase {

    /**
     * Names in the local server's city; guid(name) turns them into the ids the server uses.
     */
    private static final String GARAGE = "人民广场地下停车场";
    private static final String AREA = "人民广场服务区";
    /**
     * Text of the dialog shown when a payment does not complete.
     */
    private static final String UNPAID = "未支付成功,请重新支付";

    /**
     * Running both before and after a test means the first test starts clean and a failing test
     * leaves no statics behind.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        MonthlySupport.newProcess();
    }

    /** My cards (tab 3), its "add a card" page: the monthly garages page, opened for result 9012. */
    private static XLWebView openBuyPage(MainNew main) {
        // Tab numbers start at 1.
        MonthlySupport.tab(main, 3);
        assertTrue(MonthlySupport.page(main) instanceof MyGarageCrad);
        click(main, R.id.btn_insert_card);
        // Lets the click's work run so the start shows up in the shadow's queue.
        idle(200);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9012, started.requestCode);
        assertTrue(started.intent.getStringExtra("url").endsWith("#!/garages"));
        // setup runs create, start and resume, so the web view and its bridge exist when the test
        // calls into them.
        return Robolectric.buildActivity(XLWebView.class, started.intent).setup().get();
    }

    private static WebView page(XLWebView web) {
        return web.findViewById(R.id.xl_webview);
    }

    /** What the garages page sends to Pay.pay for one month of the garage's all-day package from today. */
    private static JsonObject garagePay(String method) {
        JsonObject p = new JsonObject();
        p.addProperty("paymentMethod", method);
        p.addProperty("payType", "garage");
        p.addProperty("packageGuid", MonthlySupport.packGuid(GARAGE, "全天包月"));
        p.addProperty("garagePackageItemGuid", MonthlySupport.itemGuid(GARAGE, "全天包月", 1));
        p.addProperty("buyType", 1);
        // LocalDate.toString gives the ISO year-month-day form.
        p.addProperty("startDate", LocalDate.now().toString());
        p.addProperty("channel", 0);
        return p;
    }

    private static JsonObject areaPay(String activeDate, boolean renew) {
        JsonObject p = new JsonObject();
        p.addProperty("paymentMethod", "alipay");
        p.addProperty("guid", guid(AREA));
        // A null activeDate leaves the property out entirely rather than sending null, which the
        // refusal case needs.
        if (activeDate != null) {
            p.addProperty("activeDate", activeDate);
        }
        p.addProperty("isRenew", renew);
        return p;
    }

    private static JsonObject serverCards(String mobile) {
        // The server hands back its card list as a JSON string, and the tests read the
        // "garageMonthlyCards" and "serviceAreaMonthlyCards" arrays from it.
        return JsonParser.parseString(server.monthlyCards(mobile)).getAsJsonObject();
    }

    @Test
    public void aCardBoughtFromTheDrawerWithACouponCoveringItShowsInMyCards() throws Exception {
        String mobile = "13912000101";
        login(mobile);
        // The coupon is granted for the test number and its id is added to the pay parameters
        // below.
        String coupon = server.grantCoupon(mobile, 600);
        MainNew main = MonthlySupport.startMain();
        assertTrue(MonthlySupport.page(main) instanceof AllGarageFragment); // no card yet: tab 1
        // The drawer is not waited open here; the click on the menu item works while it slides.
        click(main, R.id.userImage);
        click(main, R.id.menu_login_item_1_right);
        ShadowActivity.IntentForResult buy = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertTrue(buy.intent.getStringExtra("url").endsWith("#!/garages"));
        XLWebView web = Robolectric.buildActivity(XLWebView.class, buy.intent).setup().get();
        // The garages page opened from the drawer shows the purchased-list button at the top
        // right.
        assertEquals("已购", ((TextView) web.findViewById(R.id.main_top_right)).getText().toString());

        JsonObject pay = garagePay("alipay");
        pay.addProperty("couponId", coupon);
        callPage(page(web), "Pay", "pay", pay);
        // A paid purchase closes the page with result code 9012.
        waitFor(web::isFinishing, 10000);
        assertEquals(9012, Shadows.shadowOf(web).getResultCode());
        JsonObject card = serverCards(mobile).getAsJsonArray("garageMonthlyCards").get(0).getAsJsonObject();
        assertEquals(guid(GARAGE), card.get("guid").getAsString());
        // The new card's order id becomes the stored selected monthly card.
        assertEquals(card.get("orderId").getAsString(), SPFUtils.init(app).getString("selected.monthly.card"));
        assertTrue(server.unpaidPayments(mobile).isEmpty());

        // back on the main screen: My cards, reloaded
        Shadows.shadowOf(main).receiveResult(buy.intent, 9012, null);
        idle(300);
        assertTrue(MonthlySupport.page(main) instanceof MyGarageCrad);
        // Two pages: the bought card and the empty card for adding another, last.
        waitFor(() -> MonthlySupport.cardCount(main) == 2, 10000);
        List<View> views = cards(main);
        assertTrue(views.get(0) instanceof ParkCardView);
        assertTrue(texts(views.get(0)).contains(GARAGE));
        assertTrue(views.get(1) instanceof EmptyCardView);
    }

    @Test
    public void paymentsComeBackUnpaidAndAPaymentReportedLaterShowsAtTheNextStart() throws Exception {
        String mobile = "13912000102";
        login(mobile);
        MainNew main = MonthlySupport.startMain();
        XLWebView web = openBuyPage(main);

        // Under test, the alipay call comes back unpaid: the unpaid dialog shows, one unpaid
        // payment stays on the server and the page stays open.
        callPage(page(web), "Pay", "pay", garagePay("alipay"));
        waitFor(() -> dialog().contains(UNPAID), 10000);
        List<String> unpaid = server.unpaidPayments(mobile);
        assertEquals(1, unpaid.size());
        assertFalse(web.isFinishing());

        // wxpay fails before any request because its app is missing, so the unpaid list is
        // unchanged and no card exists.
        callPage(page(web), "Pay", "pay", garagePay("wxpay"));
        idle(500);
        assertEquals("您的手机未安装微信,请安装后继续支付！", toast());
        assertEquals(unpaid, server.unpaidPayments(mobile));
        assertEquals(0, serverCards(mobile).getAsJsonArray("garageMonthlyCards").size());

        // Reporting the payment later turns it into a card. The next start sees it, opens tab 3
        // and shows it first.
        assertTrue(server.reportPayment(unpaid.get(0)));
        MainNew next = MonthlySupport.startMain();
        assertTrue(MonthlySupport.page(next) instanceof MyGarageCrad);
        assertTrue(cards(next).get(0) instanceof ParkCardView);
    }

    @Test
    public void monthlyServiceOfAnAreaIsBoughtRenewedAndUnsubscribed() throws Exception {
        String mobile = "13912000103";
        login(mobile);
        MainNew main = MonthlySupport.startMain();
        XLWebView web = openBuyPage(main);
        click(web, R.id.parking_service);
        // The parking service button loads the area list into the same web view.
        assertTrue(Shadows.shadowOf(page(web)).getLastLoadedUrl().endsWith("monthly-service.html#service-list-full"));
        // the list's page, then the area's page and its pay page, as the user taps through them
        for (String url : new String[] {"#service-list-full", "#service-area-details", "#service-pay"}) {
            // Fills the web view's history with the list, the area and its pay page in that order,
            // as a device has after those taps.
            Shadows.shadowOf(page(web)).pushEntryToHistory("monthly-service.html" + url);
        }

        // a new purchase without its start date is refused without a request
        callPage(page(web), "Business", "confirmMonthlyPay", areaPay(null, false));
        // Waits before checking, since a refusal leaves nothing to poll for.
        idle(500);
        assertTrue(server.unpaidPayments(mobile).isEmpty());

        // With a start date the purchase goes ahead and comes back unpaid, leaving one unpaid
        // payment.
        callPage(page(web), "Business", "confirmMonthlyPay", areaPay(LocalDate.now().toString(), false));
        waitFor(() -> dialog().contains(UNPAID), 10000);
        assertEquals(1, server.unpaidPayments(mobile).size());

        // Empties the started queue so that the next intent found is the one this purchase opens.
        MonthlySupport.clearStarted();
        JsonObject free = areaPay(LocalDate.now().toString(), false);
        free.addProperty("couponId", server.grantCoupon(mobile, 800));
        // The same method is called here through the Pay class map, and through Business above.
        callPage(page(web), "Pay", "confirmMonthlyPay", free);
        // A one-element array lets the lambda keep the intent it polled, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(web).getNextStartedActivity()) != null, 10000);
        Intent result = started[0];
        assertTrue(server.unpaidPayments(mobile).isEmpty());
        assertTrue(result.getStringExtra("url").endsWith("monthly-payment-result.html"));
        // The result page gets a WebViewData whose data names the bought area.
        assertTrue(((WebViewData) result.getSerializableExtra("object")).getObject_data().contains(guid(AREA)));
        JsonObject area = serverCards(mobile).getAsJsonArray("serviceAreaMonthlyCards").get(0).getAsJsonObject();
        // The remaining days before renewing. The renewal must raise them by more than 25, so 30
        // before must become more than 55.
        int days = area.get("remainDays").getAsInt();

        // renewing needs no start date
        JsonObject renew = areaPay(null, true);
        renew.addProperty("couponId", server.grantCoupon(mobile, 800));
        callPage(page(web), "Pay", "confirmMonthlyPay", renew);
        waitFor(() -> serverCards(mobile).getAsJsonArray("serviceAreaMonthlyCards").get(0).getAsJsonObject()
                .get("remainDays").getAsInt() > days + 25, 10000);

        // the purchased list unsubscribes it: the user's service points move to unsubscribing and My cards reloads
        MainNew again = MonthlySupport.startMain();
        // After a new start, the cached "user_info" lists the bought area as the user's one
        // service point.
        assertEquals(1, ((UserInfo) SPFUtils.readOAuth("user_info", app)).getServicePoints().size());
        XLWebView list = openBuyPage(again);
        // The top-right button of the garages page opens the purchased list.
        click(list, R.id.main_top_right);
        Intent purchasedPage = Shadows.shadowOf(list).getNextStartedActivity();
        assertTrue(purchasedPage.getStringExtra("url").endsWith("monthly-service.html#service-list-purchased"));
        XLWebView purchased = Robolectric.buildActivity(XLWebView.class, purchasedPage).setup().get();
        JsonObject drawback = new JsonObject();
        drawback.addProperty("guids", guid(AREA));
        // The page reports a finished unsubscribe for the area's guid.
        callPage(page(purchased), "Business", "drawbackSuccess", drawback);
        UserInfo info = (UserInfo) SPFUtils.readOAuth("user_info", app);
        assertTrue(info.getServicePoints().isEmpty());
        assertEquals(guid(AREA), info.getUnsubscribingServicePoints().get(0).getGuid());
        // The flag is set for My cards to act on, and after a short idle it is cleared again.
        assertTrue(app.isUpdateCard());
        idle(300);
        assertFalse(app.isUpdateCard()); // My cards took the message and reloads
    }

    @Test
    public void otherPriceKindsAndRefusals() throws Exception {
        String mobile = "13912000104";
        login(mobile);
        MainNew main = MonthlySupport.startMain();
        XLWebView web = openBuyPage(main);

        JsonObject old = garagePay("alipay");
        old.addProperty("payType", "oldgarage");
        // The end date is nine days before the start date, which the app refuses with a toast.
        old.addProperty("startDate", "2030-01-10");
        old.addProperty("endDate", "2030-01-01");
        callPage(page(web), "Pay", "pay", old);
        waitFor(() -> "结束日期不能早于开始日期".equals(toast()), 10000);

        JsonObject unknown = garagePay("alipay");
        // A coupon id the server does not know is refused with a toast, and no unpaid payment is
        // created.
        unknown.addProperty("couponId", "C000000");
        callPage(page(web), "Pay", "pay", unknown);
        waitFor(() -> "优惠券不可用".equals(toast()), 10000);
        assertTrue(server.unpaidPayments(mobile).isEmpty());

        JsonObject floating = garagePay("alipay");
        // With channel -1, an end date nine days out and a price, the purchase is still made and
        // comes back unpaid.
        floating.addProperty("channel", -1);
        floating.addProperty("endDate", LocalDate.now().plusDays(9).toString());
        floating.addProperty("price", 200);
        callPage(page(web), "Pay", "pay", floating);
        waitFor(() -> dialog().contains(UNPAID), 10000);
        assertEquals(1, server.unpaidPayments(mobile).size());

        // logged out, the pay call sends the user to log in
        MonthlySupport.clearStarted();
        // Blanking the stored token makes the user logged out for the next pay call.
        SPFUtils.init(app).putString("token", "");
        callPage(page(web), "Pay", "pay", garagePay("alipay"));
        idle(300);
        assertEquals("支付错误,您未登录", toast());
        assertEquals(Login.class, nextStarted(web));
        // The count stays at one, so the refused call made no payment.
        assertEquals(1, server.unpaidPayments(mobile).size());
    }
}
