package com.jy.carkeyuser.ui.card;

import android.view.View;

class ServiceCardBottomView$1 implements View.OnClickListener {
    final ServiceCardBottomView bottomView;

    @Override
    public void onClick(View v) {
        // Reports the first option's button tap as id 1.
        bottomView.serviceCardCall.onClick(1);
    }

    ServiceCardBottomView$1(ServiceCardBottomView bottomView) {
        this.bottomView = bottomView;
    }
}
