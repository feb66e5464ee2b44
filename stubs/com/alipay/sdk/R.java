/*
 * Stand-in for com.alipay.sdk.R, the class an Android build generates for the served Alipay SDK
 * once the SDK's resources are merged into the app's. The build here (aapt) makes the app's R
 * only: the SDK's three strings are copied into res/values/alipay_sdk.xml and this points the
 * SDK at them.
 */
package com.alipay.sdk;

public final class R {
    public static final class string {
        public static final int alipay_standard_sdk_loading = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading;
        public static final int alipay_standard_sdk_loading_go_auth = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading_go_auth;
        public static final int alipay_standard_sdk_loading_go_pay = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading_go_pay;
    }
}
