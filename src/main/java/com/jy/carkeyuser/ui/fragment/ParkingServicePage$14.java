/*
 * Show-all-city callback that forwards the tap to ParkingServiceImpl.toPriceInfo for the owning
 * page.
 */
package com.jy.carkeyuser.ui.fragment;

import com.jy.carkeyuser.ui.view.CarKeyParkingServiceCenterView$ShowAllCityCallBack;

class ParkingServicePage$14 implements CarKeyParkingServiceCenterView$ShowAllCityCallBack {
    final ParkingServicePage page;

    ParkingServicePage$14(ParkingServicePage page) {
        this.page = page;
    }

    @Override
    public void callBack() {
        ParkingServiceImpl.toPriceInfo(page);
    }
}
