/*
 * Requests an Alipay pre-order from the server for one of several purchase kinds, then runs the
 * Alipay SDK payment and reports each stage through an IPayPreOrder callback. Each public entry
 * point first calls isSupportPay, which checks login. It then builds a request object and passes
 * that object's params to initPreOrder, which posts them and forwards either the parsed
 * AliPayEntity or an error code and message. When the server asks for payment, the SDK's pay call
 * runs on a new thread. Its result string is posted to a PayHandler built on the calling thread,
 * which publishes a PayEvent and calls onPaySuccess. mContext must be an Activity, because it is
 * cast to one for PayTask.
 */
package com.jy.carkeyuser.ui.preorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.AliPayEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.PayResult;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.AliPayRet;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.http.apirequest.AlipayRequest;
import com.jy.carkeyuser.connection.http.apirequest.BleAliPayPreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.CarKeyParkingAlipayRequest;
import com.jy.carkeyuser.connection.http.apirequest.CarKeySelfParkingAlipayRequest;
import com.jy.carkeyuser.connection.http.apirequest.CloudParkingAlipayRequest;
import com.jy.carkeyuser.connection.http.apirequest.FreedomPriceAlipayRequest;
import com.jy.carkeyuser.connection.http.apirequest.OldSaleParkAlipayRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SaleParkAlipayRequest;
import com.jy.carkeyuser.connection.http.apirequest.VipAliPreOrderRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.RequestParams;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.event.PayEvent;
import com.jy.carkeyuser.ui.event.PayEventParam;
import com.jy.carkeyuser.ui.preorder.data.PreOrderData;
import com.jy.carkeyuser.ui.preorder.data.ServiceAreaPreOrderData;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;

public class AliPreOrder extends BasePreOrder {
    private static final int SDK_CHECK_FLAG = 10002;
    /**
     * Message code that the pay threads put on the SDK result, and the only case PayHandler's
     * switch acts on.
     */
    private static final int SDK_PAY_FLAG = 10001;

    public AliPreOrder(Context mContext) {
        super(mContext);
    }


    /**
     * Posts params to the API URL and turns the reply into exactly one callback call. A transport
     * error gives code -1 with the network_fail string. A reply that fails ApiChecker gives the
     * server's code and message, or -1 and a default message when nothing could be parsed. The
     * progress dialog is closed on both paths before the callback runs, and a null callback is
     * tolerated.
     */
    private void initPreOrder(RequestParams params, final onNetworkCallback callback) {
        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts; onFailure and onSuccess both close it first.
                XLUtils.CPDShow(mContext, "正在准备支付");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                XLUtils.CPDClose();
                if (callback != null) {
                    callback.onFailure(-1, mContext.getResources().getString(R.string.network_fail));
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                XLUtils.CPDClose();
                // If the body is not valid JSON for AliPayRet, result can be null, which the else
                // branch below handles.
                AliPayRet result = JsonUtil.fromJson(responseInfo.result, AliPayRet.class);
                if (ApiChecker.checkIsOk(result)) {
                    AliPayEntity aliPayEntity = result.getData();
                    if (callback != null) {
                        callback.onSuccess(aliPayEntity);
                    }
                } else {
                    String msg = "获取失败";
                    int code = -1;
                    // A null result keeps the default message and code -1, so callers always get a
                    // non-empty message.
                    if(result!=null){
                        msg = result.getMsg();
                        code = result.getCode();
                    }
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            }
        });
    }

    /**
     * Picks the request subclass from preOrderData's payType, compared ignoring case, so payType
     * must not be null. For example, "garage" with channel -1 selects FreedomPriceAlipayRequest
     * carrying the price and coupon. "garage" with any other channel selects
     * SaleParkAlipayRequest. Any unmatched payType falls back to CarKeyParkingAlipayRequest. It
     * returns without any callback when isSupportPay fails, which has already shown a toast and,
     * if not logged in, opened Login.
     */
    public void aliPay(PreOrderData preOrderData, final IPayPreOrder<String> order) {
        if (!isSupportPay(PreOrderType.AliPreOrder)) {
            return;
        }
        String token = SPFUtils.init(mContext).getString("token");
        // Created here on the calling thread so that the worker thread's result message is handled
        // back on it; that thread therefore needs a Looper.
        final PayHandler handler = new PayHandler(order);

        AlipayRequest request = null;
        String payType = preOrderData.getPayType();
        if (payType.equalsIgnoreCase("self-parking")) {
            request = new CarKeySelfParkingAlipayRequest();
        } else if (payType.equalsIgnoreCase("yunPark")) {
            request = new CloudParkingAlipayRequest();
        } else if (payType.equalsIgnoreCase("oldgarage")) {
            OldSaleParkAlipayRequest oldSaleParkAlipayRequest = new OldSaleParkAlipayRequest();
            oldSaleParkAlipayRequest.setPackageGuid(preOrderData.getPackageGuid())
                    .setBuyType(preOrderData.getBuyType()).setStartDate(preOrderData.getStartDate()).setEndDate(preOrderData.getEndDate());
            request = oldSaleParkAlipayRequest;
        } else if (payType.equalsIgnoreCase("garage")) {
            // Channel -1 selects the floating-price request, which sends the coupon id as is. The
            // monthly branch sets a coupon only when one is present.
            if (preOrderData.getChannel() == -1) {//浮动价
                FreedomPriceAlipayRequest freedomPriceAlipayRequest = new FreedomPriceAlipayRequest();
                freedomPriceAlipayRequest.setStartDate(preOrderData.getStartDate()).setEndDate(preOrderData.getEndDate()).setPackageGuid(preOrderData.getPackageGuid())
                        .setPrice(preOrderData.getPrice()).setCouponId(preOrderData.getCouponId());
                request = freedomPriceAlipayRequest;
            } else {//专车包月
                SaleParkAlipayRequest saleParkAlipayRequest = new SaleParkAlipayRequest();
                saleParkAlipayRequest.setPackageGuid(preOrderData.getPackageGuid()).setBuyType(preOrderData.getBuyType()).setStartDate(preOrderData.getStartDate()).setGaragePackageItemGuid(preOrderData
                .getGaragePackageItemGuid());
                String couponId = preOrderData.getCouponId();
                if (!StringUtils.isNullOrEmpty(couponId)) {
                    saleParkAlipayRequest.setCouponId(couponId);
                }
                request = saleParkAlipayRequest;
            }
        } else {
            //门禁、智能车位
            request = new CarKeyParkingAlipayRequest();
        }
        // Every request kind gets the stored token and key info only after branching, so new
        // branches need not set them.
        request.setToken(token, RequestKeyInfoAccessor.getKeyInfo(mContext));
        initPreOrder(request.buildRequestParams(), new onNetworkCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (order != null) {
                    order.onPreFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(final AliPayEntity aliPayEntity) {
                // The order id is reported before any payment starts. With isNoPay the SDK is
                // never called and onPreNoPaySuccess follows, with no PayEvent published on this
                // path.
                final String orderId = aliPayEntity.getOrderId();
                if (order != null) {
                    order.onPreSuccess(orderId);
                }
                if (aliPayEntity.isNoPay()) {
                    if (order != null) {
                        order.onPreNoPaySuccess();
                    }
                } else {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the user finishes or leaves the Alipay
                            // flow, which is why it runs on its own thread rather than in the
                            // network callback.
                            PayTask alipay = new PayTask((Activity) mContext);
                            String result = alipay.pay(aliPayEntity.getOrderInfo(), true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Hands the raw SDK result string to PayHandler for parsing and event
                            // publishing.
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });

    }

    /**
     * Same flow as aliPay, but with a fixed BleAliPayPreOrderRequest that carries only the token
     * and key info. It has no no-pay branch, so every successful pre-order launches the SDK.
     */
    public void doBLEPreOrder(final IPayPreOrder<String> order) {
        if (!isSupportPay(PreOrderType.AliPreOrder)) {
            return;
        }
        String token = SPFUtils.init(mContext).getString("token");
        final PayHandler handler = new PayHandler(order);
        BleAliPayPreOrderRequest request = new BleAliPayPreOrderRequest();
        request.setToken(token, RequestKeyInfoAccessor.getKeyInfo(mContext));
        initPreOrder(request.buildRequestParams(), new onNetworkCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (order != null) {
                    order.onPreFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(final AliPayEntity aliPayEntity) {
                final String orderId = aliPayEntity.getOrderId();
                if (order != null) {
                    order.onPreSuccess(orderId);
                }
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask((Activity) mContext);
                        String result = alipay.pay(aliPayEntity.getOrderInfo(), true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * 购买vip
     *
     * @param preOrderData
     */
    public void doBuyVipAli(ServiceAreaPreOrderData preOrderData, final IPayPreOrder<HashMap<String, Object>> order) {

        // Returns silently, with no callback, when payment is not supported, when guid is empty,
        // or when a non-renewal has no activation date.
        if (!isSupportPay(PreOrderType.AliPreOrder)) {
            return;
        }
        String guid = preOrderData.getGuid();
        String activeDate = preOrderData.getActiveDate();
        String couponId = preOrderData.getCouponId();
        boolean renew = preOrderData.isRenew();
        if (StringUtils.isNullOrEmpty(guid) ) {
            return;
        }
        if (!renew) {//续费时无需生效时间
            if (StringUtils.isNullOrEmpty(activeDate)) {
                return;
            }
        }
        String token = SPFUtils.init(mContext).getString("token");
        final PayHandler handler = new PayHandler(order);
        VipAliPreOrderRequest request = new VipAliPreOrderRequest();
        // Also sends the app version name along with the renewal flag, guid and activation date;
        // activeDate may be empty for a renewal.
        request.setToken(token, RequestKeyInfoAccessor.getKeyInfo(mContext)).setIsRenew(renew).setGuid(guid).setActiveDate(activeDate).setVersion(XLUtils.getVersionName(mContext));
        // The literal text "null", in any case, is treated as no coupon as well.
        if (!TextUtils.isEmpty(couponId) && !couponId.equalsIgnoreCase("null")) {//优惠券有值
            request.setCouponId(couponId);
        }
        initPreOrder(request.buildRequestParams(), new onNetworkCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (order != null) {
                    order.onPreFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(final AliPayEntity aliPayEntity) {
                // VIP purchases report the server's order map instead of an order id.
                HashMap<String, Object> orderData = aliPayEntity.getOrder();
                if (order != null) {
                    order.onPreSuccess(orderData);
                }
                // A payType of 0 means SDK payment is required. Any other value takes the no-pay
                // path, which publishes the same successful PayEvent that a 9000 SDK status would,
                // then calls onPreNoPaySuccess.
                if (aliPayEntity.getPayType() == 0) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask((Activity) mContext);
                            String result = alipay.pay(aliPayEntity.getOrderInfo(), true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {//免支付
                    PayEvent event = CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class);
                    PayEventParam eventParam = new PayEventParam();
                    eventParam.setSuccess(true);
                    eventParam.setData("");
                    event.registeAll(eventParam);
                    if (order != null) {
                        order.onPreNoPaySuccess();
                    }

                }
            }
        });

    }

    /**
     * Bridge from initPreOrder to each entry point, so every pre-order shares one request and
     * parsing path.
     */
    interface onNetworkCallback {
        void onFailure(int code, String msg);

        void onSuccess(AliPayEntity aliPayEntity);
    }

    /**
     * Turns the SDK result string into a PayEvent for app-wide listeners and then notifies the
     * caller's callback.
     */
    @SuppressLint("HandlerLeak")
    class PayHandler extends Handler {
        private IPayPreOrder iPayPreOrder;

        public PayHandler(IPayPreOrder iPayPreOrder) {
            this.iPayPreOrder = iPayPreOrder;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    PayEvent event = CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class);
                    PayEventParam eventParam = new PayEventParam();
                    // Only status "9000" is published as success with empty data; every other
                    // status is published as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        eventParam.setSuccess(true);
                        eventParam.setData("");
                    } else {
                        eventParam.setSuccess(false);
                        if (TextUtils.equals(resultStatus, "8000")) {
                        }

                    }
                    // onPaySuccess is called for every status after the event is published, so the
                    // outcome is carried only by the PayEvent's success flag.
                    event.registeAll(eventParam);
                    if (iPayPreOrder != null) {
                        iPayPreOrder.onPaySuccess();
                    }
                    break;
                }
                default:
                    break;
            }

        }

    }
}
