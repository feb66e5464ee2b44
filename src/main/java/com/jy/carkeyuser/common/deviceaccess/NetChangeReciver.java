/*
 * On every broadcast it receives, fetches the connectivity service and the mobile and Wi-Fi
 * NetworkInfo entries, then leaves the connectivity handling to XLUtils.netCheck, passing only the
 * context.
 */
package com.jy.carkeyuser.common.deviceaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jy.carkeyuser.common.utils.XLUtils;

public class NetChangeReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wif = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        XLUtils.netCheck(context);
    }
}
