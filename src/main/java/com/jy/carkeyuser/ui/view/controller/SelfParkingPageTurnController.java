/*
 * Turns self-parking actions into Android navigation from one parent activity: it opens login,
 * search, settings, exit details, web pages and map navigation, and sends the order-exit
 * broadcast. Screens started for a result use request codes 9005, 9006, 9007, 9009 and 9011, so
 * the parent's onActivityResult must tell them apart by these numbers. Web pages open XLWebView
 * with a url from H5Util.getUrl plus extras such as isBackVisible, ISCANBACK and orderId.
 */
package com.jy.carkeyuser.ui.view.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.business.entity.WebViewData;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.activity.SelfParkExitActivity;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.jump.JumpManager;
import com.jy.carkeyuser.ui.jump.params.MapNaviParam;
import com.jy.carkeyuser.ui.view.MidToast;

public class SelfParkingPageTurnController {

    /**
     * Serves both as the Context that builds each Intent and as the activity that starts it, so
     * results come back to it.
     */
    private Activity parentPage;                    // 父activity

    public SelfParkingPageTurnController(Activity parent) {
        parentPage = parent;
    }

    /**
     * 跳转到拨打电话
     */
    public void turnCallPhone(String phone) {
        try {
            // A null phone gives "tel:null". ACTION_CALL dials at once and needs the CALL_PHONE
            // permission. A refused permission opens the dialer instead; any other failure is only printed.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            parentPage.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
            try {
                parentPage.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播离场完成
     */
    public void turnExitFinishBroadcase() {
        // Sent without a target package, unlike turnExitParkingBroadcase, so any receiver
        // registered for this action gets it; it carries isExitFinish true and no order.
        Intent intent = new Intent();
        intent.setAction("selfpark.order.exit");
        Bundle b = new Bundle();
        b.putBoolean("isExitFinish", true);
        intent.putExtras(b);
        parentPage.sendBroadcast(intent);
    }

    /**
     * 跳转到离场详情
     */
    public void turnExitParking(SelfParkOrderInfo order) {
        Intent intent = new Intent(parentPage, SelfParkExitActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("selfParkOrderInfo", order);
        intent.putExtras(b);
        // The result reaches the parent's onActivityResult with request code 9007.
        parentPage.startActivityForResult(intent, 9007);
    }

    /**
     * 跳转到离场详情的广播形式
     */
    public void turnExitParkingBroadcase(SelfParkOrderInfo order) {
        Intent intent = new Intent();
        intent.setAction("selfpark.order.exit");
        Bundle b = new Bundle();
        b.putSerializable("selfParkOrderInfo", order);
        // Same action as turnExitFinishBroadcase; isExitFinish false plus the attached order sets
        // it apart, and setPackage limits delivery to receivers in this app.
        b.putBoolean("isExitFinish", false);
        intent.putExtras(b);
        intent.setPackage(parentPage.getPackageName());
        parentPage.sendBroadcast(intent);
    }

    /**
     * Opens the pms-out page for an order with the back button hidden and no result expected.
     */
    public void turnH5PMSPayOk(String orderId) {
        Intent intent = new Intent(parentPage, XLWebView.class);
        intent.putExtra("url", H5Util.getUrl("pms-out.html"));
        intent.putExtra("isBackVisible", false);
        intent.putExtra("orderId", orderId);
        parentPage.startActivity(intent);
    }

    /**
     * 跳到H5支付页面
     */
    public void turnH5Pay(String orderId) {
        Intent intent = new Intent(parentPage, XLWebView.class);
        // The pay type appears in both the url query and orderPayType; turnH5PayForCloudPMS uses
        // yunPark instead, shows the back button and uses another loadingType and request code
        // 9011.
        intent.putExtra("url", H5Util.getUrl("payment.html?payType=self-parking"));
        intent.putExtra("isFromOrder", true);
        intent.putExtra("ISCANBACK", true);
        intent.putExtra("orderPayType", "self-parking");
        intent.putExtra("isBackVisible", false);
        intent.putExtra("orderId", orderId);
        intent.putExtra("loadingType", 4);
        // Request code 9006 lets the parent tell a self-parking payment result from the cloud one
        // with 9011.
        parentPage.startActivityForResult(intent, 9006);
    }

    public void turnH5PayForCloudPMS(String orderId) {
        Intent intent = new Intent(parentPage, XLWebView.class);
        intent.putExtra("url", H5Util.getUrl("payment.html?payType=yunPark"));
        intent.putExtra("isFromOrder", true);
        intent.putExtra("ISCANBACK", true);
        intent.putExtra("orderPayType", "yunPark");
        intent.putExtra("isBackVisible", true);
        intent.putExtra("orderId", orderId);
        intent.putExtra("loadingType", 6);
        parentPage.startActivityForResult(intent, 9011);
    }

    public void turnIntroduction() {
        Intent intent = new Intent(parentPage, XLWebView.class);
        intent.putExtra("url", H5Util.getUrl("self-parking-introduction.html"));
        intent.putExtra("isBackVisible", true);
        parentPage.startActivity(intent);
    }

    public void turnUsuallyChange(View view, int nextPage) {
    }

    /**
     * 跳转到登陆页面
     */
    public void turnLogin() {
        Intent intent = new Intent(parentPage, Login.class);
        // isFromMainnew is set to true for the login screen, and the result returns with request
        // code 9009.
        intent.putExtra("isFromMainnew", true);
        parentPage.startActivityForResult(intent, 9009);
    }

    /**
     * 跳转到导航
     */
    public void turnNavigation(double endLatitude, double endLongitude) {

        // The start point is the last location held by the application object, not a fresh fix;
        // when none is stored, only the parking_controller message is shown and no navigation
        // starts.
        AMapLocation currentCarPark = CarKeyApplication.getInstance().getaMapLocation();
        if (currentCarPark != null) {
            MapNaviParam param = new MapNaviParam();
            param.startLat = currentCarPark.getLatitude();
            param.startLng = currentCarPark.getLongitude();
            param.endLat = endLatitude;
            param.endLng = endLongitude;
            JumpManager.jump(parentPage, param);
        } else {
            MidToast.makeText(parentPage, parentPage.getResources().getString(R.string.parking_controller),
                    0).show();
        }
    }

    /**
     * 跳转到详情界面
     */
    public void turnParkingDetail(String object_data) {
        // The raw object_data string is wrapped in WebViewData and passed as the serializable
        // extra object, next to the service-area details url.
        WebViewData data = new WebViewData();
        data.setObject_data(object_data);
        Intent intent = new Intent(parentPage, XLWebView.class);
        intent.putExtra("url",
                H5Util.getUrl("monthly-service.html?mode=self-parking#service-area-details"));
        intent.putExtra("ISCANBACK", true);
        intent.putExtra("isBackVisible", true);
        Bundle b = new Bundle();
        b.putSerializable("object", data);
        intent.putExtras(b);
        parentPage.startActivity(intent);
    }

    /**
     * 跳转到设置界面
     */
    public void turnSetInfo() {
        Intent intent = new Intent(parentPage, SetInfo.class);
        parentPage.startActivity(intent);
    }

    /**
     * 跳转到搜索界面
     */
    public void turnTopSearch() {
        Intent intent = new Intent(parentPage, SearchPosition.class);
        // The search screen's result comes back with request code 9005.
        parentPage.startActivityForResult(intent, 9005);
    }

}
