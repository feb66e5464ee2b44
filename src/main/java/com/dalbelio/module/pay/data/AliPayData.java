package com.dalbelio.module.pay.data;

/**
 * data of an Alipay pre-order reply; AliPreOrder sets each field from the key of the same name.
 * noPay true means the server settled the order and the SDK is not called.
 */
public class AliPayData {
    private String orderInfo;
    private String orderId;
    /**
     * the order as the server sent it (text or JSON object)
     */
    private Object order;
    private boolean noPay;
    private int payType;

    public String getOrder() {
        return order == null ? null : order.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isNoPay() {
        return noPay;
    }
}
