package com.jy.carkeyuser.business.orderaccess;

import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;

/**
 * 订单信息更新回调
 *
 */
public interface OrderUpdateListener {
    /**
     * 获取代客泊车订单数据
     *
     * @param orderData -
     */
    void onParkingServiceOrderUpdate(Order_STATUS_1 orderData);
    /**
     * 获得自助泊车订单数据
     *
     * @param orderData -
     */
    void onSelfParkingOrderUpdate(SelfParkOrderInfo orderData);

    /**
     * 获得一个非0的请求结果,且与上次请求结果不一致
     *
     * @param state 请求结果码
     */
    void onOrderCheckOtherStatChange(int state);
}
