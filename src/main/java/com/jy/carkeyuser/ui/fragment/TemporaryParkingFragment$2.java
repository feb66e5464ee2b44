package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$2 implements View.OnClickListener {
    final TemporaryParkingFragment temporaryParkingFragment;

    TemporaryParkingFragment$2(TemporaryParkingFragment temporaryParkingFragment) {
        this.temporaryParkingFragment = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping navigation hands off to the presenter's navigation flow.
        this.temporaryParkingFragment.tempParkingPresenter.turn2Navigation();
    }
}
