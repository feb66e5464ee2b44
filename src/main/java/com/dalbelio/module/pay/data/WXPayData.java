package com.dalbelio.module.pay.data;

/**
 * data of a WeChat pre-order reply; WXPreOrder sets each field from the key of the same name and
 * builds the PayReq from it. noPay true means the server settled the order and the SDK is not
 * called.
 */
public class WXPayData {
    private String appId;
    private String mchId;
    private String nonceStr;
    private String packValue;
    private String paySign;
    private String prepayId;
    private String timeStamp;
    private String orderId;
    /**
     * the order as the server sent it (text or JSON object)
     */
    private Object order;
    private boolean noPay;
    private int payType;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOrder() {
        return order == null ? null : order.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackValue() {
        return packValue;
    }

    public String getPaySign() {
        return paySign;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public boolean isNoPay() {
        return noPay;
    }
}
