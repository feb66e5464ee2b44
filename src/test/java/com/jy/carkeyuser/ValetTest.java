/*
 * Drives the valet tab of MainNew end to end against the shared `server` of AppTestBase: asking
 * for a valet, position uploads, hand-over by code, leaving the queue, cancelling, retrieval and
 * payment through XLWebView. Each test that orders uses its own mobile number, opens MainNew with
 * the intent Splash starts, switches to tab 2 and then moves the order with server.advanceOrder
 * while polling page.status_Code through waitFor. The map centre is written by reflection, so
 * drags and service-area checks read the position the test chose. The tests step through the codes
 * 0, 1, 2, 3, 4 and 7 on both server and page, and end with 8 on the server and 406 on the page
 * once an order is cancelled or paid.
 */
package com.jy.carkeyuser;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.MapConfig;
import com.dalbelio.hybrid.control.HybridControl;
import com.jy.carkeyuser.business.CarUserPositionService;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.SetUserInfo;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SetInfoRequest;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.Splash;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.fragment.ParkingServicePage;
import com.jy.carkeyuser.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Valet parking on tab 2 (ParkingServicePage): request, tracking and hand-over over the long connection, cancel and
 * leaving the queue, car retrieval, price and payment through the payment page and ui.preorder.
 */
public class ValetTest extends AppTestBase {

    /** Inside the server's all-day service area. */
    static final double LAT = 31.2304, LNG = 121.4737;

    /** Each test is a fresh install: SPFUtils keeps the preferences of the last Application in static fields. */
    @Before
    @After
    public void freshPreferences() {
        // Running both before and after each test means even the first test, and whatever runs
        // after this class, gets its preferences from the current Application, so a token or
        // user_info from another test cannot leak in.
        SPFUtils.sharedPerences = null;
    }

    /**
     * A new user sees the area price, the arrival time and nearby drivers, is turned away to
     * SetInfo until a profile is saved, and then gets a queued order (status 0).
     */
    @Test
    public void requestValet() throws Exception {
        login("13910000001");
        MainNew main = openMain(LAT, LNG);
        ParkingServicePage page = tab2(main);
        // The area's rates as the page formats them: 10.0 per hour, capped at 60.0.
        assertTrue(texts(main).contains("10.0元/时  |  60.0元封顶"));
        assertTrue(visible(main, R.id.manager_arriveTime));
        assertFalse("drivers near the centre", page.mapMarker.isEmpty());

        click(main, R.id.parkorgetButton_rl);
        idle();
        // Without a saved profile the tap ends in a toast and a start of SetInfo, and the server
        // gets no order.
        assertEquals("请设置基本信息", toastText());
        assertEquals(SetInfo.class, nextStarted(main));
        assertNull(server.activeOrderId("13910000001"));

        setProfile(main);
        click(main, R.id.parkorgetButton_rl);
        // Order creation is asynchronous, so the server is polled before its id is read.
        waitFor(() -> server.activeOrderId("13910000001") != null, 10000);
        String id = server.activeOrderId("13910000001");
        assertEquals(0, server.orderStatus(id));
        waitFor(() -> page.status_Code == 0, 10000);
        assertTrue(texts(main).contains("正在分配停车员"));
        assertTrue(visible(main, R.id.messageBtn));
        click(main, R.id.messageBtn); // leaves the shared queue free for the other tests
        // Waiting here keeps this mobile's order from still being active when the next test runs.
        waitFor(() -> server.activeOrderId("13910000001") == null, 10000);
    }

    @Test
    public void serviceAreasAroundTheCentreAndAllCities() throws Exception {
        MainNew main = openMain(LAT, LNG);
        tab2(main);
        click(main, R.id.parkorgetButton_rl);
        idle();
        ShadowActivity.IntentForResult login;
        do {
            login = Shadows.shadowOf(main).getNextStartedActivityForResult();
        } while (!Login.class.getName().equals(login.intent.getComponent().getClassName()));
        // The drain loop above skips any activities started before Login.
        assertEquals(525, login.requestCode);

        // 0.002° of latitude (about 220 m) north still lies in the area, while 0.02° (about 2.2
        // km) lies outside; during the drag only the short centre label changes.
        drag(main, LAT + 0.002, LNG);
        assertEquals("在此交车", text(main, R.id.view_center_outservice));
        drag(main, LAT + 0.02, LNG);
        assertEquals("超出服务范围", text(main, R.id.view_center_outservice));
        // Only on release does the page check the spot, switch to the longer label and hide the
        // order button.
        release(main);
        waitFor(() -> "当前位置超出服务范围".equals(text(main, R.id.view_center_outservice)), 10000);
        assertFalse(visible(main, R.id.parkorgetButton_rl));

        // The hint opens the list of all cities, which the server answers with four group markers.
        click(main, R.id.hint_parent);
        waitFor(() -> page(main).getListAllGroupMarker().size() == 4, 10000);
    }

    @Test
    public void trackAndHandOver() throws Exception {
        String mobile = "13910000002";
        MainNew main = orderValet(mobile);
        ParkingServicePage page = page(main);
        String id = server.activeOrderId(mobile);
        // advanceOrder takes the queued order from 0 to 1.
        assertTrue(server.advanceOrder(id));
        waitFor(() -> page.status_Code == 1, 10000);
        assertTrue(texts(main).contains("停车员正前往取车"));

        // The page started CarUserPositionService once a driver was assigned; its intent is
        // rebuilt here into a controllable service.
        Intent started = startedService(CarUserPositionService.class);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(LAT - 0.001);
        fix.setLongitude(LNG);
        // The fix is set before create so the service's first upload carries LAT - 0.001.
        app.setaMapLocation(fix);
        // Taken before create, so the check below measures from the service start to the second
        // upload.
        long start = System.currentTimeMillis();
        ServiceController<CarUserPositionService> position = Robolectric.buildService(CarUserPositionService.class, started).create();
        waitFor(() -> server.lastPosition(mobile)[0] == LAT - 0.001, 10000);
        fix.setLatitude(LAT - 0.002);
        waitFor(() -> server.lastPosition(mobile)[0] != LAT - 0.001, 15000);
        assertTrue("the next upload waits the rate registration set (10 s)", System.currentTimeMillis() - start >= 9000);
        position.destroy();

        // Opens the hand-over keyboard.
        click(main, R.id.parkorgetButton_rl);
        String code = server.handoverCode(id);
        // Guarantees a wrong code: if the real code is "1234", "4321" is typed instead.
        String wrong = code.equals("1234") ? "4321" : "1234";
        // Three digits do not submit: the status stays 1 and no verifying text appears.
        type(main, wrong.substring(0, 3));
        idle();
        assertEquals(1, server.orderStatus(id));
        assertFalse(texts(main).contains("正在努力验证中..."));
        // The fourth digit submits the wrong code, which the server rejects.
        type(main, wrong.substring(3));
        waitFor(() -> "验证码错误".equals(toastText()), 10000);
        assertTrue(texts(main).contains("验证失败,请重新输入"));
        assertEquals(1, server.orderStatus(id));
        // The failure text clears on its own before the real code is typed.
        waitFor(() -> !texts(main).contains("验证失败,请重新输入"), 10000);
        type(main, code);
        waitFor(() -> server.orderStatus(id) == 2 && page.status_Code == 2, 10000);
        assertTrue(texts(main).contains("停车员往车库送车"));

        // A push of type "2005" carries the driver's position; the marker must move to 31.2315,
        // 0.0011° north of the centre.
        assertTrue(server.notifyUser(mobile, "2005", "{\"lat\":31.2315,\"lng\":121.4745}"));
        waitFor(() -> page.moveDriverMarker.getPosition().latitude == 31.2315, 15000);

        // advanceOrder is called as many times as the server needs to leave status 2.
        while (server.orderStatus(id) == 2) {
            server.advanceOrder(id);
        }
        waitFor(() -> page.status_Code == 3, 10000);
        assertTrue(texts(main).contains("车辆已入库"));
    }

    @Test
    public void leaveTheQueueAndCancel() throws Exception {
        String mobile = "13910000003";
        MainNew main = orderValet(mobile);
        String id = server.activeOrderId(mobile);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("返回将退出排队,是否确定要退出?"));
        dialog.findViewById(R.id.common_dialog_right_btn).performClick();
        assertTrue(main.isFinishing());
        // Order polling stops with the activity even though the server still holds the order.
        assertFalse(main.isCheckOrderRunning());
        assertEquals(0, server.orderStatus(id));

        MainNew again = openMain(LAT, LNG);
        ParkingServicePage page = page(again);
        waitFor(() -> page.status_Code == 0, 10000);
        assertTrue(texts(again).contains("正在分配停车员"));
        click(again, R.id.messageBtn);
        waitFor(() -> "取消订单成功".equals(toastText()), 10000);
        assertNull(server.activeOrderId(mobile));
        // A cancelled order is 8 on the server, opens the cancel-reason page and returns the page
        // to 406 with the order button shown again.
        assertEquals(8, server.orderStatus(id));
        Intent reason = Shadows.shadowOf(again).getNextStartedActivity();
        assertTrue(reason.getStringExtra("url").endsWith("cancel-order-reason.html"));
        assertEquals(406, page.status_Code);
        assertTrue(visible(again, R.id.parkorgetButton_rl));
    }

    @Test
    public void retrieveAndPay() throws Exception {
        String mobile = "13910000004";
        MainNew main = orderValet(mobile);
        ParkingServicePage page = page(main);
        String id = server.activeOrderId(mobile);
        server.advanceOrder(id);
        waitFor(() -> page.status_Code == 1, 10000);
        click(main, R.id.parkorgetButton_rl);
        type(main, server.handoverCode(id));
        waitFor(() -> server.orderStatus(id) == 2, 10000);
        while (server.orderStatus(id) == 2) {
            server.advanceOrder(id);
        }
        waitFor(() -> page.status_Code == 3, 10000);
        // Before the refresh the field shows the hourly rate; afterwards it shows the fee so far,
        // formatted without a decimal.
        assertEquals("10.0", text(main, R.id.popularAddressTV02));
        mainController.pause().resume(); // back to the app: the page fetches the fee so far
        waitFor(() -> "10".equals(text(main, R.id.popularAddressTV02)), 10000);

        // A second tap on the same button now asks for the car back (status 4) and shows the final
        // fee.
        click(main, R.id.parkorgetButton_rl);
        waitFor(() -> server.orderStatus(id) == 4 && page.status_Code == 4, 10000);
        assertTrue(texts(main).contains("正在分配停车员"));
        assertTrue(texts(main).contains("停车计费已结束,总费用10.0元"));
        // Advanced step by step until 7, when payment is due and the payment page is opened.
        while (server.orderStatus(id) < 7) {
            server.advanceOrder(id);
        }
        waitFor(() -> page.status_Code == 7, 10000);
        Intent pay = Shadows.shadowOf(main).getNextStartedActivity();
        // Skips other started activities until XLWebView; a null ends the loop.
        while (pay != null && !XLWebView.class.getName().equals(pay.getComponent().getClassName())) {
            pay = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertTrue(pay.getStringExtra("url").endsWith("payment.html?payType=parking"));
        assertEquals(id, pay.getStringExtra("orderId"));

        ActivityController<XLWebView> web = Robolectric.buildActivity(XLWebView.class, pay).setup();
        // The page's bridge is the "AppFunctions" JavaScript interface, so calling callNative
        // directly acts like the page's own script.
        HybridControl bridge = (HybridControl) Shadows.shadowOf((WebView) web.get().findViewById(R.id.xl_webview))
                .getJavascriptInterface("AppFunctions");
        // The Alipay attempt fails here: a retry dialog appears, the server records one unpaid
        // payment and the order stays at 7.
        bridge.callNative(payCall("alipay"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未支付成功,请重新支付"), 15000);
        assertEquals(1, server.unpaidPayments(mobile).size());
        assertEquals(7, server.orderStatus(id));
        ShadowDialog.getLatestDialog().dismiss();

        // Without WeChat installed the WeChat route stops at a toast.
        bridge.callNative(payCall("wxpay"));
        idle();
        assertEquals("您的手机未安装微信,请安装后继续支付！", toastText());

        // A pay result with a non-zero errCode finishes the entry activity; on the web page's
        // resume the retry dialog is shown again and the order stays unpaid.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, wechatPayResult(-2)).setup().get();
        assertTrue(wx.isFinishing());
        web.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未支付成功,请重新支付"));
        assertEquals(7, server.orderStatus(id));

        // Once the server records the payment the page leaves the order (406), it becomes 8, and a
        // further pay call finds nothing to pay.
        assertTrue(server.reportPayment(id));
        waitFor(() -> page.status_Code == 406, 10000);
        assertEquals(8, server.orderStatus(id));
        bridge.callNative(payCall("alipay"));
        waitFor(() -> "没有待支付的订单".equals(toastText()), 10000);
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainNew> mainController;

    /** MainNew built with the intent Splash gives it; the map centred at lat/lng before the page reads it. */
    private MainNew openMain(double lat, double lng) throws Exception {
        // Splash decides where the user goes next, so the test waits for the intent it starts and
        // builds MainNew from it.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent out.
        waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, 15000);
        mainController = Robolectric.buildActivity(MainNew.class, next[0]).create();
        // The centre is written between create and start, before the page reads it.
        centre(mainController.get(), lat, lng);
        mainController.start().postCreate(null).resume().visible();
        return mainController.get();
    }

    /**
     * Puts the map's centre where a drag of the user would: the served AMap keeps it in its MapConfig, which only
     * its native renderer (not loaded here) moves.
     */
    private static void centre(MainNew main, double lat, double lng) throws Exception {
        // mapDelegate is private in AMap, hence the reflection.
        Field delegate = AMap.class.getDeclaredField("mapDelegate");
        delegate.setAccessible(true);
        MapConfig config = ((IAMapDelegate) delegate.get(main.getMapView().getMap())).getMapConfig();
        // The projection at level 20 gives the pixel coordinates that setSX and setSY take.
        DPoint p = VirtualEarthProjection.latLongToPixelsDouble(lat, lng, 20);
        config.setSX(p.x);
        config.setSY(p.y);
    }

    /** The user drags the map there: the map reports the touch move and the camera change. */
    private static void drag(MainNew main, double lat, double lng) throws Exception {
        // The move event comes before the camera change, as in a real drag, so the page sees the
        // touch as still under way.
        main.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        centre(main, lat, lng);
        page(main).onCameraChange(main.getMapView().getMap().getCameraPosition());
    }

    /** The user lets go: the map reports the touch end and the camera stop. */
    private static void release(MainNew main) {
        // ACTION_UP first, then the camera stop that makes the page check the service area.
        main.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        page(main).onCameraChangeFinish(main.getMapView().getMap().getCameraPosition());
    }

    private static ParkingServicePage page(MainNew main) {
        // The valet page is the fragment held in fragment_center_main.
        return (ParkingServicePage) main.getSupportFragmentManager().findFragmentById(R.id.fragment_center_main);
    }

    /** Taps the second tab and waits for the nearby service area it shows. */
    private static ParkingServicePage tab2(MainNew main) {
        ((RadioGroup) main.findViewById(R.id.topTitleGroup)).getChildAt(1).performClick();
        // The all-day availability text appears once the nearby service area has loaded.
        waitFor(() -> texts(main).contains("(00:00-23:59可用)"), 10000);
        return page(main);
    }

    /** A user with a profile who has asked for a valet at the centre; the order waits in the queue. */
    private MainNew orderValet(String mobile) throws Exception {
        login(mobile);
        MainNew main = openMain(LAT, LNG);
        tab2(main);
        setProfile(main);
        click(main, R.id.parkorgetButton_rl);
        // Both the page (status 0) and the server must have the order before tests go on.
        waitFor(() -> page(main).status_Code == 0 && server.activeOrderId(mobile) != null, 10000);
        return main;
    }

    /** Name, plate and car model saved through the app's own save chain (SetInfo's SetUserInfo). */
    private static void setProfile(MainNew main) {
        // The token is the one login saved in the preferences.
        SetInfoRequest request = new SetInfoRequest().setName("张三").setCarNo("沪A12345").setCarModel("大众 POLO")
                .setCarColor("白色").setToken(SPFUtils.init(main).getString("token"));
        request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(main));
        // Saved through SetUserInfo as SetInfo would, then polled until user_info reads as set.
        new SetUserInfo(main, "", request).upLoadIamge();
        waitFor(() -> ((UserInfo) SPFUtils.readOAuth("user_info", main)).getIsSetted(), 10000);
    }

    /** Digits on the hand-over keyboard: 1 to 9 are grid items, 0 its own button. */
    private static void type(MainNew main, String digits) {
        // Grid position is the digit minus one: '5' clicks item 4, while '0' has its own button.
        GridView keys = main.findViewById(R.id.gv_);
        for (char c : digits.toCharArray()) {
            if (c == '0') {
                main.findViewById(R.id.bt_0).performClick();
            } else {
                keys.performItemClick(null, c - '1', c - '1');
            }
        }
    }

    /** The page's JS call of Pay.pay for the parking fee. */
    private static String payCall(String method) {
        // params is a JSON string inside the JSON: payCall("alipay") yields
        // {"classMap":"Pay","method":"pay","callbackId":"1","params":"{\"paymentMethod\":\"alipay\",\"payType\":\"parking\"}"}.
        return "{\"classMap\":\"Pay\",\"method\":\"pay\",\"callbackId\":\"1\",\"params\":\"{\\\"paymentMethod\\\":\\\""
                + method + "\\\",\\\"payType\\\":\\\"parking\\\"}\"}";
    }

    /** The intent the WeChat app sends back with a pay result, signed as its SDK checks. */
    private Intent wechatPayResult(int errCode) {
        // The errCode reaches the activity through the bundle that toBundle fills; the other
        // extras make the SDK accept the intent.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The same content, version and package go into the checksum, so they must match the
        // extras beside it.
        String content = "weixin://sendresp?appid=wx";
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D41)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D41, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        return intent;
    }

    private Intent startedService(Class<?> cls) {
        // Drains started services in order and returns the first of the class; the ones before it
        // are consumed, and running out throws.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static void idle() {
        // Lets at least 500 ms pass inside waitFor, whose limit of 5000 ms is never reached.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end, 5000);
    }

    /** The text of the latest toast (the app's MidToast carries it in its own view). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        if (toast == null) {
            return null;
        }
        // MidToast's line wins; a plain toast falls back to Robolectric's recorded text.
        TextView line = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.mid_toast_first_line);
        return line != null ? line.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String text(MainNew main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static boolean visible(MainNew main, int id) {
        View v = main.findViewById(id);
        // A missing view counts as hidden, and isShown also needs every ancestor to be visible.
        return v != null && v.isShown();
    }

    private static List<String> texts(MainNew main) {
        // Collects the texts of the whole window, dialogs excluded.
        return texts(main.getWindow().getDecorView());
    }


}
