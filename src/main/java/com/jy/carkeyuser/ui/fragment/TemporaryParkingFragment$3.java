package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$3 implements View.OnClickListener {
    final TemporaryParkingFragment temporaryParkingFragment;

    TemporaryParkingFragment$3(TemporaryParkingFragment temporaryParkingFragment) {
        this.temporaryParkingFragment = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping garage detail is handled by the presenter's guide flow.
        this.temporaryParkingFragment.tempParkingPresenter.turn2PrefrenGuideActivity();
    }
}
