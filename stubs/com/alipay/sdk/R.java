/*
 * Stand-in for the R class that an Android build generates for the Alipay SDK AAR
 * (com.alipay.sdk:alipaysdk-android 15.8.40) from its R.txt: PayTask reads its loading texts
 * through it. The texts are the AAR's res/values strings, in src/main/res/values/alipay_sdk.xml.
 */
package com.alipay.sdk;

public final class R {
    public static final class string {
        public static int alipay_standard_sdk_loading = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading;
        public static int alipay_standard_sdk_loading_go_auth = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading_go_auth;
        public static int alipay_standard_sdk_loading_go_pay = com.jy.carkeyuser.R.string.alipay_standard_sdk_loading_go_pay;
    }
}
