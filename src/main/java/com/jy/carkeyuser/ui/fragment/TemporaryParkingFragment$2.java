package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$2 implements View.OnClickListener {
    final/* synthetic */ TemporaryParkingFragment this$0;

    TemporaryParkingFragment$2(TemporaryParkingFragment temporaryParkingFragment) {
        this.this$0 = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping navigation hands off to the presenter's navigation flow.
        this.this$0.tempParkingPresenter.turn2Navigation();
    }
}
