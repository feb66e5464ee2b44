package com.jy.carkeyuser.ui.card.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jy.carkeyuser.R;

class BuyStatusCardView$2 implements View.OnClickListener {
    final BuyStatusCardView cardView;

    @Override
    public void onClick(View v) {
        try {
            // ACTION_CALL dials straight away and needs the CALL_PHONE permission. If the call
            // cannot be placed, the dialler is opened instead, or the number is shown.
            Intent intent = new Intent("android.intent.action.CALL", Uri
                    .parse("tel:" + cardView.getResources().getString(R.string.monthly_telno)));
            cardView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String number = cardView.getResources().getString(R.string.monthly_telno);
            try {
                cardView.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            } catch (Exception e2) {
                Toast.makeText(cardView.getContext(), number, Toast.LENGTH_LONG).show();
            }
        }
    }

    BuyStatusCardView$2(BuyStatusCardView cardView) {
        this.cardView = cardView;
    }
}
