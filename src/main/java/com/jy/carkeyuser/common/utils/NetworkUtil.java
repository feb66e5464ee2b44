package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kind of the active network, as UBT records it and UBTPostScheduler checks it (4 = wifi).
 */
public class NetworkUtil {

    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WAP = 1;
    public static final int NETWORKTYPE_2G = 2;
    public static final int NETWORKTYPE_3G = 3;
    public static final int NETWORKTYPE_WIFI = 4;

    /**
     * 0 no connection, 1 mobile over a wap APN, 2 slow (2G) mobile, 3 faster mobile, 4 wifi.
     */
    public static int getNetWorkType(Context context) {
        if (context == null)
            return NETWORKTYPE_INVALID;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected())
            return NETWORKTYPE_INVALID;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return NETWORKTYPE_WIFI;
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().contains("wap"))
                return NETWORKTYPE_WAP;
            return isSlowMobile(networkInfo.getSubtype()) ? NETWORKTYPE_2G : NETWORKTYPE_3G;
        }
        // Ethernet and other links are treated like a fast mobile network.
        return NETWORKTYPE_3G;
    }

    /**
     * Name of getNetWorkType's result: "none", "wap", "2g", "3g" or "wifi".
     */
    public static String getNetWorkTypeString(Context context) {
        switch (getNetWorkType(context)) {
            case NETWORKTYPE_WAP:
                return "wap";
            case NETWORKTYPE_2G:
                return "2g";
            case NETWORKTYPE_3G:
                return "3g";
            case NETWORKTYPE_WIFI:
                return "wifi";
            default:
                return "none";
        }
    }

    private static boolean isSlowMobile(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }
}
