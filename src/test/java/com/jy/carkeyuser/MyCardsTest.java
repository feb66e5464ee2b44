/*
 * Gives one user several monthly cards by paying on a freshly built garages XLWebView, through the
 * bridge and with coupons that cover each price. It then changes some card states on the local
 * server, starts the app through Splash, and checks which card views My cards builds and what each
 * card's button does. buy and buyArea both go through pay, which waits until the page has
 * finished, so each purchase is done before the next begins. card and kinds read the pager
 * adapter's page list through MonthlySupport.cards. tap moves the pager to a card before it clicks
 * the card's button.
 */
package com.jy.carkeyuser;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SelfParkActivity;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.card.view.BluetoothCardView;
import com.jy.carkeyuser.ui.card.view.BuyStatusCardView;
import com.jy.carkeyuser.ui.card.view.CancelBuyCardView;
import com.jy.carkeyuser.ui.card.view.EmptyCardView;
import com.jy.carkeyuser.ui.card.view.OverdueCardView;
import com.jy.carkeyuser.ui.card.view.PMSCardView;
import com.jy.carkeyuser.ui.card.view.ParkCardView;
import com.jy.carkeyuser.ui.card.view.PersonCardView;
import com.jy.carkeyuser.ui.card.view.ServiceCardView;
import com.jy.carkeyuser.ui.fragment.MyGarageCrad;
import com.jy.carkeyuser.ui.fragment.ParkingServicePage;
import com.talrelia.ble.bleutils.BleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.jy.carkeyuser.MonthlySupport.callPage;
import static com.jy.carkeyuser.MonthlySupport.cards;
import static com.jy.carkeyuser.MonthlySupport.guid;
import static com.jy.carkeyuser.MonthlySupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My cards on tab 3, its card views and what each card's button does. */
public class MyCardsTest extends AppTestBase {

    /**
     * Resets the statics before and after each test so every test runs as a new start of the app.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        MonthlySupport.newProcess();
    }

    /** Buys a month of the garage's package on the monthly garages page, with a coupon that covers it; its order id. */
    private String buy(String mobile, String garage, String pack) {
        JsonObject p = new JsonObject();
        p.addProperty("paymentMethod", "alipay");
        p.addProperty("payType", "garage");
        p.addProperty("packageGuid", MonthlySupport.packGuid(garage, pack));
        p.addProperty("garagePackageItemGuid", MonthlySupport.itemGuid(garage, pack, 1));
        p.addProperty("buyType", 1);
        p.addProperty("startDate", LocalDate.now().toString());
        // The 10000 coupon is meant to cover the whole price, so the payment completes without any
        // pay app.
        p.addProperty("couponId", server.grantCoupon(mobile, 10000));
        pay("Pay", "pay", p);
        // Read straight after the purchase, this preference holds the newest card's order id.
        return SPFUtils.init(app).getString("selected.monthly.card");
    }

    /**
     * Buys the area's service from today through confirmMonthlyPay, with a coupon meant to cover
     * it.
     */
    private void buyArea(String mobile, String area) {
        JsonObject p = new JsonObject();
        p.addProperty("paymentMethod", "alipay");
        p.addProperty("guid", guid(area));
        p.addProperty("activeDate", LocalDate.now().toString());
        p.addProperty("couponId", server.grantCoupon(mobile, 10000));
        pay("Pay", "confirmMonthlyPay", p);
    }

    /** The page the drawer's "buy monthly" opens (MenuFragment.buyMore); it closes with 9012 once paid. */
    private void pay(String classMap, String method, JsonObject params) {
        // Builds the page with the same url and extras the drawer's buy entry sends.
        XLWebView web = Robolectric.buildActivity(XLWebView.class, new Intent(app, XLWebView.class)
                .putExtra("url", H5Util.getUrl2("garages")).putExtra("isBuyMonthly", true).putExtra("ISCANBACK", true)
                .putExtra("FromBaoYue", true).putExtra("loadingType", 2)).setup().get();
        callPage(web.findViewById(R.id.xl_webview), classMap, method, params);
        // A purchase that does not complete leaves the page open, so the wait runs out and the
        // test fails here.
        waitFor(web::isFinishing, 10000);
    }

    /**
     * Returns the first card page of the given type, or null when there is none.
     */
    private static <T> T card(MainNew main, Class<T> type) throws Exception {
        for (View v : cards(main)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /**
     * The class of each card page, in pager order, so a test can compare the whole layout at once.
     */
    private static List<Class<?>> kinds(MainNew main) throws Exception {
        List<Class<?>> kinds = new ArrayList<Class<?>>();
        for (View v : cards(main)) {
            kinds.add(v.getClass());
        }
        return kinds;
    }

    /** The user swipes to the card and taps its button. */
    private static void tap(MainNew main, View card, int id) throws Exception {
        ((ViewPager) main.findViewById(R.id.card_viewpager)).setCurrentItem(cards(main).indexOf(card), false);
        // Gives the pager time to lay out the page, so isShown can become true.
        idle(100);
        View button = card.findViewById(id);
        // Requires the button to be visible and clickable, as it must be for a user to tap it.
        assertTrue(button.isShown() && button.isClickable());
        button.performClick();
    }

    @Test
    public void myCardsShowEachKindOfCardAndEachButtonDoesItsJob() throws Exception {
        String mobile = "13912000201";
        login(mobile);
        buy(mobile, "人民广场地下停车场", "全天包月");
        String failed = buy(mobile, "人民广场地下停车场", "夜间包月");
        buy(mobile, "新天地停车场", "全天包月");
        buy(mobile, "大沽路停车场", "日间包月");
        String overdue = buy(mobile, "南京东路立体车库", "全天包月");
        buyArea(mobile, "人民广场服务区");
        // Turns two of the purchases into the turned-down card and the expired card.
        assertTrue(server.setCardState(failed, 0, 30));
        assertTrue(server.setCardState(overdue, 1, -1));

        MainNew main = MonthlySupport.startMain();
        assertTrue(MonthlySupport.page(main) instanceof MyGarageCrad); // the start opens tab 3 when the user has cards
        // Seven pages, with the empty add-a-card page last.
        assertEquals(List.of(ParkCardView.class, BuyStatusCardView.class, PMSCardView.class, PersonCardView.class,
                OverdueCardView.class, ServiceCardView.class, EmptyCardView.class), kinds(main));
        assertTrue(texts(cards(main).get(0)).containsAll(List.of("人民广场地下停车场", "全天包月")));

        // a purchase the garage turned down: once the user has read it, it is gone
        View turnedDown = card(main, BuyStatusCardView.class);
        assertTrue(texts(turnedDown).contains("审核未通过"));
        tap(main, turnedDown, R.id.year_card_action2);
        // Reading the turned-down card removes it, taking the pages from seven to six, and the
        // server drops the card too.
        waitFor(() -> MonthlySupport.cardCount(main) == 6, 10000);
        assertFalse(kinds(main).contains(BuyStatusCardView.class));
        assertFalse(server.monthlyCards(mobile).contains(failed));

        // Empties the started queue so the renew intent is the next one found.
        MonthlySupport.clearStarted();
        OverdueCardView expired = card(main, OverdueCardView.class);
        assertTrue(texts(expired).contains("续费包月"));
        tap(main, expired, R.id.card_bottom_button);
        Intent renew = Shadows.shadowOf(main).getNextStartedActivity();
        // Renewing opens the garage's detail page on the garages site.
        assertTrue(renew.getStringExtra("url").endsWith("#!/garage/detail/" + guid("南京东路立体车库")));

        tap(main, card(main, EmptyCardView.class), R.id.btn_insert_card);
        idle(200);
        // The empty card's add button starts the garages page for request code 9012, as tab 3's
        // button does.
        ShadowActivity.IntentForResult add = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9012, add.requestCode);
        assertTrue(add.intent.getStringExtra("url").endsWith("#!/garages"));

        // the owner's card asks for an entry code: refused until the user has set name and car
        tap(main, card(main, PersonCardView.class), R.id.card_bottom_button);
        waitFor(() -> "请先设置基本信息".equals(MonthlySupport.toast()), 10000);
        // While the refusal holds, no active order exists on the server.
        assertNull(server.activeOrderId(mobile));
        // Fills in name, plate and car type, then submits and waits for SetInfo to close.
        SetInfo setInfo = Robolectric.buildActivity(SetInfo.class).setup().get();
        ((TextView) setInfo.findViewById(R.id.set_act_edit_name)).setText("王先生");
        ((TextView) setInfo.findViewById(R.id.set_act_edit_car_number)).setText("A12345");
        ((TextView) setInfo.findViewById(R.id.set_act_edit_car_type)).setText("大众 朗逸");
        click(setInfo, R.id.set_act_bt);
        waitFor(setInfo::isFinishing, 10000);
        // Drops what SetInfo started, so the next intent found comes from the card.
        MonthlySupport.clearStarted();
        // then it opens self parking with the entry code
        tap(main, card(main, PersonCardView.class), R.id.card_bottom_button);
        Intent[] selfPark = new Intent[1];
        waitFor(() -> (selfPark[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null, 10000);
        assertEquals(SelfParkActivity.class.getName(), selfPark[0].getComponent().getClassName());
        // The self parking order carries the garage's guid and the order id the server now holds
        // as active.
        SelfParkOrderInfo order = (SelfParkOrderInfo) selfPark[0].getSerializableExtra("orderData");
        assertEquals(guid("大沽路停车场"), order.getGarageGuid());
        assertEquals(server.activeOrderId(mobile), order.getOrderId());

        // the service card's button goes to the parking service tab
        tap(main, card(main, ServiceCardView.class), R.id.view_card_bottom_tv);
        idle(300);
        assertTrue(MonthlySupport.page(main) instanceof ParkingServicePage);
    }

    @Test
    public void theBluetoothCardOpensTheEntryBarrierAndStartsBilling() throws Exception {
        String mobile = "13912000202";
        login(mobile);
        buy(mobile, "南京东路立体车库", "全天包月");
        // Reports Bluetooth LE support and an enabled adapter, so the Bluetooth card shows and can
        // be tapped.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        MainNew main = MonthlySupport.startMain();
        BluetoothCardView card = card(main, BluetoothCardView.class);
        assertNotNull(card);
        // no barrier within reach: nothing opens and no order is made
        tap(main, card, R.id.open_ble_tv_ll);
        // Waits before reading the toast, since a tap that finds nothing leaves nothing to poll
        // for.
        idle(3500);
        assertEquals(main.getString(R.string.no_device_near), MonthlySupport.toast());
        assertNull(server.activeOrderId(mobile));

        // Puts one barrier within reach for the next tap.
        BleManager.getInstance().addBarrierForTest("入口道闸", -60);
        tap(main, card, R.id.open_ble_tv_ll);
        waitFor(() -> server.activeOrderId(mobile) != null, 10000);
        // After the barrier opens, the card shows its success view.
        assertEquals(View.VISIBLE, card.findViewById(R.id.open_ble_ok_rl).getVisibility());
        Intent[] billing = new Intent[1];
        // Billing starts only some time after the barrier opens, so this wait is longer.
        waitFor(() -> (billing[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null, 40000);
        assertEquals(BLEBillingActivity.class.getName(), billing[0].getComponent().getClassName());
        BLEOrderInfo info = (BLEOrderInfo) billing[0].getSerializableExtra("orderData");
        assertEquals(guid("南京东路立体车库"), info.getGarageGuid());
    }

    @Test
    public void pendingAndCancelledPurchasesAndALoggedOutUser() throws Exception {
        String mobile = "13912000203";
        login(mobile);
        String pending = buy(mobile, "人民广场地下停车场", "全天包月");
        String cancelled = buy(mobile, "新天地停车场", "全天包月");
        // Turns the two purchases into a pending card and a cancelled card.
        server.setCardState(pending, -1, 30);
        server.setCardState(cancelled, -2, 30);

        MainNew main = MonthlySupport.startMain();
        assertEquals(List.of(BuyStatusCardView.class, CancelBuyCardView.class, EmptyCardView.class), kinds(main));
        assertTrue(texts(cards(main).get(0)).contains("审核中"));
        // Reading the cancelled card takes the pages from three to two. The server keeps the
        // pending card and drops the cancelled one.
        tap(main, card(main, CancelBuyCardView.class), R.id.btn_known);
        waitFor(() -> MonthlySupport.cardCount(main) == 2, 10000);
        assertTrue(server.monthlyCards(mobile).contains(pending));
        assertFalse(server.monthlyCards(mobile).contains(cancelled));

        // logged out, tab 3 asks the user to log in and shows no card
        SPFUtils.init(app).putString("token", "");
        // Tapping tab 3 while it is already checked would change nothing, so the test moves to tab
        // 1 first. Then it empties the started queue before tapping tab 3.
        MonthlySupport.tab(main, 1);
        MonthlySupport.clearStarted();
        MonthlySupport.tab(main, 3);
        ShadowActivity.IntentForResult login = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
        // The same request code 9009 that tab 3 uses in the logged-out start.
        assertEquals(9009, login.requestCode);
    }
}
