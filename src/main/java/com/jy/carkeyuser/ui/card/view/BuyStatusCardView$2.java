package com.jy.carkeyuser.ui.card.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jy.carkeyuser.R;

class BuyStatusCardView$2 implements View.OnClickListener {
    final BuyStatusCardView cardView;

    @Override
    public void onClick(View v) {
        try {
            // ACTION_CALL dials straight away and needs the CALL_PHONE permission. Any exception
            // from startActivity is caught and only printed, so the tap then does nothing.
            Intent intent = new Intent("android.intent.action.CALL", Uri
                    .parse("tel:" + cardView.getResources().getString(R.string.monthly_telno)));
            cardView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BuyStatusCardView$2(BuyStatusCardView cardView) {
        this.cardView = cardView;
    }
}
