package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;
import android.os.Process;

class TemporaryParkingFragment$6 implements DialogInterface.OnClickListener {
    final TemporaryParkingFragment temporaryParkingFragment;

    TemporaryParkingFragment$6(TemporaryParkingFragment temporaryParkingFragment) {
        this.temporaryParkingFragment = temporaryParkingFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Finishes the host activity, then kills the process so the app exits fully. Nothing after
        // killProcess runs.
        this.temporaryParkingFragment.getParent().finish();
        Process.killProcess(Process.myPid());
    }
}
