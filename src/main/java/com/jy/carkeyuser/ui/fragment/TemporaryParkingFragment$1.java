package com.jy.carkeyuser.ui.fragment;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyTopSearchView.OnViewClickListener;

class TemporaryParkingFragment$1 implements OnViewClickListener {
    final TemporaryParkingFragment temporaryParkingFragment;

    TemporaryParkingFragment$1(TemporaryParkingFragment temporaryParkingFragment) {
        this.temporaryParkingFragment = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Search taps go to the presenter with true; the result comes back through
        // searchGarageResult.
        this.temporaryParkingFragment.tempParkingPresenter.searchGarage(true);
    }
}
