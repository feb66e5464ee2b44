/*
 * Builds the placeholder card that offers to add a card. init inflates view_card_empty straight
 * into this view, and both row hooks add nothing. The only action is the insert button, which
 * sends the empty message 8017 to mHandler. The card never reports itself as the selected page.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.card.BaseCardView;

/**
 * 添加卡片按钮卡片页<br>
 * 继承自 {@link BaseCardView}<br>
 * 重写 BaseCardView 的以下函数：<br>
 * {@link EmptyCardView#init(Context)}<br> 
 * {@link EmptyCardView#initData()}<br>
 * {@link EmptyCardView#initBottomLine(Context, LinearLayout)}<br>
 * {@link EmptyCardView#initCenterLine(Context, RelativeLayout)}<br>
 * 重写 BaseCardView 的以下方法：<br>
 * {@link EmptyCardView#saveCurrPage()}<br>
 * {@link EmptyCardView#isPageSelected(String)}<br>
 */
public class EmptyCardView extends BaseCardView {

    public EmptyCardView(Context context) {
        super(context);
    }

    public EmptyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseCardView#init(android.content.Context)
     */
    @Override
    public void init(Context mContext) {
        // Replaces the base init without calling super, so view_card_empty is the whole content of
        // this card.
        LayoutInflater.from(mContext).inflate(R.layout.view_card_empty, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseCardView#initData()
     */
    @Override
    public void initData() {
        // super.initData() is not called, so attaching the insert-card listener is the only setup
        // done here.
        setOnInsertCardListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no handler set, the click does nothing instead of throwing.
                if(mHandler!=null)
                mHandler.sendEmptyMessage(8017);
            }
        });
    }

    /**
     * Only delegates to the base class; the override adds no behaviour.
     */
    @Override
    public void saveCurrPage() {
        super.saveCurrPage();
    }

    /**
     * 设置插卡的响应监听器
     */
    public void setOnInsertCardListener(OnClickListener onClickListener) {
        // findViewById returns null if btn_insert_card is not in this card, and the call then
        // throws NullPointerException.
        findViewById(R.id.btn_insert_card).setOnClickListener(onClickListener);
    }

    /**
     * Returns false for any carNo, null included, so no car number ever matches this card.
     */
    @Override
    public boolean isPageSelected(String carNo) {
        // 添加卡片页不能被选中
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseCardView#initBottomLine(android.content
     * .Context, android.widget.LinearLayout)
     */
    @Override
    public void initBottomLine(Context mContext, LinearLayout parent) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jy.carkeyuser.ui.card.BaseCardView#initCenterLine(android.content.
     * Context, android.widget.RelativeLayout)
     */
    @Override
    public void initCenterLine(Context mContext, RelativeLayout parent) {
    }
}
