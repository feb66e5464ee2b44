package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$3 implements View.OnClickListener {
    final/* synthetic */ TemporaryParkingFragment this$0;

    TemporaryParkingFragment$3(TemporaryParkingFragment temporaryParkingFragment) {
        this.this$0 = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping garage detail is handled by the presenter's guide flow.
        this.this$0.tempParkingPresenter.turn2PrefrenGuideActivity();
    }
}
