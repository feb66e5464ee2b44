/*
 * Map-backed page that takes its map setup from MainMapPage and leaves every user-status, order,
 * switch and back-press callback empty, so those events change nothing on this page.
 */
package com.jy.carkeyuser.ui.pages;

import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;

public class AllGaragePage extends MainMapPage{
    @Override
    public void userStatusChanged(int status) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void onParkingServiceOrderUpdate(Order_STATUS_1 order) {

    }

    @Override
    public void onSelfParkingOrderUpdate(SelfParkOrderInfo selfParkOrderInfo) {

    }

    @Override
    public void onOrderCheckOtherStatChange(int status) {

    }

    @Override
    public void onBackPressed() {

    }
}
