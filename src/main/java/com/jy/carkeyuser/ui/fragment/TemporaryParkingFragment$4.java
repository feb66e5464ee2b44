package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$4 implements View.OnClickListener {
    final TemporaryParkingFragment temporaryParkingFragment;

    TemporaryParkingFragment$4(TemporaryParkingFragment temporaryParkingFragment) {
        this.temporaryParkingFragment = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping the nearby-garage block asks the presenter to show garage detail.
        this.temporaryParkingFragment.tempParkingPresenter.showGarageDetail();
    }
}
