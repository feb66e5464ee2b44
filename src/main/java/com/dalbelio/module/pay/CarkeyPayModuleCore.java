/*
 * Carries out validated payments either directly or after confirmation on a detail screen. The
 * constructor registers a local broadcast receiver for the confirm action, which PayDetailActivity
 * sends. doPay runs the base checks, caches the request and its callbacks, and then either opens
 * PayDetailActivity or confirms at once. confirmPay builds the param and routes it to the wx or
 * ali pre-order object. destroy closes the detail screen and drops the receiver.
 */
package com.dalbelio.module.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.util.ConversionUtil;

/**
 * 车钥匙支付库的核心类，继承封装时的{@link BasePayModule}基类，通过支付详情页面{@link PayDetailActivity}与其进行穿透
 * 核心类通过{@link android.support.v4.content.LocalBroadcastManager}，接收详情页面的发包，
 * 进而执行确认支付
 */
public class CarkeyPayModuleCore extends BasePayModule {

    /**
     * Listens for the confirm action broadcast by PayDetailActivity; destroy unregisters it.
     */
    private ConfirmPayReceiver receiver = new ConfirmPayReceiver();

    /**
     * 缓存将要发生支付的传输对象
     */
    private PayProData payProData;
    /**
     * Both come from the latest doPay and are read by confirmPay, which may run later, when the
     * detail screen confirms.
     */
    protected IPayPreOrder iPayPreOrder;
    protected IPayCallback iPreOrderCallback;

    /**
     * 构造方法
     * @param context 上下文
     */
    public CarkeyPayModuleCore(Context context) {
        super(context);
        // Registration happens at construction, so destroy has to be called to release it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                new IntentFilter("com.dalbelio.paymodule.confirmpay"));
    }

    /**
     * 关闭支付详情界面
     */
    public void closePayDetail() {
        Intent intent = new Intent();
        intent.setAction("com.dalbelio.paymoudle.detail.finish");
        intent.putExtra("isFinish", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 确认支付
     * @param payType 交易方式，参考wx，ali说明
     */
    final void confirmPay(int payType) {
        // Builds the param from the cached request and routes types 0 and 1 to wx and 2 to ali;
        // any other type builds the param but starts nothing. With an IPayPreOrder the caller
        // receives the param; without one, the loading and detail flags are copied onto the
        // pre-order object, which then sends to getUrl() with the callback and access hook.
        String payparam = ConversionUtil.buildPayParam(payProData, payType);
        if (payType == 1 || payType == 0) {
            if (iPayPreOrder != null) {
                wxPreOrder.initPreOrder(payparam, iPayPreOrder);
            }else {
                wxPreOrder.setIsShowLoading(isShowLoading);
                wxPreOrder.setIsShowDetail(payProData.isShowDetail());
                wxPreOrder.initPreOrder(getUrl(), payparam, iPreOrderCallback, iPreOrderAccess);
            }
        }
        else if (payType == 2) {
            if (iPayPreOrder != null) {
                aliPreOrder.initPreOrder(payparam, iPayPreOrder);
            }else {
                aliPreOrder.setIsShowLoading(isShowLoading);
                aliPreOrder.setIsShowDetail(payProData.isShowDetail());
                aliPreOrder.initPreOrder(getUrl(), payparam, iPreOrderCallback, iPreOrderAccess);
            }
        }
    }

    @Override
    protected void doPay(PayProData payProData, IPayPreOrder iPayPreOrder, IPayCallback iCallback) {
        // Base validation runs first, so a request that throws leaves the previously cached
        // request in place.
        super.doPay(payProData, iPayPreOrder, iCallback);
        this.payProData = payProData;
        this.iPayPreOrder = iPayPreOrder;
        this.iPreOrderCallback = iCallback;
        // Writes the merged version and channelId back so the request that is passed on carries
        // them.
        payProData.setVersion(version);
        payProData.setChannelId(channelId);

        int payType = payProData.getPayType();

        // With a detail screen, payment waits for the confirm broadcast and uses the type chosen
        // there; without one, the request's own payType is used directly.
        if (payProData.isShowDetail()) {
            Intent intent = new Intent(mContext, PayDetailActivity.class);
            intent.putExtra("payProData", payProData);
            if (iPayPreOrder != null) {
                intent.putExtra("isPayPreOrder", true);
            }
            mContext.startActivity(intent);
        }else {
            confirmPay(payType);
        }
    }

    @Override
    public void destroy() {
        // Closes any open detail screen before the receiver is removed.
        closePayDetail();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    @Override
    public void sendPreOrderResult(int payType, String payResult, IPayCallback callback) {
        // Types 0 and 1 go to wx and 2 to ali; other types are ignored.
        if (payType == 1 || payType == 0) {
            wxPreOrder.sendPreOrderResult(payResult, callback);
        }
        else if (payType == 2) {
            aliPreOrder.sendPreOrderResult(payResult, callback);
        }
    }

    /**
     * 广播接收者，用于接收{@link PayDetailActivity}发过来的确认支付
     */
    public class ConfirmPayReceiver extends BroadcastReceiver {

        protected ConfirmPayReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every module instance alive hears the confirm: one with no payment of its own has nothing to pay.
            if (payProData == null) {
                return;
            }
            // A broadcast without a payType extra falls back to 1.
            int payType = intent.getIntExtra("payType", 1);
            confirmPay(payType);
        }
    }
}
