package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$4 implements View.OnClickListener {
    final/* synthetic */ TemporaryParkingFragment this$0;

    TemporaryParkingFragment$4(TemporaryParkingFragment temporaryParkingFragment) {
        this.this$0 = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping the nearby-garage block asks the presenter to show garage detail.
        this.this$0.tempParkingPresenter.showGarageDetail();
    }
}
