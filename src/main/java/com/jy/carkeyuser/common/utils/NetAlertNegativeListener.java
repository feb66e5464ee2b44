package com.jy.carkeyuser.common.utils;

import android.content.DialogInterface;

/**
 * Negative button of the "network unavailable" dialog (XLUtils.netCheck): only closes it.
 */
class NetAlertNegativeListener implements DialogInterface.OnClickListener {

    NetAlertNegativeListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
