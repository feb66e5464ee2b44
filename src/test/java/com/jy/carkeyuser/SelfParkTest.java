/*
 * Drives self-parking flows end to end against the local server. Accounts and orders are set up
 * through plain JSON calls to its API, the app is started through Splash and MainNew, and screens
 * are built with Robolectric and operated through tap, which refuses any view a user could not
 * tap. The server's side (order status, captcha, payments) is read back and compared with what the
 * screens show. Several helpers share one piece of emulated state, the task list on the
 * ActivityManager shadow; open and top set it so the app sees the screen under test as in front.
 * Replies and pushes arrive asynchronously, so each check goes through waitFor with a timeout.
 */
package com.jy.carkeyuser;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dalbelio.hybrid.control.HybridControl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.dalbelio.service.connection.socket.RegisterManager;
import com.dalbelio.service.connection.socket.SocketService;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.GetNearGarageRet;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SelfParkActivity;
import com.jy.carkeyuser.ui.activity.SelfParkExitActivity;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.Splash;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView;
import com.jy.carkeyuser.ui.card.view.PersonCardView;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.view.CarKeyObtainPasswordView;
import com.jy.carkeyuser.ui.view.SelfParkingBillingView;
import com.jy.carkeyuser.ui.view.SelfParkingVerificationView;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.talrelia.ble.bleutils.BleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Self parking: entry and exit codes, cancel, the attendant's phone, Bluetooth gates. SelfParkActivity is
 * reached as the program reaches it (My cards, a pending order at start, an order found after login); its nearby-garage
 * form (type 0), which nothing in the code opens, is opened from its manifest entry with the list the server gives.
 */
public class SelfParkTest extends AppTestBase {

    /**
     * Garage names exactly as the server knows them. guid turns each name into the id used in
     * requests and compared with the server's garageGuid, so no lookup is needed.
     */
    static final String G_SQUARE = "人民广场地下停车场";   // category 1, type 0, entry code
    static final String G_BLE = "南京东路立体车库";        // Bluetooth gate
    static final String G_CLOUD = "新天地停车场";          // category 2: cloud garage, billed from entry (type 4)
    static final String G_MONTHLY = "大沽路停车场";        // category 1, type 1: reserved spaces, person card

    // ------------------------------------------------------------------ 1. entry code

    @Test
    public void entryCodeFromPersonCardAndAgainAtStart() throws Exception {
        String mobile = "13911110101";
        String token = account(mobile, true);
        // The card is bought and marked paid on the server before this phone logs in, so the
        // person card is already there when the main screen loads.
        buyMonthlyCard(token, G_MONTHLY, "日间包月");
        login(mobile);

        MainNew main = start();
        // The person card appears only once the main screen has loaded the user's cards, hence the
        // wait before the tap.
        waitFor(() -> find(main.getWindow().getDecorView(), PersonCardView.class) != null, 15000);
        tap(find(main.getWindow().getDecorView(), PersonCardView.class).findViewById(R.id.card_bottom_button));
        SelfParkActivity self = open(SelfParkActivity.class, started(main, SelfParkActivity.class).intent);

        // The card's button made this order: status 1, at the card's garage. The screen must show
        // its captcha, compared with the spaces removed.
        JsonObject order = serverOrder(mobile);
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(guid(G_MONTHLY), order.get("garageGuid").getAsString());
        String shown = texts(self);
        assertTrue(shown, shown.contains("扫码入场") && shown.contains(G_MONTHLY + "入口"));
        assertEquals(order.get("captcha").getAsString(), text(self, R.id.security_code).replace(" ", ""));
        // The countdown starts at 30 minutes, so it reads 30 or 29 depending on whether a second
        // has ticked since the code appeared.
        assertTrue(text(self, R.id.timer), text(self, R.id.timer).matches("(29|30)分\\d\\d秒"));

        // the app started again: the pending order opens the same code
        self.finish();
        // A fresh Splash-and-MainNew start finds the pending order and opens SelfParkActivity by
        // itself. The same captcha shows that it reopened that order rather than making a new one.
        SelfParkActivity again = open(SelfParkActivity.class, started(start(), SelfParkActivity.class).intent);
        assertEquals(order.get("captcha").getAsString(), text(again, R.id.security_code).replace(" ", ""));
    }

    /** The code's countdown runs out, then counts again for the next code shown in the same panel. */
    @Test
    public void entryCodeCountdownStartsAgainAfterRunningOut() throws Exception {
        // The panel is built on its own, without an activity. With a first argument of 2 the timer
        // is expected to reach 01, and after the second setData with 3 it is expected to reach 02,
        // which shows that startCountDown counts again in the same panel.
        SelfParkingVerificationView panel = new SelfParkingVerificationView(app);
        TextView timer = panel.findViewById(R.id.timer);
        String second = app.getString(R.string.sec);
        panel.setData(2, G_SQUARE, "123456");
        panel.startCountDown();
        waitFor(() -> ("01" + second).equals(timer.getText().toString()), 5000);
        Thread.sleep(200);
        panel.setData(3, G_SQUARE, "654321");
        panel.startCountDown();
        waitFor(() -> ("02" + second).equals(timer.getText().toString()), 5000);
        // Stopped so that its timer does not keep posting updates after the test.
        panel.stopCountDown();
    }

    @Test
    public void orderFoundAfterLoginOnMainOpensSelfParking() throws Exception {
        String mobile = "13911110102";
        String token = account(mobile, true);
        // The order is requested from the other phone while this one is logged out, so the app can
        // learn of it only after its own login.
        call("user.selfpark.request", token, "\"garageGuid\":\"" + guid(G_SQUARE) + "\"");

        loggedOut();
        MainNew main = start();
        // Tapping the third tab while logged out starts Login for a result.
        tap(((RadioGroup) main.findViewById(R.id.topTitleGroup)).getChildAt(2));
        IntentForResult toLogin = started(main, Login.class);
        assertEquals(9009, toLogin.requestCode);
        // Login is built from the exact intent that MainNew started, then filled in as a user
        // would fill it, using the code the server sent.
        Login login = Robolectric.buildActivity(Login.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText(mobile);
        tap(login.findViewById(R.id.login_bt_get_yzm));
        // The code request goes over the network, and lastCode stays null until the server has
        // handled it.
        waitFor(() -> server.lastCode(mobile) != null, 10000);
        ((EditText) login.findViewById(R.id.login_edit_yzm)).setText(server.lastCode(mobile));
        tap(login.findViewById(R.id.login_bt));
        waitFor(login::isFinishing, 10000);
        // The activities were built separately, so Login's result is handed to MainNew by hand.
        // MainNew then opens SelfParkActivity for the order it finds.
        Shadows.shadowOf(main).receiveResult(toLogin.intent, Shadows.shadowOf(login).getResultCode(),
                Shadows.shadowOf(login).getResultIntent());

        SelfParkActivity self = open(SelfParkActivity.class, started(main, SelfParkActivity.class).intent);
        assertEquals(serverOrder(mobile).get("captcha").getAsString(), text(self, R.id.security_code).replace(" ", ""));
    }

    @Test
    public void entryCodeOnNearbyGaragesChecksLoginProfileAndServer() throws Exception {
        // logged out: Login
        loggedOut();
        start();
        SelfParkActivity self = openNearby();
        tapGarage(self, G_SQUARE);
        tap(self.findViewById(R.id.car_key_credentials_txt));
        // Logged out, asking for an entry code sends the user to Login with the same request code
        // as the tab on MainNew.
        assertEquals(9009, started(self, Login.class).requestCode);

        // profile not set: its toast and SetInfo, no order
        String unset = "13911110103";
        account(unset, false);
        login(unset);
        start();
        self = openNearby();
        tapGarage(self, G_SQUARE);
        tap(self.findViewById(R.id.car_key_credentials_txt));
        assertEquals("请先完善个人信息", toastText());
        started(self, SetInfo.class);
        assertNull(server.activeOrderId(unset));

        // the account got an order elsewhere meanwhile: the server's refusal is shown
        String mobile = "13911110104";
        account(mobile, true);
        login(mobile);
        start();
        self = openNearby();
        tapGarage(self, G_MONTHLY);
        // texts joins every text on the screen with |, so a label and its value show up as
        // neighbouring pieces.
        assertTrue(texts(self), texts(self).contains("车位：|20"));
        // The order is made from the other phone after the panel has opened, so the app's own
        // request then meets the server's refusal.
        call("user.selfpark.request", server.tokenAndKey(mobile)[0], "\"garageGuid\":\"" + guid(G_SQUARE) + "\"");
        tap(self.findViewById(R.id.car_key_credentials_txt));
        waitFor(() -> "您有未完成的订单".equals(toastText()), 10000);
        // ... and the order update that came with it shows that order's code
        SelfParkActivity shown = self;
        waitFor(() -> text(shown, R.id.security_code) != null, 10000);
        assertEquals(serverOrder(mobile).get("captcha").getAsString(), text(self, R.id.security_code).replace(" ", ""));
    }

    // ------------------------------------------------------------------ 2. exit code, payment

    @Test
    public void exitCodeThenPaymentPageWithUnpaidPreOrder() throws Exception {
        String mobile = "13911110201";
        String token = account(mobile, true);
        call("user.selfpark.request", token, "\"garageGuid\":\"" + guid(G_SQUARE) + "\"");
        login(mobile);
        // The order exists on the server before login, so start() itself opens SelfParkActivity
        // for it.
        SelfParkActivity self = open(SelfParkActivity.class, started(start(), SelfParkActivity.class).intent);
        String orderId = server.activeOrderId(mobile);

        // the gate saw the car: billing, with the exit code button
        assertTrue(server.advanceOrder(orderId));
        waitFor(() -> find(self.getWindow().getDecorView(), SelfParkingBillingView.class) != null, 10000);
        // Gives the billing panel time to fill in its texts before they are read.
        idle(1500);
        assertTrue(texts(self), texts(self).contains("停车计费中") && texts(self).contains("请从" + G_SQUARE + "出口离场"));
        // The entry line is a full date and time followed by the entry label.
        assertTrue(text(self, R.id.enter_info), text(self, R.id.enter_info).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d入场"));
        tap(self.findViewById(R.id.get_verification_code));
        IntentForResult toExit = started(self, SelfParkExitActivity.class);
        assertEquals(9007, toExit.requestCode);
        SelfParkExitActivity exit = open(SelfParkExitActivity.class, toExit.intent);
        JsonObject order = serverOrder(mobile);
        // Asking for the exit code moves the order to status 3, and the exit screen shows that
        // order's captcha.
        assertEquals(3, order.get("status").getAsInt());
        assertEquals(order.get("captcha").getAsString(), text(exit, R.id.selfpark_exit_msg).replace(" ", ""));
        // The exit code's countdown reads 15 or 14 minutes, depending on whether a second has
        // passed.
        assertTrue(texts(exit), texts(exit).contains(G_SQUARE + "出口") && texts(exit).matches(".*1[45]分\\d\\d秒.*"));

        // an hour later the car leaves by the code: the exit page closes, the payment page opens
        assertTrue(server.backdateOrder(orderId, 3600 * 1000L));
        assertTrue(server.advanceOrder(orderId));
        waitFor(exit::isFinishing, 10000);
        // The payment page is started from SelfParkActivity, not from the exit screen that just
        // closed, and it carries the order id and the self-parking payment URL.
        IntentForResult toPay = started(self, XLWebView.class);
        assertEquals(9006, toPay.requestCode);
        assertTrue(toPay.intent.getStringExtra("url"), toPay.intent.getStringExtra("url").endsWith("payment.html?payType=self-parking"));
        assertEquals(orderId, toPay.intent.getStringExtra("orderId"));
        XLWebView pay = open(XLWebView.class, toPay.intent);

        // the page's pay call: no WeChat here, Alipay gets its pre-order, nothing is paid
        payFromPage(pay, "wxpay", "self-parking");
        waitFor(() -> "您的手机未安装微信,请安装后继续支付！".equals(toastText()), 5000);
        // The WeChat attempt left no payment on the server.
        assertTrue(server.unpaidPayments(mobile).isEmpty());
        payFromPage(pay, "alipay", "self-parking");
        // The Alipay attempt leaves an unpaid payment, and the order moves to status 4.
        waitFor(() -> !server.unpaidPayments(mobile).isEmpty(), 10000);
        assertEquals(4, server.orderStatus(orderId));

        // paid (the test's own report): back from the page, the screen finds no order and closes
        assertTrue(server.reportPayment(orderId));
        // The payment page was built on its own, so its result is delivered to SelfParkActivity by
        // hand.
        Shadows.shadowOf(self).receiveResult(toPay.intent, Activity.RESULT_CANCELED, null);
        waitFor(self::isFinishing, 10000);
    }

    @Test
    public void cloudGarageBillsFromEntry() throws Exception {
        String mobile = "13911110202";
        account(mobile, true);
        login(mobile);
        start();
        SelfParkActivity self = openNearby();
        tapGarage(self, G_CLOUD);
        tap(self.findViewById(R.id.car_key_credentials_txt));
        // billing at once (type 4, status 1), in place of the nearby garage's panel
        waitFor(() -> find(self.getWindow().getDecorView(), SelfParkingBillingView.class) != null, 10000);
        // Nearby-garage password panel gone: the cloud garage goes straight to billing without an
        // entry code.
        assertNull(find(self.getWindow().getDecorView(), CarKeyObtainPasswordView.class));
        assertEquals(4, serverOrder(mobile).get("type").getAsInt());
        idle(1500);
        tap(self.findViewById(R.id.get_verification_code));
        open(SelfParkExitActivity.class, started(self, SelfParkExitActivity.class).intent);
        // As at the other garage, asking for the exit code moves the order to status 3.
        assertEquals(3, serverOrder(mobile).get("status").getAsInt());

        // leaving the cloud garage opens the payment page; the page names the pay type of its Pay.pay call, here the
        // cloud-park one (yunPark), whose Alipay pre-order then reaches the server unpaid
        String orderId = server.activeOrderId(mobile);
        assertTrue(server.backdateOrder(orderId, 3600 * 1000L));
        assertTrue(server.advanceOrder(orderId));
        XLWebView pay = open(XLWebView.class, started(self, XLWebView.class).intent);
        payFromPage(pay, "alipay", "yunPark");
        waitFor(() -> !server.unpaidPayments(mobile).isEmpty(), 10000);
        assertEquals(4, server.orderStatus(orderId));
    }

    // ------------------------------------------------------------------ 3. cancel, attendant

    @Test
    public void callAttendantAndCancelEntryCode() throws Exception {
        String mobile = "13911110301";
        String token = account(mobile, true);
        call("user.selfpark.request", token, "\"garageGuid\":\"" + guid(G_SQUARE) + "\"");
        login(mobile);
        SelfParkActivity self = open(SelfParkActivity.class, started(start(), SelfParkActivity.class).intent);
        String orderId = server.activeOrderId(mobile);

        tap(self.findViewById(R.id.phone));
        // With null, started matches the first intent without a component, here the direct
        // ACTION_CALL to the attendant.
        Intent dial = started(self, null).intent;
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertTrue(dial.getData().toString(), dial.getData().toString().matches("tel:021\\d+"));

        // While the entry code is shown, the top bar's right text is the cancel action.
        assertEquals("取消", text(self, R.id.topbar_right_txt));
        tap(self.findViewById(R.id.topbar_right_txt));
        waitFor(self::isFinishing, 10000);
        // The server keeps the cancelled order under status 406 and reports no active order for
        // the account.
        assertEquals(406, server.orderStatus(orderId));
        assertNull(server.activeOrderId(mobile));

        // once the car has passed the gate the server refuses to cancel
        token = server.tokenAndKey(mobile)[0];
        call("user.selfpark.request", token, "\"garageGuid\":\"" + guid(G_SQUARE) + "\"");
        SelfParkActivity second = open(SelfParkActivity.class, started(start(), SelfParkActivity.class).intent);
        assertTrue(server.advanceOrder(server.activeOrderId(mobile)));
        // Clicked directly, without tap's on-screen and clickable checks.
        second.findViewById(R.id.topbar_right_txt).performClick();
        waitFor(() -> "车辆已入场或没有可取消的订单".equals(toastText()), 10000);
        // The order stays at 2, its status after one advance.
        assertEquals(2, serverOrder(mobile).get("status").getAsInt());
    }

    @Test
    public void cancelExitCodeBackToBilling() throws Exception {
        String mobile = "13911110302";
        String token = account(mobile, true);
        call("user.selfpark.request", token, "\"garageGuid\":\"" + guid(G_SQUARE) + "\"");
        login(mobile);
        SelfParkActivity self = open(SelfParkActivity.class, started(start(), SelfParkActivity.class).intent);
        String orderId = server.activeOrderId(mobile);
        assertTrue(server.advanceOrder(orderId));
        waitFor(() -> find(self.getWindow().getDecorView(), SelfParkingBillingView.class) != null, 10000);
        idle(1500);
        // Backdated 65 minutes so that, after cancelling, billing reads 01 hours 05 minutes.
        assertTrue(server.backdateOrder(orderId, 65 * 60 * 1000L));
        tap(self.findViewById(R.id.get_verification_code));
        IntentForResult toExit = started(self, SelfParkExitActivity.class);
        SelfParkExitActivity exit = open(SelfParkExitActivity.class, toExit.intent);

        // back asks first; "cancel" keeps the code
        exit.onBackPressed();
        // The left button keeps the code: the screen stays open and the order remains at status 3.
        clickDialog(false);
        idle(500);
        assertFalse(exit.isFinishing());
        assertEquals(3, server.orderStatus(orderId));

        exit.onBackPressed();
        // The right button gives the code up: the order returns to 2 and the screen finishes with
        // RESULT_OK.
        clickDialog(true);
        waitFor(exit::isFinishing, 10000);
        assertEquals(2, server.orderStatus(orderId));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(exit).getResultCode());
        // SelfParkActivity is made the top of the task again before it receives the result, so the
        // app treats it as the screen in front.
        top(SelfParkActivity.class);
        Shadows.shadowOf(self).receiveResult(toExit.intent, Activity.RESULT_OK, null);
        // billing again, with the time parked so far
        waitFor(() -> texts(self).contains("停车计费中|已停|01|时|05|分"), 10000);
    }

    // ------------------------------------------------------------------ 4. Bluetooth gates

    @Test
    public void bluetoothGateReservationOpensAtTheGate() throws Exception {
        // Bluetooth is switched on first and BleManager's singleton is reset, so no barrier from
        // an earlier test is in reach.
        bluetooth(true);
        String mobile = "13911110401";
        account(mobile, true);
        login(mobile);
        start();
        SelfParkActivity self = openNearby();
        tapGarage(self, G_BLE);
        tap(self.findViewById(R.id.car_key_credentials_txt));
        waitFor(() -> find(self.getWindow().getDecorView(), BluetoothCardBottomView.class) != null, 10000);
        JsonObject order = serverOrder(mobile);
        // A Bluetooth garage gives a type 3 order in status 0, and the phone's saved copy has the
        // same status.
        assertEquals(3, order.get("type").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(0, XLUtils.readBleOrderInfo(app).getStatus());
        self.finish();

        // next start: the reservation opens the gate card, with the time to enter by
        SelfParkActivity gate = open(SelfParkActivity.class, started(start(), SelfParkActivity.class).intent);
        // The enter-by time is the server's limitTime formatted as HH:mm in the default locale.
        String limit = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(order.get("limitTime").getAsLong()));
        assertTrue(texts(gate), texts(gate).contains("请于" + limit + "前开闸入场"));
        // A named barrier is registered with BleManager before the tap, so the search has one to
        // find.
        BleManager.getInstance().addBarrierForTest("入口道闸", -45);
        tap(gate.findViewById(R.id.open_ble_tv_ll));
        waitFor(() -> texts(gate).contains("开闸成功"), 10000);
        // Opening the gate is reported to the server: status 1, with an entry time.
        waitFor(() -> serverOrder(mobile).get("status").getAsInt() == 1, 10000);
        assertTrue(serverOrder(mobile).get("entryTime").getAsLong() > 0);
        // Once the car is in, the cancel action is no longer shown.
        assertFalse(gate.findViewById(R.id.topbar_right_txt).isShown());
        // the gate's countdown ends in billing
        Intent billing = started(gate, BLEBillingActivity.class, 45000).intent;
        assertNotNull(billing.getSerializableExtra("orderData"));
    }

    @Test
    public void bluetoothGateChecksAndCancel() throws Exception {
        String mobile = "13911110402";
        account(mobile, true);
        login(mobile);
        start();
        // Bluetooth off for this test, with no barrier registered.
        bluetooth(false);
        SelfParkActivity self = openNearby();
        tapGarage(self, G_BLE);
        tap(self.findViewById(R.id.car_key_credentials_txt));
        waitFor(() -> find(self.getWindow().getDecorView(), BluetoothCardBottomView.class) != null, 10000);
        String orderId = server.activeOrderId(mobile);

        // Bluetooth off: the card offers to turn it on, and asks first
        tap(self.findViewById(R.id.view_card_btn_open_tv));
        // Confirms the dialog asking to turn Bluetooth on; the open-gate button appears once the
        // adapter is enabled.
        clickDialog(true);
        waitFor(() -> self.findViewById(R.id.open_ble_tv_ll).isShown(), 10000);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // no barrier answers
        tap(self.findViewById(R.id.open_ble_tv_ll));
        // With no barrier registered the search finds nothing, and the order stays at status 0.
        waitFor(() -> "附近没有发现道闸设备".equals(toastText()), 10000);
        assertEquals(0, serverOrder(mobile).get("status").getAsInt());

        // cancel the reservation: back to the nearby garages, nothing kept
        tap(self.findViewById(R.id.topbar_right_txt));
        // Cancelling removes the card but keeps the screen on the nearby garages. The server's
        // order and the phone's saved copy are both cleared.
        waitFor(() -> find(self.getWindow().getDecorView(), BluetoothCardBottomView.class) == null, 10000);
        assertNull(server.activeOrderId(mobile));
        assertEquals(0, server.orderStatus(orderId));
        assertNull(XLUtils.readBleOrderInfo(app));
        assertFalse(self.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    static String guid(String name) {
        // Name-based (MD5, version 3) UUID of the UTF-8 bytes with the hyphens removed: the same
        // name always gives the same 32 hex digits.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** A plain JSON call to the local server, as the same account's other phone would make it. */
    static JsonObject call(String action, String token, String fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // fields is inserted as raw text, so it must already be valid JSON members, and an empty
        // string adds none; for example, ("user.order.check", "t", "") gives
        // {"action":"user.order.check","token":"t"}.
        String json = "{\"action\":\"" + action + "\"" + (token == null ? "" : ",\"token\":\"" + token + "\"")
                + (fields.isEmpty() ? "" : "," + fields) + "}";
        // try-with-resources closes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** An account (and its profile, when asked) made on another phone; returns that phone's token. */
    static String account(String mobile, boolean profile) throws Exception {
        call("user.account.sendCode", null, "\"mobile\":\"" + mobile + "\"");
        // The login code is read straight from the server's record.
        String token = call("user.account.login", null, "\"mobile\":\"" + mobile + "\",\"code\":\"" + server.lastCode(mobile) + "\"")
                .getAsJsonObject("data").get("token").getAsString();
        // Without the profile, the account is the one the SetInfo case needs.
        if (profile) {
            call("user.account.setInfo", token, "\"name\":\"张三\",\"sex\":1,\"carNo\":\"沪A12345\",\"carModel\":\"大众 朗逸\"");
        }
        return token;
    }

    static void buyMonthlyCard(String token, String garage, String pack) throws Exception {
        // Package and item ids are derived like garage ids: guid of garage name plus package name,
        // then guid of that id plus "1".
        String packGuid = guid(garage + pack);
        JsonObject pre = call("user.agentGarage.newWechatPreOrder", token, "\"packageGuid\":\"" + packGuid
                + "\",\"garagePackageItemGuid\":\"" + guid(packGuid + "1") + "\",\"startDate\":\""
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "\"");
        // The WeChat pre-order is marked paid on the server directly, and the assertion requires
        // the server to accept that report.
        assertTrue(server.reportPayment(pre.getAsJsonObject("data").get("orderId").getAsString()));
    }

    /** The user's open order as the server reports it. */
    static JsonObject serverOrder(String mobile) {
        try {
            // Uses the token the server holds for the app's login, so this reads the order the app
            // sees. An I/O failure fails the test as an AssertionError.
            return call("user.order.check", server.tokenAndKey(mobile)[0], "").getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * No login on this phone. (SPFUtils keeps its SharedPreferences in a static field, which outlives the test's
     * Application: a token saved by an earlier test would still be read.)
     */
    void loggedOut() {
        SPFUtils.init(app).putString("token", null);
    }

    /** Splash, then MainNew built with the intent Splash gives it. */
    MainNew start() {
        // Splash runs first because MainNew is built from the intent Splash starts. MainNew is
        // made the top of the task before it is built.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        top(MainNew.class);
        MainNew main = Robolectric.buildActivity(MainNew.class, started(splash, MainNew.class).intent).setup().get();
        // Only a start with a saved token waits for the connection.
        if (!StringUtils.isNullOrEmpty(SPFUtils.init(app).getString("token"))) {
            // logged in: the long connection is up before anything else happens (pushes are not kept for later)
            waitFor(() -> {
                SocketService socket = app.getSocketService();
                try {
                    // Registration is read from the socket service's private rgMgr field through
                    // reflection.
                    return socket != null && socket.isConnected && ((RegisterManager) field(socket, "rgMgr")).isRegister();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }, 15000);
        }
        return main;
    }

    /** The nearby-garage form of the screen from its manifest entry, with the server's garages around the centre. */
    SelfParkActivity openNearby() {
        // A fixed centre point: the garage list is fetched for it through the app's own
        // controller, then passed in the intent along with the position.
        double lat = 31.2304;
        double lng = 121.4737;
        List<ArrayList<NearGarageInfo>> list = new ArrayList<>();
        // onFailure leaves the list empty, so a failed fetch ends in the wait's timeout.
        new ObtainDataController(app).getNearGarage(lat, lng, new ObtainDataController.OnNetworkAccessListener<GetNearGarageRet>() {
            @Override
            public void onSuccess(GetNearGarageRet ret) {
                list.add(ret.getData());
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> !list.isEmpty(), 10000);
        Intent intent = new Intent(app, SelfParkActivity.class).putExtra("type", 0).putExtra("orderData", list.get(0))
                .putExtra("positionLat", lat).putExtra("positionLng", lng);
        SelfParkActivity self = open(SelfParkActivity.class, intent);
        // Gives the screen time to set up its garage covers, which tapGarage then reads from
        // CoverCache.
        idle(2500);
        return self;
    }

    /** A tap on the garage's marker, as AMap hands it to the screen's marker listener (the map draws nothing here). */
    static void tapGarage(SelfParkActivity self, String garage) throws Exception {
        // Reaches the cover controller through two private fields, and the garage's marker from
        // CoverCache by its derived id; calling onMarkerClick directly is what a tap on the map
        // would trigger.
        Object covers = field(field(self, "coreController"), "coverController");
        Marker marker = (Marker) field(CoverCache.getInstance().getCover(guid(garage)), "mMarker");
        ((AMap.OnMarkerClickListener) covers).onMarkerClick(marker);
        // The selected garage's name in the panel shows that the tap switched to that garage.
        assertEquals(garage, text(self, R.id.car_key_obtain_distance));
    }

    static void payFromPage(XLWebView page, String method, String payType) {
        // The page's JavaScript bridge, fetched from the WebView shadow under the name it was
        // registered with.
        HybridControl bridge = (HybridControl) Shadows.shadowOf((WebView) page.findViewById(R.id.xl_webview))
                .getJavascriptInterface("AppFunctions");
        // params is JSON inside a JSON string, so its quotes are escaped for the outer message;
        // with alipay and yunPark the outer message holds
        // "{\"paymentMethod\":\"alipay\",\"payType\":\"yunPark\"}".
        String params = "{\\\"paymentMethod\\\":\\\"" + method + "\\\",\\\"payType\\\":\\\"" + payType + "\\\"}";
        bridge.callNative("{\"classMap\":\"Pay\",\"method\":\"pay\",\"params\":\"" + params + "\",\"callbackId\":\"1\"}");
    }

    /** A phone with Bluetooth LE, on or off, and no barrier in reach yet (the stand-in keeps those in its singleton). */
    void bluetooth(boolean on) throws Exception {
        // The LE feature flag is set in every case, so only the adapter's on or off state differs
        // between tests.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // sInstance is cleared through reflection, so the next getInstance gives a manager with no
        // barriers registered.
        Field instance = BleManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Builds the activity as the top of the app's task, which is what ActivityManager then reports. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The task is set before building, so any foreground check during the lifecycle calls
        // already sees this screen.
        top(cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** What ActivityManager reports as the top of the app's task (Robolectric reports no task by itself). */
    void top(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        // A single task replaces whatever list was set before.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    static IntentForResult started(Activity from, Class<?> cls) {
        return started(from, cls, 15000);
    }

    /** Waits until the app starts the given activity (null: an intent without a component), skipping others. */
    static IntentForResult started(Activity from, Class<?> cls, long timeout) {
        List<IntentForResult> found = new ArrayList<>();
        waitFor(() -> {
            IntentForResult next;
            // Drains the started-activity queue, dropping intents for other classes, and stops at
            // the first match; later intents stay queued for the next call.
            while (found.isEmpty() && (next = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null) {
                ComponentName c = next.intent.getComponent();
                // With cls null, only an intent that has no component matches.
                if (cls == null ? c == null : c != null && c.getClassName().equals(cls.getName())) {
                    found.add(next);
                }
            }
            return !found.isEmpty();
        }, timeout);
        return found.get(0);
    }

    /** A user's tap: only on a view that is on screen and takes taps. */
    static void tap(View view) {
        // isShown requires the view and all of its ancestors to be visible and attached to a
        // window.
        assertTrue("not on screen", view.isShown());
        assertTrue("not clickable", view.isClickable());
        view.performClick();
    }

    static void clickDialog(boolean positive) {
        // The most recent dialog; its right button is the positive choice and its left button the
        // negative one.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(positive ? R.id.common_dialog_right_btn : R.id.common_dialog_left_btn));
    }

    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The limit is 5 seconds longer than the pause, so the wait ends on the clock and not on
        // its own timeout.
        waitFor(() -> System.currentTimeMillis() > end, millis + 5000);
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use a custom view whose first-line text is read; null means no toast
        // has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.mid_toast_first_line)).getText().toString();
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Null when the screen has no such view; a view that is not a TextView throws
        // ClassCastException.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    static String texts(Activity activity) {
        // Pieces joined with |, which assertions use to match neighbouring texts.
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }


    /**
     * Depth-first; the first match in child order wins. Only a shown view counts, and isShown also
     * checks ancestors, so nothing under a hidden group is returned.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v) && v.isShown()) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        // Walks up the superclasses because getDeclaredField sees only a class's own fields; the
        // nearest class declaring the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // in a superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
