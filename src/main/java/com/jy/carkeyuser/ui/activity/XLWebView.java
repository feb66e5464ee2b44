/*
 * Hosts a web page inside a WebView screen and connects it to native navigation, sharing and
 * payment. Init reads the intent extras, registers the hybrid bridge modules, sets up the pay
 * module and then loads the requested URL. Payments start through the Ali/WX pre-order helpers or
 * the pay module. Their outcome is either handled in a callback or picked up later by
 * checkPayResult, which onResume calls and which reads results from the application's PayEvent.
 * The fields orderId, payOrder and loadingType are shared between the payment callbacks and the
 * follow-up pages, which are new instances of this same activity started with extras.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelio.hybrid.HybridManager;
import com.dalbelio.module.pay.CarkeyPayModuleCore;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.business.entity.WebViewData;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.moduleutils.CKUserAppSystemUtils;
import com.jy.carkeyuser.moduleutils.CKUserBusinessUtils;
import com.jy.carkeyuser.moduleutils.CKUserConfigUtils;
import com.jy.carkeyuser.moduleutils.CKUserMapUtils;
import com.jy.carkeyuser.moduleutils.CKUserNavBarUtils;
import com.jy.carkeyuser.moduleutils.CKUserPayUtils;
import com.jy.carkeyuser.moduleutils.CKUserShareUtils;
import com.jy.carkeyuser.moduleutils.CKUserUIViewUtils;
import com.jy.carkeyuser.moduleutils.CKUserUtils;
import com.jy.carkeyuser.share.ShareUtils;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.event.PayEvent;
import com.jy.carkeyuser.ui.event.PayEventParam;
import com.jy.carkeyuser.ui.intf.ITcpReciver;
import com.jy.carkeyuser.ui.preorder.AliPreOrder;
import com.jy.carkeyuser.ui.preorder.IPayPreOrder;
import com.jy.carkeyuser.ui.preorder.IPreOrder;
import com.jy.carkeyuser.ui.preorder.WXPreOrder;
import com.jy.carkeyuser.ui.preorder.data.PreOrderData;
import com.jy.carkeyuser.ui.preorder.data.ServiceAreaPreOrderData;
import com.jy.carkeyuser.ui.view.TopSwitchBtn;
import com.jy.carkeyuser.ui.view.web.XLWebKitView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * The layout comes from the ContentView annotation. Fields marked ViewInject are bound from that
 * layout, and onClick is wired to the five ids listed in its OnClick annotation.
 */
@ContentView(R.layout.activity_webview)
public class XLWebView extends CKBase implements ITcpReciver {
    @ViewInject(R.id.main_top_right_imv)
    ImageView main_top_right_imv;

    @ViewInject(R.id.switch_group)
    LinearLayout switch_group;
    @ViewInject(R.id.garageMonth)
    TopSwitchBtn garageMonth;
    @ViewInject(R.id.parking_service)
    TopSwitchBtn parking_service;

    @ViewInject(R.id.main_top_rl)
    RelativeLayout main_top_rl;

    @ViewInject(R.id.main_top_left)
    ImageView main_top_left;
    @ViewInject(R.id.main_top_mid)
    TextView main_top_mid;
    @ViewInject(R.id.main_top_right)
    TextView main_top_right;
    /**
     * Not injected; Init builds it around xl_webview and the title views, so it is null until Init
     * runs.
     */
    XLWebKitView xlWebKitWeb;

    @ViewInject(R.id.xl_webview)
    WebView xl_webview;

    /**
     * Init loads a local error asset into this view; setErrorVisible hides it.
     */
    @ViewInject(R.id.error_webview)
    WebView error_webview;

    @ViewInject(R.id.progress_bar)
    View progress_View;

    /**
     * True when the intent asks for it; the title bar is hidden and every finish through close
     * uses the slide-up exit animation.
     */
    private boolean isshowpark = false;

    private boolean isShowHelp;

    private boolean isMyCoupons;

    private WebViewData wViewData;

    /**
     * Gates close() from finishing once web history is no longer used; Init clears it when the
     * back arrow is hidden.
     */
    boolean enableBack = true;

    /**
     * These two flags choose which PayEvent tag checkPayResult consumes and what doCKPay does on
     * success; both may be true, and then both paths run.
     */
    boolean isBuyMonthly;
    boolean isFromOrder;

    private CarkeyPayModuleCore payModuleCore;

    private AliPreOrder aliPreOrder;

    private WXPreOrder wxPreOrder;

    /**
     * Only when this is true and shareEntity is non-null does a tap on the top-right image start a
     * share.
     */
    private boolean turn2Share = false;

    private boolean isBackVisible;
    /**
     * When true, close() walks back through the WebView history before it finishes the screen.
     */
    private boolean isCanBack;
    /**
     * Starts from the intent extra and is overwritten by pre-order callbacks; it is then passed on
     * to the orders page, the pms-out page and the selected monthly card preference.
     */
    String orderId;
    String orderPayType;
    /**
     * Cleared before each VIP purchase and on every activity result, and filled from the pre-order
     * info; skipAddressForMonthlyPaySuccess forwards it to the result page.
     */
    String payOrder;

    /**
     * 1:月服务, 2:车位
     */
    int loadingType;

    private ShareEntity shareEntity;

    /**
     * Marks the card data as needing an update. On the parking-space tab (loadingType 2), it
     * stores orderId as the selected monthly card, returns result 9012 and finishes. Otherwise it
     * steps back two history entries and opens the payment result page, but only if the WebView
     * has history.
     */
    final void gobackSuccessVip() {
        CarKeyApplication.getInstance().setIsUpdateCard(true);
        if (loadingType == 2) {
            SPFUtils.init(this).putString("selected.monthly.card", orderId);
            setResult(9012);
            finish();
            return;
        }
        if (xl_webview != null && xl_webview.canGoBack()) {
            xl_webview.goBackOrForward(-2);
            skipAddressForMonthlyPaySuccess();
        }
    }

    /**
     * CKPay 初始化
     */
    private void initCKPay() {
        // HTTPS is turned on only when the environment tag is "pro", compared case-insensitively.
        payModuleCore = new CarkeyPayModuleCore(this);
        if (AppEnvironment.getEvnTag().equalsIgnoreCase("pro")) {
            payModuleCore.setIsHttps(true);
        }
        payModuleCore.setWxPayAppId("YOUR_WX_APP_ID");
        // If the version lookup throws, the trace is printed and init still runs, but without the
        // registered API URL, version and channel.
        try {
            payModuleCore.registerParam(AppEnvironment.getInstance().getApiUrl(), XLUtils.getVersionName(this), XLUtils.getMataChannelID(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        payModuleCore.init();
    }

    /**
     * Each bridge module receives this activity and the WebView. The NavBar module also receives
     * the back arrow and the title view, so the page can change them. Because this runs in Init
     * before the first page load, the modules exist before page scripts start.
     */
    private void initHybrid() {
        HybridManager.getInstance().init(this, xl_webview, "AppFunctions");
        HybridManager.getInstance().addHybrid("SystemUtil", new CKUserAppSystemUtils(this, xl_webview));
        HybridManager.getInstance().addHybrid("Business", new CKUserBusinessUtils(this, xl_webview));
        HybridManager.getInstance().addHybrid("Map", new CKUserMapUtils(this, xl_webview));
        HybridManager.getInstance().addHybrid("UIView", new CKUserUIViewUtils(this, xl_webview));
        HybridManager.getInstance().addHybrid("Share", new CKUserShareUtils(this, xl_webview));
        HybridManager.getInstance().addHybrid("NavBar", new CKUserNavBarUtils(this, xl_webview, main_top_left, main_top_mid));
        HybridManager.getInstance().addHybrid("Config", new CKUserConfigUtils(this, xl_webview));
        HybridManager.getInstance().addHybrid("Pay", new CKUserPayUtils(this, xl_webview));
        HybridManager.getInstance().addHybrid("User", new CKUserUtils(this, xl_webview));
    }

    /**
     * Opens another instance of this screen with the explanation page, the app version added as a
     * query parameter, and a fixed title passed through extras.
     */
    private void jumpBuyVipExplanation() {
        Intent intent = new Intent(this, XLWebView.class);
        intent.putExtra("url", H5Util.getUrl("monthly-point-tips.html") + "?version=" + XLUtils.getVersionName(this));
        intent.putExtra("ISSETTINGTITLE", true);
        intent.putExtra("SETTINGTITLE", "包月功能说明");
        toActivity(intent);
    }

    private void jumpMyCouponsExplanation() {
        Intent intent = new Intent(this, XLWebView.class);
        intent.putExtra("url", H5Util.getUrl("my-coupons-rule.html"));
        toActivity(intent);
    }

    /**
     * Wraps payOrder in a WebViewData under the "object" extra, which the new instance's Init
     * reads back through setwViewData. When payOrder is null or empty, the data object is sent
     * without object_data.
     */
    private void skipAddressForMonthlyPaySuccess() {
        Intent intent = new Intent(this, XLWebView.class);
        intent.putExtra("url", H5Util.getUrl("monthly-payment-result.html"));
        Bundle bundle = new Bundle();
        WebViewData data = new WebViewData();
        if (!StringUtils.isNullOrEmpty(payOrder)) {
            data.setObject_data(payOrder);
        }
        bundle.putSerializable("object", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    void Init() {
        // The bridge and the pay module are set up before any extras are read or a page is loaded.
        initHybrid();

        initCKPay();

        if (getIntent().getBooleanExtra("isshowpark", false)) {
            main_top_rl.setVisibility(View.GONE);
            isshowpark = true;
        }

        // The tab switch is only configured when a login token is stored. Without a token,
        // switch_group keeps its layout visibility.
        if (!StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("token"))) {
            if (getIntent().getBooleanExtra("FromBaoYue", false)) {
                switch_group.setVisibility(View.VISIBLE);
                main_top_right.setVisibility(View.VISIBLE);
                main_top_right.setText("已购");
                main_top_right.setTextColor(getResources().getColor(R.color.theme_color));
                main_top_right.setBackgroundResource(R.drawable.shape_et_bg_gray);

                parking_service.setActive(false);
                garageMonth.setActive(true);
            } else {
                switch_group.setVisibility(View.GONE);
            }
        }
        main_top_mid.setText("");

        // Reset first, then filled only when the "object" extra is present.
        wViewData = null;
        main_top_left.setImageResource(R.drawable.ic_back);

        String url = getIntent().getStringExtra("url");

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("object") != null) {
                setwViewData((WebViewData) getIntent().getExtras().getSerializable("object"));
            }
        }

        // Remote WebView debugging is turned on only in the "dev" environment and on API 19 or
        // later, where this static method exists.
        if (AppEnvironment.getEvnTag().equalsIgnoreCase("dev")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        isCanBack = getIntent().getBooleanExtra("ISCANBACK", false);
        isBuyMonthly = getIntent().getBooleanExtra("isBuyMonthly", false);
        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
        orderPayType = getIntent().getStringExtra("orderPayType");
        isBackVisible = getIntent().getBooleanExtra("isBackVisible", true);
        isShowHelp = getIntent().getBooleanExtra("isShowHelp", false);
        isMyCoupons = getIntent().getBooleanExtra("isMyCoupons", false);

        orderId = getIntent().getStringExtra("orderId");
        // Defaults to -1 when absent, meaning neither tab. gobackSuccessVip then takes the history
        // path, and doCKPay stores orderId rather than payInfo.
        loadingType = getIntent().getIntExtra("loadingType", -1);

        // Hiding the back arrow also turns off enableBack, so close() can no longer finish the
        // screen once history is used up.
        if (isBackVisible) {
            main_top_left.setVisibility(View.VISIBLE);
        } else {
            main_top_left.setVisibility(View.GONE);
            setBackEnable(false);
        }


        // These named JavaScript interfaces are removed from the WebView before xlWebKitWeb loads
        // the first page.
        xl_webview.removeJavascriptInterface("accessibility");
        xl_webview.removeJavascriptInterface("accessibilityTraversal");

        xl_webview.removeJavascriptInterface("searchBoxJavaBridge_");

        // The wrapper receives the title, back, right text, progress and error views so it can
        // update them while pages load; init must be called before loadPage.
        xlWebKitWeb = new XLWebKitView(this, xl_webview, main_top_mid, main_top_left, main_top_right, progress_View, error_webview);

        xlWebKitWeb.init();
        xlWebKitWeb.loadPage(url);

        error_webview.loadUrl("file:///android_asset/error.html");
    }

    /**
     * The AliPreOrder helper is created on first use and reused afterwards. Order completion goes
     * to checkPayResult. A no-payment success finishes the VIP flow only for pay types "oldgarage"
     * or "garage", compared case-insensitively. A null or empty order id keeps the previous
     * orderId.
     */
    public void aliPay(final PreOrderData data) {
        if (aliPreOrder == null) {
            aliPreOrder = new AliPreOrder(this);
        }
        aliPreOrder.aliPay(data, new IPayPreOrder<String>() {
            @Override
            public void onPaySuccess() {
                checkPayResult();
            }

            @Override
            public void onPreFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void onPreNoPaySuccess() {
                String payType = data.getPayType();
                if (payType.equalsIgnoreCase("oldgarage") || payType.equalsIgnoreCase("garage")
                        ) {
                    gobackSuccessVip();
                }
            }

            @Override
            public void onPreSuccess(String orderId) {
                if (!StringUtils.isNullOrEmpty(orderId)) XLWebView.this.orderId = orderId;
            }
        });
    }

    /**
     * For each flag that is set, it reads the PayEvent parameter under its tag. Marking the tag
     * processed stops the next onResume from showing the same result again. When no parameter
     * exists for a tag, nothing happens for that flag.
     */
    public void checkPayResult() {
        XLUtils.CPDClose();
        if (isFromOrder) {
            PayEventParam eventParam = CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class).getParam("pay_webview_order");
            if (eventParam != null) {
                CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class).markTagProcessed("pay_webview_order");
                if (eventParam.isSuccess()) {
                    showPayOk();
                } else {
                    XLUtils.createDialog_only1(this, "未支付成功,请重新支付", "支付失败", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }

        if (isBuyMonthly) {
            PayEventParam eventParam = CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class).getParam("pay_webview_buyvip");
            if (eventParam != null) {
                CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class).markTagProcessed("pay_webview_buyvip");
                if (eventParam.isSuccess()) {
                    gobackSuccessVip();
                } else {
                    XLUtils.createDialog_only1(this, "未支付成功,请重新支付", "支付失败", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * With isCanBack set and history available: the full service list page finishes the screen;
     * the garages page switches the tab highlight back to the service tab and goes back; any other
     * page simply goes back. Example: with isCanBack false, history is ignored and the screen
     * finishes, provided enableBack is still true.
     */
    public void close() {
        if (isCanBack && xl_webview.canGoBack()) {
            if (H5Util.getUrl("monthly-service.html#service-list-full").equals(xl_webview.getUrl())) {
                finish();
                if (isshowpark) {
                    overridePendingTransition(0, R.anim.webview_push_up_out);
                }
            } else if (H5Util.getUrl2("garages").equals(xl_webview.getUrl())) {
                garageMonth.setActive(false);
                parking_service.setActive(true);
                xl_webview.goBack();
            } else {
                xl_webview.goBack();
            }
            return;
        }
        if (enableBack) {
            finish();
            if (isshowpark) {
                overridePendingTransition(0, R.anim.webview_push_up_out);
            }
        }
    }

    /**
     * Clearing payOrder first ensures that a failed purchase cannot forward the order text from an
     * earlier purchase to the result page.
     */
    public void doBuyVipAli(ServiceAreaPreOrderData sp) {
        payOrder = null;
        if (aliPreOrder == null) {
            aliPreOrder = new AliPreOrder(this);
        }
        aliPreOrder.doBuyVipAli(sp, new IPayPreOrder<HashMap<String, Object>>() {
            @Override
            public void onPreSuccess(HashMap<String, Object> orderInfo) {
                // Stores the map's toString text, which is passed on as object_data of the result
                // page.
                payOrder = orderInfo.toString();
            }

            @Override
            public void onPaySuccess() {
                checkPayResult();
            }

            @Override
            public void onPreFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void onPreNoPaySuccess() {
                gobackSuccessVip();
            }
        });

    }

    /**
     * The WeChat callback type has no onPaySuccess, so a completed payment is only seen later,
     * when onResume calls checkPayResult.
     */
    public void doBuyVipWx(ServiceAreaPreOrderData sp) {
        payOrder = null;
        if (wxPreOrder == null) {
            wxPreOrder = new WXPreOrder(this);
        }
        wxPreOrder.doBuyVipWx(sp, new IPreOrder<HashMap<String, Object>>() {

            @Override
            public void onPreSuccess(HashMap<String, Object> param) {
                payOrder = param.toString();
            }

            @Override
            public void onPreNoPaySuccess() {
                gobackSuccessVip();
            }

            @Override
            public void onPreFailure(int code, String msg) {
                toast(msg);
            }
        });
    }

    public void doCKPay(String args) {
        // The token and key are registered again on every call, so the pay module uses the login
        // stored at that moment.
        payModuleCore.registerTokenKey(SPFUtils.init(this).getString("token"), SPFUtils.init(this).getString("sp_key"));
        payModuleCore.doPay(args, new IPayCallback() {
            @Override
            public void onPreSuccess(String orderId, String payInfo) {
                // On the monthly service tab (loadingType 1), the pay info is kept for the result
                // page; otherwise the returned order id replaces orderId.
                if (loadingType == 1) {
                    payOrder = payInfo;
                } else {
                    XLWebView.this.orderId = orderId;
                }
            }

            @Override
            public void onPreFailure(int code, String payType) {
                // A positive code carries a message in the second parameter, which is shown as is.
                // Code -8 shows the unsupported pay type text. Zero and any other negative code
                // show the generic error.
                if (code > 0) {
                    toast(payType);
                } else if (code == -8) {
                    toast(getResources().getString(R.string.err_unsupport_pay_type));
                } else {
                    toast(getResources().getString(R.string.err_unknow_toast));
                }
            }

            @Override
            public void onPayResult(Context context, int resultStatus) {

                // Status 0 counts as paid, and both flags are checked independently. Any other
                // status shows the failure dialog on the callback's context.
                if (resultStatus == 0) {
                    if (isBuyMonthly) {
                        gobackSuccessVip();
                    }
                    if (isFromOrder) {
                        showPayOk();
                    }
                } else {
                    XLUtils.createDialog_only1(context, "未支付成功,请重新支付", "支付失败", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    public String getOrderId() {
        return orderId;
    }

    public WebViewData getwViewData() {
        return wViewData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, whatever the request or result code.
        payOrder = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request 9004 with RESULT_OK reloads the current page; other codes are
                // ignored.
                case 9004:
                    if (xl_webview != null) {
                        xl_webview.reload();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The back key follows the same history and enableBack rules as the back arrow.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    @OnClick({R.id.main_top_right, R.id.main_top_left, R.id.main_top_right_imv, R.id.parking_service,
            R.id.garageMonth})
    public void onClick(View view) {
        switch (view.getId()) {
            // The top-right image serves several roles. The three checks are independent, so more
            // than one action can run on a single tap.
            case R.id.main_top_right_imv:
                if (isBuyMonthly) {
                    jumpBuyVipExplanation();
                }
                if (isMyCoupons) {
                    jumpMyCouponsExplanation();
                }
                if (turn2Share && shareEntity != null) {
                    share(shareEntity);
                }
                break;
            case R.id.main_top_right:// 已购服务列表
                // Opens the purchased list in a new instance with history navigation and
                // monthly-buy handling on. FromBaoYue is false there, so its tab switch stays
                // hidden.
                Intent intent = new Intent(XLWebView.this, XLWebView.class);
                intent.putExtra("FromBaoYue", false);
                intent.putExtra("ISCANBACK", true);
                intent.putExtra("isBuyMonthly", true);
                intent.putExtra("url", H5Util.getUrl("monthly-service.html#service-list-purchased"));
                toActivity(intent);
                break;
            case R.id.main_top_left:
                close();
                break;
            case R.id.parking_service:// 月服务
                garageMonth.setActive(false);
                parking_service.setActive(true);
                xl_webview.loadUrl(H5Util.getUrl("monthly-service.html#service-list-full"));
                // loadingType records the active tab so later payment callbacks know whether to
                // keep payInfo (1) or store the parking-space card (2).
                loadingType = 1;
                break;
            case R.id.garageMonth:
                parking_service.setActive(false);
                garageMonth.setActive(true);
                xl_webview.loadUrl(H5Util.getUrl2("garages"));
                loadingType = 2;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // payModuleCore is only created in Init, so the check covers a screen destroyed before
        // Init ran.
        if (payModuleCore != null)
            payModuleCore.destroy();
    }

    @Override
    public void onOtherDeviceLogin() {
        finish();
    }

    @Override
    protected void onResume() {
        // The payment apps return control to this activity, so results posted to the event manager
        // while it was in the background are handled here when it resumes.
        checkPayResult();
        super.onResume();
    }

    public void setBackEnable(boolean enableBack) {
        this.enableBack = enableBack;
    }

    public void setErrorVisible() {
        // Sets the error view to GONE.
        error_webview.setVisibility(View.GONE);
    }

    public void setShareContent(ShareEntity shareEntity, boolean isShowShare) {
        // The entity is stored before the visibility is applied, because setShareIconVisiablity
        // checks its preOrderId.
        this.shareEntity = shareEntity;
        setShareIconVisiablity(isShowShare);
    }

    /**
     * @param isShowShare 是否展示分享图标
     */
    public void setShareIconVisiablity(boolean isShowShare) {
        if (isShowShare) {
            main_top_right_imv.setVisibility(View.VISIBLE);
            // A non-empty preOrderId hides the icon even when showing was requested.
            if (shareEntity != null && !TextUtils.isEmpty(shareEntity.getPreOrderId())) {// preOrderId
                // 存在,界面不展示分享图标
                main_top_right_imv.setVisibility(View.GONE);
            } else {
                main_top_right_imv.setImageResource(R.drawable.ico_share);
            }
        } else {
            main_top_right_imv.setVisibility(View.GONE);
        }
    }

    /**
     * 控制标题右侧按钮是否可见
     */
    public void setTitleRightVisible(Object isVisible) {
        // Any value that is not a Boolean, null included, is handled the same as false.
        if (isVisible instanceof Boolean) {
            if ((Boolean) isVisible) {
                switch_group.setVisibility(View.VISIBLE);
                main_top_right.setVisibility(View.VISIBLE);
            } else {
                switch_group.setVisibility(View.GONE);
                main_top_right.setVisibility(View.GONE);
                main_top_right.setVisibility(View.GONE);
            }
        } else {
            switch_group.setVisibility(View.GONE);
            main_top_right.setVisibility(View.GONE);
            main_top_right.setVisibility(View.GONE);
        }
    }

    /**
     * 控制顶部切换栏是否显示
     */
    public void setTopTabShow(boolean isShow) {
        // The tab switch and the title text are shown one at a time, never both.
        if (isShow) {
            switch_group.setVisibility(View.VISIBLE);
            main_top_mid.setVisibility(View.GONE);
        } else {
            switch_group.setVisibility(View.GONE);
            main_top_mid.setVisibility(View.VISIBLE);
        }
    }

    public void setTurn2Share(boolean turn2Share) {
        this.turn2Share = turn2Share;
    }

    public void setwViewData(WebViewData wViewData) {
        this.wViewData = wViewData;
    }

    public void share(final ShareEntity shareEntity) {
        // The entity is kept so that later taps on the top-right image share the same content.
        this.shareEntity = shareEntity;
        ShareUtils.shareForInfoSetted(this, shareEntity);
    }

    public void showPayOk() {
        XLUtils.createDialog_only1(this, "支付成功", "支付成功", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The order pay type is compared case-insensitively. "parking" opens the latest
                // orders page with orderId; "yunPark" opens the pms-out page. In every case the
                // dialog's button finishes this screen with a fade.
                if (orderPayType.equalsIgnoreCase("parking")) {
                    Intent intent = new Intent(XLWebView.this, XLWebView.class);
                    intent.putExtra("url", H5Util.getUrl("orders.html#latest"));
                    intent.putExtra("ISCANBACK", true);
                    intent.putExtra("orderId", orderId);
                    toActivity(intent);
                } else if (orderPayType.equalsIgnoreCase("yunPark")) {
                    turnH5PMSPayOk();
                }
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }).show();
    }

    public void showTitleBar(boolean isShow) {
        if (isShow) {
            main_top_rl.setVisibility(View.VISIBLE);
        } else {
            main_top_rl.setVisibility(View.GONE);
        }
    }

    /**
     * The back arrow is hidden on the new page, which also turns off enableBack there.
     */
    public void turnH5PMSPayOk() {
        Intent intent = new Intent(this, XLWebView.class);
        intent.putExtra("url", H5Util.getUrl("pms-out.html"));
        intent.putExtra("isBackVisible", false);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 微信支付
     */
    public void wxPay(final PreOrderData data) {
        // Follows the same flow as aliPay, except that there is no onPaySuccess callback;
        // completion comes through checkPayResult on resume.
        if (wxPreOrder == null) {
            wxPreOrder = new WXPreOrder(this);
        }
        wxPreOrder.wxPay(data, new IPreOrder<String>() {
            @Override
            public void onPreSuccess(String orderId) {
                if (!StringUtils.isNullOrEmpty(orderId)) XLWebView.this.orderId = orderId;
            }

            @Override
            public void onPreNoPaySuccess() {
                String payType = data.getPayType();
                if (payType.equalsIgnoreCase("oldgarage")
                        || payType.equalsIgnoreCase("garage")
                        ) {
                    gobackSuccessVip();
                }
            }

            @Override
            public void onPreFailure(int code, String msg) {
                toast(msg);
            }
        });
    }
}
