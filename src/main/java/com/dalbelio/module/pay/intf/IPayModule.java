package com.dalbelio.module.pay.intf;

import com.dalbelio.module.pay.data.PayProData;

/**
 * The pay module as the app uses it: register the request settings and the user's token and key,
 * then doPay with a pay descriptor (as PayProData or its JSON).
 */
public interface IPayModule {

    void registerParam(String url, String version, String channelId);

    void registerTokenKey(String token, String key);

    void init();

    void doPay(PayProData payProData, IPayCallback iCallback);

    void doPay(PayProData payProData, IPayPreOrder iPayPreOrder);

    void doPay(String payProDatas, IPayCallback iCallback);

    void doPay(String payProDatas, IPayPreOrder iPayPreOrder);

    /**
     * Feeds a pre-order reply obtained through IPayPreOrder back into the payment of payType.
     */
    void sendPreOrderResult(int payType, String payResult, IPayCallback callback);

    void destroy();
}
