/*
 * Stand-in for the R class that an Android build generates for the package of the served Alipay SDK's AAR
 * (com.alipay.sdk): the three strings its PayTask and AuthTask read, carried by the app's resources
 * (res/values/alipay_sdk.xml) and so numbered as the app's R numbers them.
 */
package com.alipay.sdk;

public final class R {

    public static final class string {
        public static int alipay_standard_sdk_loading = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading;
        public static int alipay_standard_sdk_loading_go_auth = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading_go_auth;
        public static int alipay_standard_sdk_loading_go_pay = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading_go_pay;
    }
}
