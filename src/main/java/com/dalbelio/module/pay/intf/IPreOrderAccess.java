package com.dalbelio.module.pay.intf;

/**
 * Optional hook around the pre-order request (NetworkAccess). When set, it replaces the loading
 * dialog.
 */
public interface IPreOrderAccess {

    void onAccessStart();

    /**
     * Runs off the main thread before the request. A non-null return is used as the reply and no
     * request is sent.
     */
    String onAccessing(String json);

    void onAccessEnd();
}
