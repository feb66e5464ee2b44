/*
 * Builds the parking-space manager card. It reuses the view_card_bottom row, shows a fixed detail
 * text, and turns the bottom button into a wrap-content label that shows the card's car number.
 * initData attaches no click listener to that label.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.card.BaseImageCardView;

/**
 * 车位管理员卡片的卡片页<br>
 * 继承自 {@link BaseImageCardView}<br>
 * 重写 BaseImageCardView 的 {@link PMSCardView#initBottomLine(Context, LinearLayout)} ；<br>
 * 重写 BaseImageCardView 的 {@link PMSCardView#initData() } ；<br>
 */
public class PMSCardView extends BaseImageCardView {

    public PMSCardView(Context context) {
        super(context);
    }

    public PMSCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PMSCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置底部详情信息的内容<br>
     */
    public void setCardDetailMessage(String message) {
        ((TextView) findViewById(R.id.card_details_message)).setText(message);
    }

    /**
     * 设置底部按钮中显示的车牌号<br>
     */
    public void setCardCarNoMessage(String message) {
        ((TextView) findViewById(R.id.card_bottom_button)).setText(message);
    }

    /**
     * 设置底部详情信息的可见性<br>
     */
    public void setCardDetailVisibility(int visibility) {
        findViewById(R.id.card_details_message).setVisibility(visibility);
    }

    /**
     * 设置底部车牌号按钮的可见性<br>
     */
    public void setCardCarNoVisibility(int visibility) {
        findViewById(R.id.card_bottom_button).setVisibility(visibility);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseImageCardView#initData()
     */
    @Override
    public void initData() {
        super.initData();
        // Base setup runs first, then the fixed detail text is read from resources.
        setCardDetailMessage(getResources().getString(R.string.pms_card_detail));
        // The button gets the car-number label background in place of the one it was inflated
        // with.
        findViewById(R.id.card_bottom_button).setBackgroundResource(R.drawable.card_carno_label_bg);
        // Writes the width straight into the existing LayoutParams, so the label is sized to the
        // car-number text; getLayoutParams() returns null if the view has no params yet, and this
        // line would then throw.
        findViewById(R.id.card_bottom_button).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        // The text comes from cardInfo at setup time, so a later change to cardInfo is not shown
        // until initData runs again.
        setCardCarNoMessage(cardInfo.getCarNo());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jy.carkeyuser.ui.card.BaseImageCardView#initBottomLine(android.content
     * .Context, android.widget.LinearLayout)
     */
    @Override
    public void initBottomLine(Context mContext, LinearLayout parent) {
        // Attaches the shared bottom row under parent; initData then restyles its button.
        LayoutInflater.from(mContext).inflate(R.layout.view_card_bottom, parent);
    }

}
