/*
 * Routes payment requests from the web page to the hosting XLWebView screen. Request JSON is
 * parsed into order data, and the payment method picks which screen method runs on the UI thread.
 * freePayOK handles payments that need no checkout and either reports success on the current
 * screen or moves to the order list. Parse failures and unknown methods are printed or ignored,
 * and the page gets nothing back.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.PayUtils;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.preorder.data.PreOrderData;
import com.jy.carkeyuser.ui.preorder.data.ServiceAreaPreOrderData;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class CKUserPayUtils extends PayUtils {

    public CKUserPayUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public void pay(String json) {
        try {
            // Parsing errors or a null result end in the catch block below, so a bad request does
            // nothing.
            final PreOrderData data = JsonUtil.fromJson(json, PreOrderData.class);
            String paymentMethod = data.getPaymentMethod();
            // Only the exact strings "alipay" and "wxpay" start a payment; any other method, or
            // none, is ignored without notice.
            if (!StringUtils.isNullOrEmpty(paymentMethod)) {
                if (paymentMethod.equals("alipay")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((XLWebView) activity).aliPay(data);
                        }
                    });
                } else if (paymentMethod.equals("wxpay")) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((XLWebView) activity).wxPay(data);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dispatch as pay, but for the monthly-plan order type, which goes to the plan-buying
     * methods instead.
     */
    public void confirmMonthlyPay(String json) {
        try {
            LogUtils.e("payData===" + json);
            final ServiceAreaPreOrderData data = JsonUtil.fromJson(json, ServiceAreaPreOrderData.class);
            String paymentMethod = data.getPaymentMethod();
            if (!StringUtils.isNullOrEmpty(paymentMethod)) {
                if (paymentMethod.equals("alipay")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((XLWebView) activity).doBuyVipAli(data);
                        }
                    });
                } else if (paymentMethod.equals("wxpay")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((XLWebView) activity).doBuyVipWx(data);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the data the screen holds for the finished monthly payment, or "" if the activity is
     * not XLWebView or any step of the lookup fails.
     */
    public String getMonthlyPaymentSuccessInfo() {
        String info = "";
        try {
            info = ((XLWebView) activity).getwViewData().getObject_data();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * payType ignores case. "self-parking" and "yunPark" both show success on this screen.
     * "parking" replaces this screen with a new one on the latest-orders page and carries over the
     * current order id. Unknown types are ignored.
     */
    public void freePayOK(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object != null) {
                String payType = object.getString("payType");
                if (!StringUtils.isNullOrEmpty(payType)) {
                    if (payType.equalsIgnoreCase("self-parking")) {
                        ((XLWebView) activity).showPayOk();
                    } else if (payType.equalsIgnoreCase("parking")) {
                        Intent intent = new Intent(activity, XLWebView.class);
                        intent.putExtra("url", H5Util.getUrl("orders.html#latest"));
                        intent.putExtra("ISCANBACK", true);
                        intent.putExtra("orderId", ((XLWebView) activity).getOrderId());
                        activity.startActivity(intent);
                        // finish runs before overridePendingTransition so the custom animations
                        // apply to this exit and the new screen's entry.
                        activity.finish();
                        activity.overridePendingTransition(R.anim.all_emerge, R.anim.all_vanish);
                    } else if (payType.equalsIgnoreCase("yunPark")) {
                        ((XLWebView) activity).showPayOk();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw JSON through unparsed; unlike the other methods it checks the activity type
     * and silently does nothing for other screens.
     */
    public void doCKPay(final String json) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity instanceof XLWebView) {
                    ((XLWebView) activity).doCKPay(json);
                }
            }
        });

    }

}
