/*
 * Pre-order callbacks plus onPaySuccess, which AliPreOrder calls after each SDK result.
 */
package com.jy.carkeyuser.ui.preorder;

public interface IPayPreOrder<T> extends IPreOrder<T> {

    /**
     * 支付成功
     */
    void onPaySuccess();
}
