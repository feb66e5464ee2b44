package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;
import android.os.Process;

class TemporaryParkingFragment$6 implements DialogInterface.OnClickListener {
    final/* synthetic */ TemporaryParkingFragment this$0;

    TemporaryParkingFragment$6(TemporaryParkingFragment temporaryParkingFragment) {
        this.this$0 = temporaryParkingFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Finishes the host activity, then kills the process so the app exits fully. Nothing after
        // killProcess runs.
        this.this$0.getParent().finish();
        Process.killProcess(Process.myPid());
    }
}
