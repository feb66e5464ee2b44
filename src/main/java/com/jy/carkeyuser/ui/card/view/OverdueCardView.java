/*
 * Builds the expired-card page on top of BaseImageCardView. initBottomLine inflates the shared
 * view_card_bottom row. initData fills it with fixed overdue texts and makes the bottom button
 * open the card detail through turnToDetail. The setters look views up by id on every call and
 * cast two of them to TextView, so those ids must exist in this card and be TextViews or
 * subclasses.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.card.BaseImageCardView;

/**
 * 过期卡片的卡片页<br>
 * 继承自 {@link BaseImageCardView}<br>
 * 重写 BaseImageCardView 的 {@link OverdueCardView#initBottomLine(Context, LinearLayout)} ；<br>
 * 重写 BaseImageCardView 的 {@link OverdueCardView#initData()} ；<br>
 */

public class OverdueCardView extends BaseImageCardView {

    public OverdueCardView(Context context) {
        super(context);
    }

    public OverdueCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverdueCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseImageCardView#initData()
     */
    @Override
    public void initData() {
        // Base setup runs first, so the overdue texts written below are the last writes and are
        // the ones left showing.
        super.initData();
        setCardDetailMessage(getResources().getString(R.string.overdue_card_detail));
        setCardButtonMessage(getResources().getString(R.string.overdue_card_button));
        setMessage(false, getResources().getString(R.string.overdue_card_message));
        // The listener calls turnToDetail on each tap; no state is checked before it does.
        setCardButtonClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                turnToDetail();
            }
        });
        // A null listener is passed for the message area, so the bottom button is the only action
        // this card sets.
        setMessageClickListener(null);
    }

    /**
     * 设置底部按钮的监听器<br>
     */
    public void setCardButtonClickListener(OnClickListener clickListener) {
        // Like the other setters, this throws NullPointerException if the id is not in this card.
        findViewById(R.id.card_bottom_button).setOnClickListener(clickListener);
    }

    /**
     * 设置底部详情信息的可见性<br>
     */
    public void setCardDetailVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; initData leaves this visibility
        // unchanged.
        findViewById(R.id.card_details_message).setVisibility(visibility);
    }

    /**
     * 设置底部详情信息的内容<br>
     */
    public void setCardDetailMessage(String message) {
        ((TextView) findViewById(R.id.card_details_message)).setText(message);
    }

    /**
     * 设置底部按钮的可见性<br>
     */
    public void setCardButtonVisibility(int visibility) {
        findViewById(R.id.card_bottom_button).setVisibility(visibility);
    }

    /**
     * 设置底部按钮的显示字符<br>
     */
    public void setCardButtonMessage(String message) {
        ((TextView) findViewById(R.id.card_bottom_button)).setText(message);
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
        // Attaches view_card_bottom under parent; PMSCardView and PersonCardView use the same row
        // layout.
        LayoutInflater.from(mContext).inflate(R.layout.view_card_bottom, parent);
    }
}
