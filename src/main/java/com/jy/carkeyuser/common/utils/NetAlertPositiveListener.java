package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Positive button of the "network unavailable" dialog (XLUtils.netCheck): opens the system network
 * settings.
 */
class NetAlertPositiveListener implements DialogInterface.OnClickListener {
    final Context context;

    NetAlertPositiveListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The dialog may be shown from the application context of NetChangeReciver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
