/*
 * Service-area package card. It adds a ServiceCardBottomView as its bottom line, passes cardInfo's
 * self-park flag to it in initData, and receives that view's button ids through the
 * ServiceCardCall onClick.
 */
package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.card.BaseImageCardView;
import com.jy.carkeyuser.ui.card.ServiceCardBottomView;
import com.jy.carkeyuser.ui.card.ServiceCardBottomView.ServiceCardCall;

/**
 * 道路停车（服务区）套餐卡片页<br>
 * 底部为 {@link ServiceCardBottomView}：按钮 1 转到停车服务页并定位到该服务区，按钮 2 打开服务区详情。
 */
public class ServiceCardView extends BaseImageCardView implements ServiceCardCall {

    /**
     * Set from initBottomLine, which runs inside the super constructor; it must stay without an
     * initializer, or the value would be wiped after construction.
     */
    private ServiceCardBottomView serviceCardBottomView;

    public ServiceCardView(Context context) {
        super(context);
    }

    public ServiceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initBottomLine(Context context, LinearLayout parent) {
        // Passing this as the ServiceCardCall routes the bottom view's button ids back to onClick.
        serviceCardBottomView = new ServiceCardBottomView(context, this);
        parent.addView(serviceCardBottomView);
    }

    @Override
    public void initData() {
        // super.initData runs first. The bottom view used next already exists, because
        // initBottomLine ran during construction.
        super.initData();
        serviceCardBottomView.setEnableSelfPark(cardInfo.isEnableSelfPark());
    }

    @Override
    public void onClick(int id) {
        // Button 1 passes only the cover range to MainNew, and nothing happens when the card is
        // hosted in another context. Button 2 opens the detail page. Any other id is ignored.
        if (id == 1) {
            ServiceAreaCard areaCard = new ServiceAreaCard();
            areaCard.coverRange = cardInfo.getCoverRange();
            if (getContext() instanceof MainNew) {
                ((MainNew) getContext()).skipParkingServiceForCard(areaCard);
            }
        } else if (id == 2) {
            turnToDetail();
        }
    }

    /**
     * 服务区卡片信息，传给停车服务页定位
     */
    public static class ServiceAreaCard {
        /** 服务有效区域（POLYGON） */
        public String coverRange;
    }
}
