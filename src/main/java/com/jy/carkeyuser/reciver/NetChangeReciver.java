/*
 * Reacts to each broadcast it receives by querying the connectivity service for mobile and Wi-Fi
 * network info. The actual network-state check is then delegated to XLUtils.netCheck with the same
 * context.
 */
package com.jy.carkeyuser.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jy.carkeyuser.utils.XLUtils;

public class NetChangeReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        XLUtils.netCheck(context);
    }
}
