package com.jy.carkeyuser;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbelio.hybrid.control.HybridControl;
import com.dalbelio.module.pay.CarkeyPayModuleCore;
import com.dalbelio.module.pay.PayDetailActivity;
import com.dalbelio.module.pay.exception.FormatException;
import com.dalbelio.module.pay.exception.NullActionException;
import com.dalbelio.module.pay.exception.NullChannelIdException;
import com.dalbelio.module.pay.exception.NullTokenOrKeyException;
import com.dalbelio.module.pay.exception.NullUrlException;
import com.dalbelio.module.pay.exception.NullVersionException;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.jy.carkeyuser.business.entity.BLECaculatePrice;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.activity.BLEPayActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.PreferentialGuideActivity;
import com.jy.carkeyuser.ui.activity.Splash;
import com.jy.carkeyuser.ui.activity.TemporaryOutVouchersActivity;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.presenter.PreferentialGuidePresenterImp;
import com.jy.carkeyuser.ui.service.BLESynchroService;
import com.jy.carkeyuser.ui.viewinter.IPreferentialView;
import com.talrelia.ble.bleutils.BleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Bluetooth barrier parking (entry through the garage guide, billing, exit, the exit voucher) and its payment
 * through the pay module, against the local server. The barrier is the com.talrelia.ble stand-in: a scan finds a
 * barrier only once the test has added it. After a gate opens, the card counts 30 s down on a thread before the
 * next screen: the tests that open a gate wait for that screen.
 */
public class BleParkingTest extends AppTestBase {

    static final String GARAGE_NAME = "南京东路立体车库";
    static final String GARAGE = UUID.nameUUIDFromBytes(GARAGE_NAME.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    static final long TWO_HOURS = 2 * 3600 * 1000L;

    // ------------------------------------------------------------------ jobs

    /** Job 1: an H5 garage page opens the guide, the gate opens, the order is made on the server and saved. */
    @Test
    public void entersThroughTheBluetoothBarrierFromTheGarageGuide() {
        String mobile = "13913000001";
        login(mobile);
        bluetooth(true, true);
        BleManager.getInstance().addBarrierForTest("入口道闸", -60);
        PreferentialGuideActivity guide = openGuide();
        waitFor(() -> text(guide, R.id.tv_garage_entry_address).startsWith(GARAGE_NAME), 10000);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ble_search_and_signal).getVisibility());

        click(guide, R.id.open_ble_tv_ll);
        waitFor(() -> XLUtils.readBleOrderInfo(app) != null, 15000);
        String orderId = server.activeOrderId(mobile);
        assertEquals(1, server.orderStatus(orderId));
        BLEOrderInfo saved = XLUtils.readBleOrderInfo(app);
        assertTrue(saved.isSynchro());
        assertEquals(GARAGE, saved.getGarageGuid());
        assertNotNull(saved.getBlueToothBarrierSecret());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.open_ble_ok_rl).getVisibility());

        Intent billing = started(BLEBillingActivity.class, 40000);
        BLEOrderInfo passed = (BLEOrderInfo) billing.getSerializableExtra("orderData");
        assertEquals(GARAGE, passed.getGarageGuid());
        assertEquals(1, passed.getStatus());
        assertTrue(guide.isFinishing());
    }

    /**
     * Job 2: at start the saved order opens billing; the exit gate's record fails to reach the server, so
     * BLESynchroService sends it again 10 s later; the exit voucher screen then finds the fee due and opens the
     * pay screen, which can't be left.
     */
    @Test
    public void exitsThroughTheGateAndTheVoucherScreenAsksForTheFee() {
        String mobile = "13913000002";
        login(mobile);
        recordEntry();
        String orderId = server.activeOrderId(mobile);
        server.backdateOrder(orderId, TWO_HOURS);
        bluetooth(true, true);
        BleManager.getInstance().addBarrierForTest("出口道闸", -55);

        BLEBillingActivity billing = openBilling();
        assertEquals(app.getString(R.string.text_zhanting), text(billing, R.id.b_type_tv));
        assertEquals(View.VISIBLE, billing.findViewById(R.id.open_ble_rl).getVisibility());

        String apiUrl = AppEnvironment.getInstance().getApiUrl();
        AppEnvironment.getInstance().setApiUrl("https://127.0.0.1:1/api");
        click(billing, R.id.open_ble_tv_ll);
        Intent retry = startedService(BLESynchroService.class, 15000);
        assertFalse(XLUtils.readBleOrderInfo(app).isSynchro());
        assertEquals(1, server.orderStatus(orderId));

        ServiceController<BLESynchroService> service = Robolectric.buildService(BLESynchroService.class, retry).create();
        idle(3000);
        assertEquals(1, server.orderStatus(orderId));
        AppEnvironment.getInstance().setApiUrl(apiUrl);
        waitFor(() -> XLUtils.readBleOrderInfo(app).isSynchro(), 15000);
        assertEquals(3, server.orderStatus(orderId));
        assertEquals(orderId, server.activeOrderId(mobile));
        service.destroy();

        Intent voucher = started(TemporaryOutVouchersActivity.class, 40000);
        TemporaryOutVouchersActivity screen = Robolectric.buildActivity(TemporaryOutVouchersActivity.class, voucher).setup().get();
        assertEquals(GARAGE_NAME, text(screen, R.id.tv_ordercomplete_garagename));
        Intent payIntent = started(BLEPayActivity.class, 15000);
        assertEquals(16.0, ((BLECaculatePrice) payIntent.getSerializableExtra("orderData")).getPrice(), 0);
        assertTrue(payIntent.getBooleanExtra("isVoucher", false));
        BLEPayActivity pay = Robolectric.buildActivity(BLEPayActivity.class, payIntent).setup().get();
        assertEquals("16.0元", text(pay, R.id.tv_ble_pay_item_charge_ckb));
        pay.onBackPressed();
        assertFalse(pay.isFinishing());
    }

    /**
     * Job 3: the pay screen takes the descriptor from the server, the pay module pre-orders on the server and
     * hands over to the served SDK, which can't pay here: the order stays unpaid and billing is told so.
     */
    @Test
    public void paysTheParkingFeeThroughThePayModuleAndComesBackUnpaid() {
        String mobile = "13913000003";
        login(mobile);
        recordEntry();
        String orderId = server.activeOrderId(mobile);
        server.backdateOrder(orderId, TWO_HOURS);
        BLEBillingActivity billing = openBilling();

        click(billing, R.id.b_pay_tv);
        Intent payIntent = started(BLEPayActivity.class, 15000);
        ActivityController<BLEPayActivity> payScreen = Robolectric.buildActivity(BLEPayActivity.class, payIntent).setup();
        BLEPayActivity pay = payScreen.get();
        assertEquals("16.0元", text(pay, R.id.tv_ble_pay_item_charge_ckb));

        // WeChat is chosen first: no WeChat app here, so nothing is pre-ordered
        click(pay, R.id.tv_ble_pay_btn);
        waitFor(() -> "您的手机未安装微信,请安装后继续支付！".equals(toast()), 15000);
        assertTrue(server.unpaidPayments(mobile).isEmpty());

        click(pay, R.id.ll_ble_pay_item_pay_alipay);
        click(pay, R.id.tv_ble_pay_btn);
        waitFor(() -> dialogText(R.id.message_tv).equals(app.getString(R.string.pay_failed)), 20000);
        assertEquals(1, server.unpaidPayments(mobile).size());
        confirmDialog();
        assertTrue(pay.isFinishing());
        Intent result = Shadows.shadowOf(pay).getResultIntent();
        assertFalse(result.getBooleanExtra("isPaySuccess", true));
        payScreen.pause().stop().destroy();

        Shadows.shadowOf(billing).receiveResult(payIntent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, billing.findViewById(R.id.b_ble_bottom_llt).getVisibility());
        assertEquals(1, server.orderStatus(orderId));
        assertEquals(orderId, server.activeOrderId(mobile));
    }

    // ------------------------------------------------------------------ rules

    /**
     * The guide's card: no Bluetooth LE, Bluetooth off (the dialog turns it on), logged out (to Login, nothing
     * asked of the server); billing fetches a barrier secret that has expired again.
     */
    @Test
    public void barrierCardRefusesWhatTheGateCannotDo() {
        bluetooth(false, false);
        PreferentialGuideActivity guide = openGuide();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.not_surppor_ble_ll).getVisibility());

        bluetooth(true, false);
        guide = openGuide();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.no_open_ble_rl).getVisibility());
        click(guide, R.id.view_card_btn_open_tv);
        assertEquals(app.getString(R.string.open_bluetooth_hint), dialogText(R.id.message_tv));
        confirmDialog();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        idle(2000);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ble_search_and_signal).getVisibility());

        SPFUtils.clear(app); // logged out, as the app's logout leaves it
        click(guide, R.id.open_ble_tv_ll);
        assertEquals(app.getString(R.string.token_unusable), toast());
        assertEquals(Login.class, nextStarted(guide));

        String mobile = "13913000004";
        login(mobile);
        recordEntry();
        BLEOrderInfo saved = XLUtils.readBleOrderInfo(app);
        saved.setExpireDate(System.currentTimeMillis() - 1000);
        XLUtils.saveBleOrderInfo(app, saved);
        openBilling();
        waitFor(() -> XLUtils.readBleOrderInfo(app).getExpireDate() > System.currentTimeMillis(), 15000);
    }

    /** An exit within the free minutes: the server finishes the order and the voucher screen clears it. */
    @Test
    public void freeExitFinishesTheOrderAndClearsIt() throws Exception {
        String mobile = "13913000005";
        login(mobile);
        recordEntry();
        String orderId = server.activeOrderId(mobile);
        bluetooth(true, true);
        BleManager.getInstance().addBarrierForTest("出口道闸", -55);
        BLEBillingActivity billing = openBilling();
        click(billing, R.id.open_ble_tv_ll);
        waitFor(() -> server.activeOrderId(mobile) == null, 15000);
        assertEquals(3, server.orderStatus(orderId));

        Intent voucher = started(TemporaryOutVouchersActivity.class, 40000);
        TemporaryOutVouchersActivity screen = Robolectric.buildActivity(TemporaryOutVouchersActivity.class, voucher).setup().get();
        waitFor(screen::isFinishing, 15000);
        assertNull(XLUtils.readBleOrderInfo(app));

        // the same check while another kind of order runs (a self-park request): the exit is done too
        XLUtils.saveBleOrderInfo(app, (BLEOrderInfo) voucher.getSerializableExtra("orderData"));
        StartJobsBase.order(mobile, "user.selfpark.request", "\"garageGuid\":\"" + StartJobsBase.guid("人民广场地下停车场") + "\"");
        TemporaryOutVouchersActivity again = Robolectric.buildActivity(TemporaryOutVouchersActivity.class, voucher).setup().get();
        waitFor(again::isFinishing, 15000);
        assertNull(XLUtils.readBleOrderInfo(app));
    }

    /**
     * A gate that failed to open leaves the order at the exit voucher: at start it opens again, valid 5 minutes,
     * then spent until issued again; confirming the exit sends it and clears the order.
     */
    @Test
    public void exitVoucherIsValidFiveMinutes() {
        String mobile = "13913000006";
        login(mobile);
        recordEntry();
        String orderId = server.activeOrderId(mobile);
        // as the voucher screen saves the order after the gate failed and the user confirmed the exit
        BLEOrderInfo saved = XLUtils.readBleOrderInfo(app);
        saved.setStatus(3);
        saved.setBleOpenStatus(BLEOrderInfo.STATUS_BLEOPEN_FAIL);
        XLUtils.saveBleOrderInfo(app, saved);

        startMain();
        Intent voucher = started(TemporaryOutVouchersActivity.class, 15000);
        TemporaryOutVouchersActivity screen = Robolectric.buildActivity(TemporaryOutVouchersActivity.class, voucher).setup().get();
        assertTrue(text(screen, R.id.tv_valid).startsWith("凭证有效期至"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_revovle).getVisibility());
        idle(TemporaryOutVouchersActivity.VALID_TIME_M - 1000);
        assertTrue(text(screen, R.id.tv_valid).startsWith("凭证有效期至"));
        idle(2000);
        assertEquals(app.getString(R.string.valid_filed), text(screen, R.id.tv_valid));
        click(screen, R.id.tv_revovle);
        assertTrue(text(screen, R.id.tv_valid).startsWith("凭证有效期至"));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        click(screen, R.id.tv_cancelOrder);
        confirmDialog();
        waitFor(screen::isFinishing, 15000);
        assertEquals(3, server.orderStatus(orderId));
        assertNull(server.activeOrderId(mobile));
        assertNull(XLUtils.readBleOrderInfo(app));
    }

    /**
     * An H5 page's Pay.doCKPay with the module's detail screen: Alipay is chosen there, pre-ordered on the server,
     * and comes back unpaid; the module refuses descriptors and settings it can't pay with.
     */
    @Test
    public void h5PagePaysThroughThePayModuleDetailScreen() {
        String mobile = "13913000007";
        login(mobile);
        recordEntry();
        String orderId = server.activeOrderId(mobile);
        server.backdateOrder(orderId, TWO_HOURS);
        XLWebView web = openWebPage();
        bridge(web).callNative(call("Pay", "doCKPay", "{\"wxAction\":\"user.blueToothOrder.appWeixinPrePayOrder\","
                + "\"aliAction\":\"user.blueToothOrder.appAliPrePayOrder\",\"payType\":1,\"payTypeShow\":0,"
                + "\"isShowDetail\":true,\"isShowPayType\":true,\"title\":\"停车费\",\"price\":\"16.0\","
                + "\"showData\":[{\"name\":\"车场\",\"value\":\"" + GARAGE_NAME + "\"}],"
                + "\"param\":{\"orderId\":\"" + orderId + "\",\"type\":\"blueToothOrder\"}}"));
        Intent detail = started(PayDetailActivity.class, 5000);
        PayDetailActivity screen = Robolectric.buildActivity(PayDetailActivity.class, detail).setup().get();
        clickText(screen.getWindow().getDecorView(), "支付宝支付");
        clickText(screen.getWindow().getDecorView(), "确认支付");
        waitFor(() -> dialogText(R.id.message_tv).equals("未支付成功,请重新支付"), 20000);
        assertEquals(1, server.unpaidPayments(mobile).size());
        assertEquals(2, app.getSharedPreferences("CKPay", 0).getInt("payType", 0));
        assertFalse(screen.isFinishing());
        assertEquals(orderId, server.activeOrderId(mobile));

        CarkeyPayModuleCore module = new CarkeyPayModuleCore(web);
        expect(NullUrlException.class, module::init);
        module.registerParam(server.apiUrl(), "", "a0010006");
        expect(NullVersionException.class, module::init);
        module.registerParam(server.apiUrl(), "3.5.2", " ");
        expect(NullChannelIdException.class, module::init);
        module.registerParam(server.apiUrl(), "3.5.2", "a0010006");
        module.init();
        expect(NullTokenOrKeyException.class, () -> module.doPay("{\"payType\":2,\"aliAction\":\"a\"}", NO_CALLBACK));
        module.registerTokenKey("token", "key");
        expect(NullActionException.class, () -> module.doPay("{\"payType\":2,\"wxAction\":\"w\"}", NO_CALLBACK));
        expect(NullActionException.class, () -> module.doPay("{\"payType\":1,\"isShowDetail\":true,\"isShowPayType\":true,"
                + "\"payTypeShow\":0,\"wxAction\":\"w\"}", NO_CALLBACK));
        expect(FormatException.class, () -> module.doPay("{\"payType\":3,\"wxAction\":\"w\",\"aliAction\":\"a\"}", NO_CALLBACK));
        expect(FormatException.class, () -> module.doPay("not json", NO_CALLBACK));
        module.destroy();
    }

    // ------------------------------------------------------------------ helpers

    static final IPayCallback NO_CALLBACK = null; // the module refuses before it would call back

    /** Bluetooth LE present or not, and the adapter on or off. */
    void bluetooth(boolean supported, boolean on) {
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, supported);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    XLWebView openWebPage() {
        return Robolectric.buildActivity(XLWebView.class,
                new Intent().putExtra("url", server.baseUrl() + "/static/interim-garage.html")).setup().get();
    }

    static HybridControl bridge(XLWebView web) {
        WebView view = web.findViewById(R.id.xl_webview);
        return (HybridControl) Shadows.shadowOf(view).getJavascriptInterface("AppFunctions");
    }

    static String call(String classMap, String method, String params) {
        return "{\"classMap\":\"" + classMap + "\",\"method\":\"" + method + "\",\"params\":"
                + org.json.JSONObject.quote(params) + ",\"callbackId\":\"1\"}";
    }

    /** The garage page's JS Business.turn2PreferentialGuide, and the guide screen it opens. */
    PreferentialGuideActivity openGuide() {
        XLWebView web = openWebPage();
        bridge(web).callNative(call("Business", "turn2PreferentialGuide", "{\"garageGuid\":\"" + GARAGE + "\"}"));
        Intent intent = started(PreferentialGuideActivity.class, 5000);
        return Robolectric.buildActivity(PreferentialGuideActivity.class, intent).setup().get();
    }

    /**
     * The entry as the guide's presenter records it once the gate has opened (barrier info, user.blueToothOrder.create,
     * the order saved on the phone), without the card's 30 s countdown.
     */
    void recordEntry() {
        final boolean[] barrier = new boolean[1];
        PreferentialGuidePresenterImp presenter = new PreferentialGuidePresenterImp(app, new IPreferentialView() {
            @Override
            public void getBarrierSuccess(Map<String, String> barrierInfo) {
                barrier[0] = true;
            }

            @Override
            public void getOrderDateSuccess() {
            }

            @Override
            public void showToastMessage(String message) {
            }

            @Override
            public void setGarageEntryPic(String imgUrl) {
            }

            @Override
            public void setGarageEntryAddress(String address) {
            }
        }, GARAGE, GARAGE_NAME);
        presenter.initBarrieInfo();
        waitFor(() -> barrier[0], 10000);
        presenter.openDaoZhaOK();
        waitFor(() -> XLUtils.readBleOrderInfo(app) != null, 10000);
    }

    /** Splash, then MainNew built with the intent Splash gives it. */
    MainNew startMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent main = started(MainNew.class, 15000);
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainNew.class, main).setup().get();
    }

    /** The program's start, which resumes the running order on the billing screen. */
    BLEBillingActivity openBilling() {
        startMain();
        Intent intent = started(BLEBillingActivity.class, 15000);
        return Robolectric.buildActivity(BLEBillingActivity.class, intent).setup().get();
    }

    /** The next activity of the class the app started (the record is the application's). */
    Intent started(Class<?> cls, long timeoutMillis) {
        return next(() -> Shadows.shadowOf(app).getNextStartedActivity(), cls, timeoutMillis);
    }

    Intent startedService(Class<?> cls, long timeoutMillis) {
        return next(() -> Shadows.shadowOf(app).getNextStartedService(), cls, timeoutMillis);
    }

    static Intent next(Supplier<Intent> record, Class<?> cls, long timeoutMillis) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = record.get()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, timeoutMillis);
        return found[0];
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (the app's MidToast has its own view). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView line = view == null ? null : view.findViewById(R.id.mid_toast_first_line);
        return line != null ? line.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Taps the confirming (right) button of the app's dialog. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_btn).performClick();
    }

    /** Taps the clickable view that holds the text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }


    static void expect(Class<? extends Throwable> type, Runnable action) {
        try {
            action.run();
        } catch (Throwable e) {
            assertEquals(type, e.getClass());
            return;
        }
        fail("expected " + type.getSimpleName());
    }
}
