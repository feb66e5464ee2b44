/*
 * Page with no map setup of its own whose user-status, order, clearing and back-press callbacks
 * are all empty, so it reacts to none of those events.
 */
package com.jy.carkeyuser.ui.pages;

import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;

public class MyMonthlyPage extends MainPage {
    @Override
    public void userStatusChanged(int status) {
    }

    @Override
    public void clearAll() { }

    @Override
    public void onParkingServiceOrderUpdate(Order_STATUS_1 order) {

    }

    @Override
    public void onSelfParkingOrderUpdate(SelfParkOrderInfo selfParkOrderInfo) {

    }

    @Override
    public void onOrderCheckOtherStatChange(int stat) {

    }

    @Override
    public void onBackPressed() {

    }
}
