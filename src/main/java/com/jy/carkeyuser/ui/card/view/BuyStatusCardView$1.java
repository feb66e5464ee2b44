package com.jy.carkeyuser.ui.card.view;

import android.view.View;

class BuyStatusCardView$1 implements View.OnClickListener {
    final BuyStatusCardView cardView;

    @Override
    public void onClick(View v) {
        // The page is updated only after the server confirms the read.
        cardView.obtainDataController.sendMonthlyCardRead(cardView.cardInfo.getOrderId(), new BuyStatusCardView$1$1(this));
    }

    BuyStatusCardView$1(BuyStatusCardView cardView) {
        this.cardView = cardView;
    }
}
