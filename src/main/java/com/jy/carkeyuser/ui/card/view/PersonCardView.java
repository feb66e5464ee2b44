/*
 * Builds the car-owner card that starts self parking. initData fills the top, detail and button
 * texts, and a tap on the bottom button requests an entry code for the card's guid. On an OK
 * reply, the returned order is completed with data copied from cardInfo and handed to
 * SelfParkActivity. A failed request or a rejected reply ends in a toast. The visibility setters
 * take View.VISIBLE, View.INVISIBLE or View.GONE.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.GetSelfParkEntryRet;
import com.jy.carkeyuser.ui.activity.SelfParkActivity;
import com.jy.carkeyuser.ui.card.BaseImageCardView;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * 用作车主卡片的卡片页
 * 继承自 {@link BaseImageCardView}
 * 重写 BaseImageCardView 的 {@link PersonCardView#initBottomLine(Context, LinearLayout)} ；
 * 重写 BaseImageCardView 的 {@link PersonCardView#initData()} ；
 */
public class PersonCardView extends BaseImageCardView {

    public PersonCardView(Context context) {
        super(context);
    }

    public PersonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * @see com.jy.carkeyuser.ui.card.BaseImageCardView#initData()
     */
    @Override
    public void initData() {
        // Base setup runs before the four texts are written, so these texts are the ones left
        // showing.
        super.initData();
        setCardTopLineFirstMessage(getResources().getString(R.string.person_card_top_first));
        setCardTopLineSecondMessage(getResources().getString(R.string.person_card_top_second));
        setCardDetailMessage(getResources().getString(R.string.person_card_detail));
        setCardButtonMessage(getResources().getString(R.string.person_card_button));
        setCardButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; nothing here blocks repeated taps while one is
                // still in flight.
                initGetCaptchaByGuid();
            }
        });
    }

    /**
     * 点击身份卡发送获取验证码的请求
     * （根据guid）
     */
    final void initGetCaptchaByGuid() {
        // Sends the card's guid with false as the first argument. The listener runs when the reply
        // or failure arrives and reads cardInfo as it is at that moment.
        obtainDataController.getSelfParkCaptcha(false, cardInfo.getGuid(), new OnNetworkAccessListener<GetSelfParkEntryRet>() {
            @Override
            public void onFailure() {
                toast(R.string.get_entry_code_failed);
            }

            @Override
            public void onSuccess(GetSelfParkEntryRet data) {
                // Unlike the read request in CancelBuyCardView, the one-argument checkIsOk is used
                // here.
                if (ApiChecker.checkIsOk(data)) {
                    // The order object from the reply is changed in place before it is passed on.
                    SelfParkOrderInfo orderInfo = data.getData();
                    // Status 1 and type 2 are fixed values written on every success. Day type,
                    // guid, coordinates and garage type are copied unchanged from cardInfo.
                    orderInfo.setStatus(1);
                    orderInfo.setDayType(cardInfo.getDayType());
                    orderInfo.setGarageGuid(cardInfo.getGuid());
                    orderInfo.setGarageLat(cardInfo.getLat());
                    orderInfo.setGarageLng(cardInfo.getLng());
                    orderInfo.setType(2);
                    orderInfo.setGarageType(cardInfo.getType());
                    // 跳转
                    Intent intent = new Intent(getContext(),SelfParkActivity.class);
                    // type is put as a plain extra, and putExtras later merges the bundle in, so
                    // the intent carries type, orderData, positionLat and positionLng together.
                    intent.putExtra("type", 1);
                    Bundle bundle = new Bundle();
                    // putSerializable accepts this only because SelfParkOrderInfo is Serializable.
                    bundle.putSerializable("orderData", orderInfo);
                    // The card's coordinates are sent twice: inside orderData as the garage
                    // position, and as separate positionLat and positionLng values.
                    bundle.putDouble("positionLat", cardInfo.getLat());
                    bundle.putDouble("positionLng", cardInfo.getLng());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } else {
                    // A null reply shows no toast, so the tap ends without feedback.
                    if (data != null) {
                        toast(data.getMsg());
                    }
                }
            }
        });

    }

    /**
     * 设置底部准备自助停车按钮点击监听器
     */
    public void setCardButtonClickListener(OnClickListener clickListener) {
        // Replaces any earlier listener on the bottom button, including the one initData sets.
        findViewById(R.id.card_bottom_button).setOnClickListener(clickListener);
    }

    /**
     * 设置底部详情信息的可见性
     */
    public void setCardDetailVisibility(int visibility) {
        findViewById(R.id.card_details_message).setVisibility(visibility);
    }

    /**
     * 设置底部详情信息的内容
     */
    public void setCardDetailMessage(String message) {
        ((TextView) findViewById(R.id.card_details_message)).setText(message);
    }

    /**
     * 设置底部准备自助停车按钮的显示字符
     */
    public void setCardButtonMessage(String message) {
        ((TextView) findViewById(R.id.card_bottom_button)).setText(message);
    }

    /**
     * 设置底部准备自助停车按钮的可见性
     */
    public void setCardButtonVisibility(int visibility) {
        findViewById(R.id.card_bottom_button).setVisibility(visibility);
    }

    /**
     * 设置顶部第一行提示信息可见性
     */
    public void setCardTopLineFirstVisibility(int visibility) {
        // Nothing in this card calls the visibility setters; only initBottomLine forces this line
        // visible.
        findViewById(R.id.card_top_message).setVisibility(visibility);
    }

    /**
     * 设置顶部第一行提示信息
     */
    public void setCardTopLineFirstMessage(String message) {
        ((TextView) findViewById(R.id.card_top_message)).setText(message);
    }

    /**
     * 设置顶部第二行提示信息可见性
     */
    public void setCardTopLineSecondVisibility(int visibility) {
        findViewById(R.id.card_top_detail_message).setVisibility(visibility);
    }

    /**
     * 设置顶部第二行提示信息
     */
    public void setCardTopLineSecondMessage(String message) {
        ((TextView) findViewById(R.id.card_top_detail_message)).setText(message);
    }

    /**
     * 卡片底部显示
     */
    @Override
    public void initBottomLine(Context mContext, LinearLayout parent) {
        // Attaches the shared bottom row under parent.
        LayoutInflater.from(mContext).inflate(R.layout.view_card_bottom,  parent);
        // card_top_message is looked up through the whole card, not just the row inflated above.
        // If that id is not present yet, findViewById returns null and this call throws.
        findViewById(R.id.card_top_message).setVisibility(View.VISIBLE);
    }

}
