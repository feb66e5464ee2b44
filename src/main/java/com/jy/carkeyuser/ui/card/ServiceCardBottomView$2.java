package com.jy.carkeyuser.ui.card;

import android.view.View;

class ServiceCardBottomView$2 implements View.OnClickListener {
    final ServiceCardBottomView bottomView;

    @Override
    public void onClick(View v) {
        // Reports the second option's button tap as id 2.
        bottomView.serviceCardCall.onClick(2);
    }

    ServiceCardBottomView$2(ServiceCardBottomView bottomView) {
        this.bottomView = bottomView;
    }
}
