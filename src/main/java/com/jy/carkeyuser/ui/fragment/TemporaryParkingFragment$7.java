package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;

class TemporaryParkingFragment$7 implements DialogInterface.OnClickListener {
    final/* synthetic */ TemporaryParkingFragment this$0;

    TemporaryParkingFragment$7(TemporaryParkingFragment temporaryParkingFragment) {
        this.this$0 = temporaryParkingFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the dialog; the app keeps running.
        dialog.dismiss();
    }
}
