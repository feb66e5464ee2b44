package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$5 implements View.OnClickListener {
    final TemporaryParkingFragment temporaryParkingFragment;

    TemporaryParkingFragment$5(TemporaryParkingFragment temporaryParkingFragment) {
        this.temporaryParkingFragment = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping the locate icon recentres through the presenter.
        this.temporaryParkingFragment.tempParkingPresenter.loc2CurrentPos();
    }
}
