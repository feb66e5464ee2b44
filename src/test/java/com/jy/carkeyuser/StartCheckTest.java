/*
 * Robolectric tests of Splash's startup check. Each test logs in and creates state on the local
 * server through order: a valet, self-park or Bluetooth order, or a paid monthly card. It then
 * runs Splash via splashResult, which waits for the intent Splash starts MainNew with, and builds
 * MainNew from that intent to see which tab or screen it opens. The timeout test points
 * AppEnvironment's API URL at a closed port and restores it afterwards, so MainNew's retries can
 * reach the server. Every test uses mobile numbers of its own.
 */
package com.jy.carkeyuser;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.jy.carkeyuser.business.entity.OrderBase;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.business.entity.VersionAndInitMoreEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SelfParkActivity;
import com.jy.carkeyuser.ui.fragment.AllGarageFragment;
import com.jy.carkeyuser.ui.fragment.MyGarageCrad;
import com.jy.carkeyuser.ui.fragment.ParkingServicePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Splash's startup check (user.order.checkOrderAndVersion, user.monthlyCard.list when logged in),
 * MainNew opened with its result, the pending order routed by its type, and the 5-second timeout path.
 */
public class StartCheckTest extends StartJobsBase {

    @Test
    public void startupCheckOpensMainWithThePendingValetOrderOnTheValetTab() throws Exception {
        login("13977080001");
        // A valet order at fixed coordinates; the raw reply must contain code 0.
        assertTrue(order("13977080001", "user.park.request", "\"lat\":31.2304,\"lng\":121.4737,\"addr\":\"人民广场\"")
                .contains("\"code\":0"));
        String orderId = server.activeOrderId("13977080001");

        // splashResult hands this fix to Splash's location listener by reflection. Splash passes
        // the coordinates on as lat and lng extras, which are compared within 1e-9.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        Intent intent = splashResult(15000, fix);
        assertTrue(intent.getBooleanExtra("isAccessSuccess", false));
        assertEquals(31.2304, intent.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.4737, intent.getDoubleExtra("lng", 0), 1e-9);
        VersionAndInitMoreEntity result = (VersionAndInitMoreEntity) intent.getSerializableExtra("versionE");
        assertEquals("3.5.2", result.getVersion().getVersion());
        // The order is re-serialized through JsonUtil so it can be read as OrderBase; type 1 is
        // the valet order just made.
        OrderBase order = JsonUtil.fromJson(JsonUtil.toJson(result.getOrder()), OrderBase.class);
        assertEquals(1, order.getType());
        assertEquals(orderId, order.getOrderId());

        MainNew main = Robolectric.buildActivity(MainNew.class, intent).setup().get();
        // A pending valet order puts ParkingServicePage in fragment_center_main.
        assertTrue(page(main) instanceof ParkingServicePage);
    }

    @Test
    public void pendingSelfParkAndBluetoothOrdersOpenTheirScreens() throws Exception {
        login("13977080002");
        // guid turns the garage name into a name-based UUID with the dashes removed, i.e. 32 hex
        // characters.
        order("13977080002", "user.selfpark.request", "\"garageGuid\":\"" + guid("人民广场地下停车场") + "\"");
        String selfParkId = server.activeOrderId("13977080002");
        MainNew main = Robolectric.buildActivity(MainNew.class, splashResult(15000)).setup().get();
        // MainNew routes the self-park order straight on to SelfParkActivity, passing type 1 and
        // the order as orderData.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SelfParkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", -1));
        assertEquals(selfParkId, ((SelfParkOrderInfo) started.getSerializableExtra("orderData")).getOrderId());
        // After routing, MainNew holds no order data, as the message "routed once" states.
        assertNull("routed once", main.getBasicOrderData());

        // A second user logs in within the same test. splashResult runs the check again for
        // whoever is logged in now, and a Bluetooth order with parkType 1 leads to
        // BLEBillingActivity.
        login("13977080003");
        order("13977080003", "user.blueToothOrder.create", "\"garageGuid\":\"" + guid("南京东路立体车库") + "\",\"parkType\":1");
        main = Robolectric.buildActivity(MainNew.class, splashResult(15000)).setup().get();
        started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BLEBillingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aMonthlyCardHolderStartsOnTheCardsTab() throws Exception {
        login("13977080005");
        // The card is pre-ordered to start today, in yyyy-MM-dd form.
        String paid = order("13977080005", "user.pay.appMonthlyPreOrder", "\"guid\":\"" + guid("人民广场服务区")
                + "\",\"activeDate\":\"" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "\"");
        // Reporting the payment for the orderId in the reply's data makes the card count. The
        // monthly-card list then holds exactly one card, and MainNew opens the cards tab.
        assertTrue(server.reportPayment(com.google.gson.JsonParser.parseString(paid).getAsJsonObject()
                .getAsJsonObject("data").get("orderId").getAsString()));

        MainNew main = Robolectric.buildActivity(MainNew.class, splashResult(15000)).setup().get();
        assertEquals(1, app.getCardInfos().size());
        assertTrue(page(main) instanceof MyGarageCrad);
    }

    @Test
    public void unreachableServerTimesOutToMainWhichRetriesUntilItAnswers() throws Exception {
        login("13977080004");
        order("13977080004", "user.park.request", "\"lat\":31.2304,\"lng\":121.4737,\"addr\":\"人民广场\"");
        AppEnvironment env = AppEnvironment.getInstance();
        String api = env.getApiUrl();
        int closedPort;
        // Port 0 takes a free port, and try-with-resources closes it again, so nothing should be
        // listening on it afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        env.setApiUrl("https://127.0.0.1:" + closedPort + "/api");
        long start = System.currentTimeMillis();
        Intent intent = splashResult(15000);
        // Splash gives up only after its 5-second timeout. The default of true means that a
        // missing extra would also fail the next check.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertFalse(intent.getBooleanExtra("isAccessSuccess", true));
        assertNull(intent.getSerializableExtra("versionE"));

        MainNew main = Robolectric.buildActivity(MainNew.class, intent).setup().get();
        // With no check result, MainNew shows network_unstable and falls back to the all-garages
        // tab.
        assertEquals(app.getString(R.string.network_unstable), toastText());
        assertTrue(page(main) instanceof AllGarageFragment);
        env.setApiUrl(api);
        // Once the real URL is back, MainNew's retry finds the pending valet order and switches to
        // ParkingServicePage within 15 seconds.
        waitFor(() -> page(main) instanceof ParkingServicePage, 15000);
    }
}
