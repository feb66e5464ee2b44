/*
 * Show-all-city callback that hides the bottom panel and loads the city list.
 */
package com.jy.carkeyuser.ui.fragment;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyParkingServiceCenterView$ShowAllCityCallBack;

class ParkingServicePage$15 implements CarKeyParkingServiceCenterView$ShowAllCityCallBack {
    final ParkingServicePage page;

    ParkingServicePage$15(ParkingServicePage page) {
        this.page = page;
    }

    @Override
    public void callBack() {
        // The panel is hidden before getAllCity so the city view is not covered by it.
        page.bottom_ll.setVisibility(View.GONE);
        ParkingServiceImpl.getAllCity(page);
    }
}
