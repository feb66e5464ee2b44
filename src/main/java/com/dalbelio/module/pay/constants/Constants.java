/*
 * Shared constants: the broadcast action names for the pay module and the default WeChat app id.
 */
package com.dalbelio.module.pay.constants;

public class Constants {
    public final static String FINISH_TAG = "com.dalbelio.paymoudle.detail.finish";
    public final static String BROADCAST_TAG = "com.dalbelio.paymodule.confirmpay";
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
}
