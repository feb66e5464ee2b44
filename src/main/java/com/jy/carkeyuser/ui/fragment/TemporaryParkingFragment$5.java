package com.jy.carkeyuser.ui.fragment;

import android.view.View;

class TemporaryParkingFragment$5 implements View.OnClickListener {
    final/* synthetic */ TemporaryParkingFragment this$0;

    TemporaryParkingFragment$5(TemporaryParkingFragment temporaryParkingFragment) {
        this.this$0 = temporaryParkingFragment;
    }

    public void onClick(View view) {
        // Tapping the locate icon recentres through the presenter.
        this.this$0.tempParkingPresenter.loc2CurrentPos();
    }
}
