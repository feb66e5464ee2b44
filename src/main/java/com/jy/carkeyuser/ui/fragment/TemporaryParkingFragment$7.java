package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

class TemporaryParkingFragment$7 implements DialogInterface.OnClickListener {
    final TemporaryParkingFragment temporaryParkingFragment;

    TemporaryParkingFragment$7(TemporaryParkingFragment temporaryParkingFragment) {
        this.temporaryParkingFragment = temporaryParkingFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the dialog; the app keeps running.
        dialog.dismiss();
    }
}
