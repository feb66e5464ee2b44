package com.jy.carkeyuser.ui.fragment;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyTopSearchView$OnViewClickListener;

class TemporaryParkingFragment$1 implements CarKeyTopSearchView$OnViewClickListener {
    final/* synthetic */ TemporaryParkingFragment this$0;

    TemporaryParkingFragment$1(TemporaryParkingFragment temporaryParkingFragment) {
        this.this$0 = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Search taps go to the presenter with true; the result comes back through
        // searchGarageResult.
        this.this$0.tempParkingPresenter.searchGarage(true);
    }
}
