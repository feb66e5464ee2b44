/*
 * Builds the card shown for a cancelled purchase: the centre row is hidden, the bottom row is
 * filled from view_card_cabcelbuy, and initData wires two buttons. The "known" button reports this
 * order's card as read through obtainDataController, and on an OK reply posts a message to
 * mHandler. The call button rings the service hotline. Both button setters look the views up by
 * id, so the ids must already be in this card's hierarchy or findViewById returns null and the
 * call throws NullPointerException.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.card.BaseCardView;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * 取消购买卡片的卡片页<br>
 * 继承自 {@link BaseCardView}<br>
 * 重写 BaseCardView 的以下函数：<br>
 * {@link CancelBuyCardView#initData()}<br>
 * {@link CancelBuyCardView#initBottomLine(Context, LinearLayout)}<br>
 * {@link CancelBuyCardView#initCenterLine(Context, RelativeLayout)}<br>
 */
public class CancelBuyCardView extends BaseCardView {

    public CancelBuyCardView(Context context) {
        super(context);
    }

    public CancelBuyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CancelBuyCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseCardView#initData()
     */
    @Override
    public void initData() {
        // Base setup runs before the listeners are attached; the listeners read cardInfo only when
        // clicked.
        super.initData();
        setPayFailedKnowClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The order id is read at click time, so the request uses whatever cardInfo holds
                // when the button is pressed.
                obtainDataController.sendMonthlyCardRead(cardInfo.getOrderId(),
                        new OnNetworkAccessListener<BaseApiRet>() {

                            @Override
                            public void onFailure() {
                                // On a network failure only a toast is shown; nothing is posted to
                                // mHandler and the card stays as it is.
                                toast(R.string.network_request_failed);
                            }

                            @Override
                            public void onSuccess(BaseApiRet data) {
                                if (ApiChecker.checkIsOk(data, false)) {
                                    // 卡片已读成功
                                    Message msg = new Message();
                                    // The what code 8019 is sent with obj set to this exact card
                                    // instance, so the handler receives the card that was
                                    // acknowledged.
                                    msg.what = 8019;
                                    msg.obj = CancelBuyCardView.this;
                                    mHandler.sendMessage(msg);
                                } else {
                                    // A rejected reply with a null body shows nothing; otherwise
                                    // the server's msg text is toasted.
                                    if (data != null) {
                                        toast(data.getMsg());
                                    }
                                }
                            }
                        });
            }
        });
        setCallClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent;
                try {
                    // ACTION_CALL places the call directly instead of opening the dialer. If the
                    // call cannot be placed, the dialler is opened instead, or the number is shown.
                    sendIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.service_hotline)));
                    getContext().startActivity(sendIntent);
                } catch (Exception e) {
                    // ACTION_CALL throws SecurityException without the CALL_PHONE permission and
                    // ActivityNotFoundException when no app handles it; both end up in this catch.
                    e.printStackTrace();
                    String number = getResources().getString(R.string.service_hotline);
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    } catch (Exception e2) {
                        // This is the last fallback, used when no app can even open the dialler:
                        // the number is shown in a long toast for the user to dial by hand.
                        Toast.makeText(getContext(), number, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    /**
     * 设置不买了中的拨打电话按钮监听器
     */
    public void setCallClickListener(OnClickListener clickListener) {
        // The view is looked up again on each call, so a later call replaces the listener set by
        // initData.
        findViewById(R.id.btn_view_call_number).setOnClickListener(clickListener);
    }

    /**
     * 设置不买了中的知道了按钮监听器
     */
    public void setPayFailedKnowClickListener(OnClickListener clickListener) {
        // A null result from findViewById here means btn_known is not in this card, and
        // setOnClickListener then throws.
        findViewById(R.id.btn_known).setOnClickListener(clickListener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jy.carkeyuser.ui.card.BaseCardView#initCenterLine(android.content.
     * Context, android.widget.RelativeLayout)
     */
    @Override
    public void initCenterLine(Context context, RelativeLayout parent) {
        // 隐藏中间行
        parent.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseCardView#initBottomLine(android.content
     * .Context, android.widget.LinearLayout)
     */
    @Override
    public void initBottomLine(Context mContext, LinearLayout parent) {
        // Inflating with parent as root attaches the cancel-purchase layout to the bottom row,
        // which makes its views reachable through findViewById on this card.
        LayoutInflater.from(mContext).inflate(R.layout.view_card_cabcelbuy, parent);
    }
}
