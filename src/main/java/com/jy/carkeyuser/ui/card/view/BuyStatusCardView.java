/*
 * Card shown while a monthly package order is under review or after a garage order's payment has
 * failed. The centre area is hidden and the bottom is inflated from the payment layout; initData
 * chooses which panels show from the card type and the status or confirm result. For a failed
 * garage payment, the acknowledge button posts a read notice for the order. When the server
 * accepts it, a message carrying this card goes to the card's handler. The call button dials the
 * support number. The order id also identifies the card when the selected page is saved and
 * matched.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.card.BaseCardView;
import com.jy.carkeyuser.ui.card.IMineCard;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BuyStatusCardView extends BaseCardView {

    public BuyStatusCardView(Context context) {
        super(context);
    }

    public BuyStatusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyStatusCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initCenterLine(Context context, RelativeLayout centerLayout) {
        centerLayout.setVisibility(RelativeLayout.GONE);
    }

    @Override
    public void initBottomLine(Context context, LinearLayout bottomLayout) {
        // Passing bottomLayout as root attaches the inflated views to it directly.
        LayoutInflater.from(context).inflate(R.layout.card_bottom_pay, bottomLayout);

    }

    @Override
    public void initData() {
        super.initData();
        setMessage(false, cardInfo.getPackageDesc());
        int type = cardInfo.getType();
        if (type == IMineCard.TYPE_SERVICEAREA_BUYSTATUS_CARD) {//服务区包月审核
            // A service-area card with any other status leaves the panels as inflated.
            if (cardInfo.getStatus() == 1) {
                findViewById(R.id.year_card_reason).setVisibility(View.GONE);
                findViewById(R.id.year_card_pending).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.year_card_pending_tv1)).setText(getResources().getString(R.string.package_buy_status));
                findViewById(R.id.year_card_pending_img).setVisibility(View.GONE);
                findViewById(R.id.year_card_action1).setVisibility(View.VISIBLE);
                findViewById(R.id.year_card_action2).setVisibility(View.GONE);
                // Example: a start time on 5 March is shown as 03月05日 inside the buy hint.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
                String startTime = simpleDateFormat.format(cardInfo.getStartTime());
                ((TextView) findViewById(R.id.year_card_pending_tv2)).setText(getResources().getString(R.string.mine_card_buy_hint, startTime));
            }
        } else if (type == IMineCard.TYPE_GARAGE_BUYSTATUS_CARD) {//车库包月审核
            // Conversion gives this type only for confirm results -1 and 0, the two branches here:
            // -1 shows the pending panel with its image, and 0 shows the failure panel.
            int result = cardInfo.getConfirmResult();
            if (result == -1) {//待审核
                findViewById(R.id.year_card_reason).setVisibility(View.GONE);
                findViewById(R.id.year_card_pending).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.year_card_pending_tv1)).setText(getResources().getString(R.string.package_pay_status));
                findViewById(R.id.year_card_pending_img).setVisibility(View.VISIBLE);
                findViewById(R.id.year_card_action1).setVisibility(View.VISIBLE);
                findViewById(R.id.year_card_action2).setVisibility(View.GONE);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
                String startTime = simpleDateFormat.format(cardInfo.getStartTime());
                ((TextView) findViewById(R.id.year_card_pending_tv2)).setText(getResources().getString(R.string.mine_card_buy_hint, startTime));
            } else if (result == 0) {// 审核失败
                findViewById(R.id.year_card_reason).setVisibility(View.VISIBLE);
                findViewById(R.id.year_card_pending).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.year_card_reason_img)).setImageResource(R.drawable.pending_img);
                String failReason = cardInfo.getFailReason();
                // A non-empty reason is placed between card_reason and card_reason2 after the
                // failure text; otherwise only the failure text is shown.
                if (!StringUtils.isNullOrEmpty(failReason)) {
                    ((TextView) findViewById(R.id.year_card_reason_tv1)).setText(getResources().getString(R.string.package_pay_failed) + getResources().getString(R.string.card_reason) + failReason + getResources().getString(R.string.card_reason2));
                } else {
                    ((TextView) findViewById(R.id.year_card_reason_tv1)).setText(getResources().getString(R.string.package_pay_failed));
                }
                findViewById(R.id.year_card_reason_tv2).setVisibility(View.GONE);
                findViewById(R.id.year_card_action1).setVisibility(View.GONE);
                findViewById(R.id.year_card_action2).setVisibility(View.VISIBLE);
                // Listeners are set only in the failure case, where the acknowledge button is
                // visible.
                setPayFailedKnowClickListener(new PayFailedKnowClickListener(this));
                setCallClickListener(new CallClickListener(this));
            }
        }
    }

    @Override
    public boolean isPageSelected(String data) {
        // Compares the given value with this card's order id, ignoring case; a missing card or an
        // empty order id never matches.
        if (cardInfo != null) {
            String orderId = cardInfo.getOrderId();
            if (!StringUtils.isNullOrEmpty(orderId)) {
                return orderId.equalsIgnoreCase(data);
            }
        }
        return false;
    }

    @Override
    public void saveCurrPage() {
        if (cardInfo != null) {
            // Stores the same order id that isPageSelected matches on; with no card, nothing is
            // written.
            SPFUtils.init(getContext()).putString("selected.monthly.card", cardInfo.getOrderId());
        }
    }

    public void setPayFailedKnowClickListener(View.OnClickListener l) {
        findViewById(R.id.year_card_action2).setOnClickListener(l);
    }

    public void setCallClickListener(View.OnClickListener l) {
        // The call handler goes on year_card_action, not on the two action panels that initData
        // toggles.
        findViewById(R.id.year_card_action).setOnClickListener(l);
    }

    static class PayFailedKnowClickListener implements View.OnClickListener {
        final BuyStatusCardView cardView;

        @Override
        public void onClick(View v) {
            // The read notice uses the card's order id as it is at click time.
            cardView.obtainDataController.sendMonthlyCardRead(cardView.cardInfo.getOrderId(), new MonthlyCardReadListener(this));
        }

        PayFailedKnowClickListener(BuyStatusCardView cardView) {
            this.cardView = cardView;
        }
    }

    static class MonthlyCardReadListener implements OnNetworkAccessListener<BaseApiRet> {
        final PayFailedKnowClickListener parent;

        @Override
        public void onSuccess(BaseApiRet obtainData) {
            // Only an accepted response sends the message. A rejected one shows the server's
            // message when there is a response, and a network failure shows load_order_failed
            // instead.
            if (ApiChecker.checkIsOk(obtainData, false)) {
                // 通知卡片页面：支付失败提示已确认
                Message msg = new Message();
                msg.what = 8019;
                msg.obj = parent.cardView;
                parent.cardView.mHandler.sendMessage(msg);
            } else {
                if (null != obtainData) {
                    parent.cardView.toast(obtainData.getMsg());
                }
            }
        }

        @Override
        public void onFailure() {
            parent.cardView.toast(R.string.load_order_failed);
        }

        MonthlyCardReadListener(PayFailedKnowClickListener parent) {
            this.parent = parent;
        }
    }

    static class CallClickListener implements View.OnClickListener {
        final BuyStatusCardView cardView;

        @Override
        public void onClick(View v) {
            try {
                // ACTION_CALL dials straight away and needs the CALL_PHONE permission. If the call
                // cannot be placed, the dialler is opened instead, or the number is shown.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + cardView.getResources().getString(R.string.monthly_telno)));
                cardView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                String number = cardView.getResources().getString(R.string.monthly_telno);
                try {
                    cardView.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                } catch (Exception e2) {
                    // If no dialler can be started either, the number stays on screen long enough
                    // to be dialled by hand.
                    Toast.makeText(cardView.getContext(), number, Toast.LENGTH_LONG).show();
                }
            }
        }

        CallClickListener(BuyStatusCardView cardView) {
            this.cardView = cardView;
        }
    }
}
