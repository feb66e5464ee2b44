/*
 * Callback pair that NetworkAccess uses to deliver a raw reply or an error message.
 */
package com.dalbelio.module.pay.preorder;

public interface INetworkAccess {
    void onSuccess(String result);

    void onFail(String errorMsg);
}
