/*
 * Drives single screens under Robolectric and checks what each one shows or starts: help web
 * pages, the monthly package lists and their area map, order history detail, image preview, the ad
 * countdown and function guide, and a valet order's pay and rating screens. Each screen is built
 * from an explicit intent that must resolve in the package manager. Steps that load over the
 * network poll with waitFor, because their results arrive asynchronously. The local server fixture
 * both answers the app's requests and is steered by the test (advancing orders, reporting
 * payments) to reach the states a screen needs. recycler and find return the first shown view of a
 * type in the window.
 */
package com.jy.carkeyuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.business.entity.Details;
import com.jy.carkeyuser.business.entity.OrderHistory;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.PrePayEntity;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.BuyVipListActivity;
import com.jy.carkeyuser.ui.activity.FunctionGuide;
import com.jy.carkeyuser.ui.activity.Help;
import com.jy.carkeyuser.ui.activity.HistoryDetail;
import com.jy.carkeyuser.ui.activity.ImagePreviewActivity;
import com.jy.carkeyuser.ui.activity.JudgeOrder;
import com.jy.carkeyuser.ui.activity.PrePay;
import com.jy.carkeyuser.ui.activity.ServiceAreaActivity;
import com.jy.carkeyuser.ui.activity.SplashAd;
import com.jy.carkeyuser.ui.activity.VIPHelp;
import com.jy.carkeyuser.ui.activity.ViewVipArae;
import com.jy.carkeyuser.ui.activity.XLWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import static com.jy.carkeyuser.LoginTest.text;
import static com.jy.carkeyuser.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The screens nothing in the main version opens, each started from its manifest entry with the
 * extras its code reads, against the local server where it calls one.
 */
public class UnopenedScreensTest extends AppTestBase {


    /** Starts the screen by its manifest entry, with the extras given. */
    private <T extends Activity> T open(Class<T> screen, Intent extras) {
        // Copying the extras and naming the component by class makes the start depend on the
        // manifest entry. resolveActivity returns null when no such activity is declared, so the
        // assertion fails with the class name as its message.
        Intent intent = new Intent(extras).setClassName(app, screen.getName());
        assertTrue(screen.getName(), app.getPackageManager().resolveActivity(intent, 0) != null);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void helpPagesLoadTheirAddresses() {
        // The expected address joins the local server's base URL with the app version 3.5.2. The
        // web view loads it after the screen is set up, so the test polls before comparing.
        Help help = open(Help.class, new Intent());
        WebView page = help.findViewById(R.id.help_webview);
        waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null, 10000);
        assertEquals(server.baseUrl() + "/static/help-3.5.2.html", Shadows.shadowOf(page).getLastLoadedUrl());

        // The VIP help page is only checked by the end of its address, which carries the version
        // both in the path and as a query parameter.
        VIPHelp vipHelp = open(VIPHelp.class, new Intent());
        assertTrue(Shadows.shadowOf((WebView) vipHelp.findViewById(R.id.help_webview)).getLastLoadedUrl()
                .endsWith("/pro/3.5.2/monthly-point-tips.html?version=3.5.2"));
    }

    @Test
    public void monthlyListsShowTheirPackagesAndAreas() {
        // as on a fresh install: the first visit opens the explanation over the list, later visits don't
        SPFUtils.init(app).putBoolean("is_first_look_vip", false);
        // With is_first_look_vip set to false, this first open starts the explanation web page
        // titled 包月功能说明 and stays open. The second open, made after it, starts nothing.
        BuyVipListActivity first = open(BuyVipListActivity.class, new Intent());
        assertFalse(first.isFinishing());
        assertEquals("包月功能说明", Shadows.shadowOf(first).getNextStartedActivity().getStringExtra("SETTINGTITLE"));
        BuyVipListActivity list = open(BuyVipListActivity.class, new Intent());
        assertFalse(list.isFinishing());
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
        // recycler skips lists that are not shown, so the same call returns the all-packages list
        // here and the user's own list after the tab switch further down.
        RecyclerView all = recycler(list);
        assertEquals(3, all.getAdapter().getItemCount());
        // Tapping the first package row starts ServiceAreaActivity. The test then builds that
        // screen from the recorded intent, since Robolectric only records the start.
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent area = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ServiceAreaActivity.class.getName(), area.getComponent().getClassName());

        ServiceAreaActivity areaScreen = Robolectric.buildActivity(ServiceAreaActivity.class, area).setup().get();
        assertEquals("西子国际中心服务区", text(areaScreen, R.id.main_top_mid));
        // its packages are listed once the map has loaded; the map here never reports that, so the test does
        areaScreen.onMapLoaded();
        RecyclerView packages = recycler(areaScreen);
        assertEquals(3, packages.getAdapter().getItemCount());
        // Rows are laid out after the adapter has its items, so the view holder can be null until
        // a layout pass; the poll waits up to 5 s for it.
        waitFor(() -> packages.findViewHolderForAdapterPosition(0) != null, 5000);
        View allDay = packages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("全天任性套餐", ((TextView) allDay.findViewById(R.id.title_ServiceAreaPackages)).getText().toString());
        assertEquals("续费", ((TextView) allDay.findViewById(R.id.service_area_packages_buy)).getText().toString());

        // Switching to the user's own tab refills the shown list with 2 zones. The first zone, 上海,
        // holds 3 meals: the first reads 续费 and the second 退订中. Tapping the second meal's type
        // opens a detail dialog.
        click(list, R.id.buy_vip_title_mine);
        waitFor(() -> recycler(list).getAdapter().getItemCount() == 2, 5000);
        RecyclerView mine = recycler(list);
        View zone = mine.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上海", ((TextView) zone.findViewById(R.id.tv_serverZone)).getText().toString());
        LinearLayout meals = zone.findViewById(R.id.ll_mimeMeal);
        assertEquals(3, meals.getChildCount());
        assertEquals("续费", ((TextView) meals.getChildAt(0).findViewById(R.id.tv_continueNum)).getText().toString());
        assertEquals("退订中", ((TextView) meals.getChildAt(1).findViewById(R.id.tv_continueNum)).getText().toString());
        meals.getChildAt(1).findViewById(R.id.tv_serverType).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // The expected meal type ends with a space, so the text is compared exactly as the dialog
        // sets it.
        assertEquals("工作日套餐 ", ((TextView) detail.findViewById(R.id.tv_meal_type)).getText().toString());
        assertEquals("周一至周五07:00-19:00", ((TextView) detail.findViewById(R.id.tv_detail_one)).getText().toString());

        // The car button starts the same explanation page that the first visit opened, with the
        // same title extra.
        click(list, R.id.buy_vip_car);
        Intent explanation = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(XLWebView.class.getName(), explanation.getComponent().getClassName());
        assertEquals("包月功能说明", explanation.getStringExtra("SETTINGTITLE"));
    }

    @Test
    public void vipAreaShowsTheBoughtArea() {
        // The cover range is a closed ring of five "lng lat" pairs whose first and last pairs
        // match, passed to the screen under vip_cover.
        ServerPoints point = new ServerPoints();
        point.setName("人民广场服务区");
        point.setCoverRange("121.46 31.22,121.48 31.22,121.48 31.24,121.46 31.24,121.46 31.22");
        ViewVipArae screen = open(ViewVipArae.class, new Intent().putExtra("vip_cover", point));
        assertEquals("人民广场服务区", text(screen, R.id.main_top_mid));
        // the area and its label go on the map, which draws nothing here
        screen.onMapLoaded();
    }

    @Test
    public void historyDetailShowsBothLegsOfTheOrder() {
        // Builds an order with two legs. As the asserted labels show, type 1 is read as the
        // pick-up (取车员) and type 0 as the parking (停车员).
        OrderHistory order = new OrderHistory();
        order.setPrice(36.5);
        Details take = new Details();
        take.setType(1);
        take.setDriverName("王师傅");
        take.setAcceptTime(1700000000000L);
        take.setCompleteTime(1700003600000L);
        Details park = new Details();
        park.setType(0);
        park.setDriverName("李师傅");
        // The parking accept time is built in the JVM's own time zone, so 14:05 holds wherever the
        // test runs. The other timestamps are fixed epoch millis whose displayed text is not
        // asserted.
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2023, Calendar.NOVEMBER, 14, 14, 5, 0);
        park.setAcceptTime(afternoon.getTimeInMillis());
        park.setCompleteTime(1699991800000L);
        // The car photo is served by the local server. The screen sets it as a background once it
        // is fetched, which is why the last check polls for a BitmapDrawable.
        park.setCarImg(server.baseUrl() + "/static/car.png");
        order.setDetails(Arrays.asList(take, park));
        HistoryDetail screen = open(HistoryDetail.class, new Intent().putExtra("order", order));
        assertEquals("36.5", text(screen, R.id.park_price));
        assertEquals("停车员 李师傅已经接单", text(screen, R.id.park_time1_des_tv));
        assertEquals("14:05", text(screen, R.id.park_time1_tv));
        assertEquals("取车员王师傅已经接单", text(screen, R.id.get_time1_des_tv));
        waitFor(() -> screen.findViewById(R.id.park_car_imv).getBackground() instanceof BitmapDrawable, 10000);
    }

    @Test
    public void imagePreviewLoadsTheImageOrRetriesOnTap() {
        // Title extras fill the header. The image address points at a file the local server has.
        ImagePreviewActivity shown = open(ImagePreviewActivity.class, new Intent()
                .putExtra("url", server.baseUrl() + "/static/key.png").putExtra("title_1", "钥匙照片").putExtra("title_2", "交车"));
        assertEquals("钥匙照片", text(shown, R.id.header_tv_title_1));
        ImageView image = shown.findViewById(R.id.iv_image_preview_info);
        // the loading drawable is a bitmap too: the load has ended when the scale type is set
        waitFor(() -> image.getScaleType() == ImageView.ScaleType.FIT_XY, 10000);
        // A loaded image leaves the view without a click listener.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertFalse(image.hasOnClickListeners());

        // An address the server has no file for ends in a ColorDrawable, and the view gets a click
        // listener so a tap can retry.
        ImagePreviewActivity missing = open(ImagePreviewActivity.class, new Intent()
                .putExtra("url", server.baseUrl() + "/files/none.png"));
        ImageView none = missing.findViewById(R.id.iv_image_preview_info);
        waitFor(() -> none.getDrawable() instanceof ColorDrawable, 10000);
        assertTrue(none.hasOnClickListeners());
    }

    @Test
    public void splashAdCountsDownAndFunctionGuideEndsOnItsLastPage() {
        // The ad screen counts down by itself; the poll waits until its label reads 9跳过.
        SplashAd ad = open(SplashAd.class, new Intent());
        waitFor(() -> "9跳过".equals(text(ad, R.id.splash_ad_time_tv)), 5000);

        FunctionGuide guide = open(FunctionGuide.class, new Intent());
        View iknow = guide.findViewById(R.id.bt_iknow);
        // The pager's second page (index 1) shows bt_iknow. Back does not finish the guide there,
        // while the button does.
        assertEquals(View.GONE, iknow.getVisibility());
        ((ViewPager) guide.findViewById(R.id.iv_2)).setCurrentItem(1);
        assertEquals(View.VISIBLE, iknow.getVisibility());
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        iknow.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void valetOrderAwaitingPaymentThenRated() throws Exception {
        String mobile = "13900001702";
        // With an empty PrePayEntity and no login, tapping pay only toasts the not-logged-in
        // error.
        PrePay loggedOut = open(PrePay.class, new Intent().putExtra("prepay", new PrePayEntity()));
        click(loggedOut, R.id.prepay_bt);
        assertEquals("支付错误,您未登录", toast());

        // a valet order parked and brought back, now waiting for its fee
        login(mobile);
        // SecondDevice calls the local server as the same mobile number, so the test can create
        // and move an order without going through the app's screens.
        SecondDevice phone = new SecondDevice(server).as(mobile);
        phone.call("{\"action\":\"user.account.setInfo\",\"name\":\"陈先生\",\"sex\":1,\"carNo\":\"沪A12345\",\"carModel\":\"大众 帕萨特\"}");
        String orderId = phone.call("{\"action\":\"user.park.request\",\"lat\":31.2304,\"lng\":121.4737}").get("orderId").getAsString();
        // advanceOrder returns true while it moved the order. This empty loop steps it until it
        // stops, and then the handover code is submitted.
        while (server.advanceOrder(orderId)) {
            // the driver walks to the user
        }
        phone.call("{\"action\":\"user.park.submitCode\",\"code\":\"" + server.handoverCode(orderId) + "\"}");
        // Each loop steps the server until the order reaches the status the next call needs. The
        // order still holds 7 after the refused payment further down.
        while (server.orderStatus(orderId) != 3) {
            server.advanceOrder(orderId);
        }
        phone.call("{\"action\":\"user.take.request\",\"lat\":31.2304,\"lng\":121.4737}");
        while (server.orderStatus(orderId) != 7) {
            server.advanceOrder(orderId);
        }

        // the pay screen as the order reads it (charged by the hour): its button pays nothing
        Order_STATUS_1 order = JsonUtil.fromJson(phone.call("{\"action\":\"user.order.check\"}").get("data").toString(), Order_STATUS_1.class);
        // Copies the fields the pay screen reads from the server's current order into the extra it
        // is opened with.
        PrePayEntity fee = new PrePayEntity();
        fee.setConsumeType(order.getConsumeType());
        fee.setDuration(order.getDuration());
        fee.setOrderId(order.getOrderId());
        fee.setPrice(order.getPrice());
        fee.setTime(order.getTime());
        PrePay charged = open(PrePay.class, new Intent().putExtra("prepay", fee).putExtra("orderId", orderId));
        assertEquals(order.getPrice() + "元", text(charged, R.id.prepay_txt));
        // The latest dialog being unchanged after the tap shows that the button started nothing
        // for an order charged this way.
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        click(charged, R.id.prepay_bt);
        assertSame(shownBefore, ShadowDialog.getLatestDialog());
        // opened as if the order were free: the server refuses to mark an order that owes money as paid
        fee.setConsumeType(0);
        // With consumeType 0 the screen reads 包月免费 and its tap does send a request, shown by a new
        // dialog. The server answers with a message starting 订单需支付, the screen stays open and the
        // status stays 7.
        PrePay free = open(PrePay.class, new Intent().putExtra("prepay", fee).putExtra("orderId", orderId));
        assertEquals("包月免费", text(free, R.id.prepay_txt));
        click(free, R.id.prepay_bt);
        assertNotSame(shownBefore, ShadowDialog.getLatestDialog());
        waitFor(() -> toast() != null && toast().startsWith("订单需支付"), 10000);
        assertFalse(free.isFinishing());
        assertEquals(7, server.orderStatus(orderId));

        // paid (reported by the test itself), then rated
        String payment = phone.call("{\"action\":\"user.pay.appParkPreOrder\"}").getAsJsonObject("data").get("orderId").getAsString();
        // The test reports the payment to the server itself, which leaves an order the rating
        // screen can load.
        assertTrue(server.reportPayment(payment));
        JudgeOrder judge = open(JudgeOrder.class, new Intent());
        // Four stars and one tag. The server stores "4" and the comment as the typed text followed
        // by the tag's text in braces with a trailing space, for example 司机很准时{tag }.
        click(judge, R.id.star_imv_04);
        click(judge, R.id.judge_tv_01);
        ((EditText) judge.findViewById(R.id.judge_edit)).setText("司机很准时");
        click(judge, R.id.judge_bt);
        waitFor(judge::isFinishing, 10000);
        assertEquals("感谢您的评价", toast());
        assertEquals("4", server.orderRating(orderId)[0]);
        assertEquals("司机很准时{" + text(judge, R.id.judge_tv_01) + " }", server.orderRating(orderId)[1]);

        // nothing left to rate
        JudgeOrder again = open(JudgeOrder.class, new Intent());
        // A second rating screen finds nothing to rate: submitting shows the eecm string and the
        // screen stays open.
        click(again, R.id.judge_bt);
        waitFor(() -> app.getString(R.string.eecm).equals(toast()), 10000);
        assertFalse(again.isFinishing());
    }

    /**
     * Searches from the decor view, so the list is found however deeply the layout nests it.
     */
    private static RecyclerView recycler(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Depth-first search in pre-order. A view matches only if it is of the type and isShown,
     * meaning it and every ancestor are visible and attached, so lists on hidden tabs are passed
     * over. Returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
