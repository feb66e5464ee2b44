package com.jy.carkeyuser.ui.preorder;

/**
 * T is the order id string for plain and BLE orders, and the server's order map for VIP purchases.
 */
public interface IPreOrder<T> {

    /**
     * 预支付失败
     * @param code
     * @param msg
     */
    void onPreFailure(int code, String msg);

    /**
     * 预支付成功
     * @param t
     */
    void onPreSuccess(T t);

    /**
     *免支付操作成功
     */
    void onPreNoPaySuccess();

}
