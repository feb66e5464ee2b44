/*
 * Receives the arrival-time reply and updates the StatusView_noOrder held as the first child of
 * the page's bottom_ll. A successful reply shows or hides the arrival time; a failed one either
 * shows its message in that view or toasts it.
 */
package com.jy.carkeyuser.ui.fragment;

import android.view.View;

import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.ParkArriveTimeRet;
import com.jy.carkeyuser.ui.statuview.StatusView_noOrder;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController$OnNetworkAccessListener;

class ParkingServicePage$10 implements ObtainDataController$OnNetworkAccessListener<ParkArriveTimeRet> {
    final ParkingServicePage page;

    ParkingServicePage$10(ParkingServicePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(ParkArriveTimeRet result) {
        if (ApiChecker.checkIsOk(result)) {// 成功
            int arriveTime = result.getData().getArriveTime();
            if ((StatusView_noOrder) page.bottom_ll.getChildAt(0) != null) {
                // An arriveTime of -1 hides the arrival section instead of showing a number; any
                // other value, for example 5, is passed to setArriveTime.
                if (arriveTime != -1) {
                    ((StatusView_noOrder) page.bottom_ll.getChildAt(0)).setArriveTime(arriveTime);
                } else {
                    ((StatusView_noOrder) page.bottom_ll.getChildAt(0)).setArriveVisibility(View.GONE);
                }
            }
        } else if (result != null) {
            String msg = result.getMsg();
            // An empty or null message is ignored, so nothing is shown for that failure.
            if (!StringUtils.isNullOrEmpty(msg)) {
                // Code 602 puts the message into the status view's detail text instead of a toast.
                if (result.getCode() == 602) {
                    if ((StatusView_noOrder) page.bottom_ll.getChildAt(0) != null) {
                        ((StatusView_noOrder) page.bottom_ll.getChildAt(0)).setArriveTimeDetail(msg);
                    }
                } else {
                    page.toast(msg);
                }
            }
        }
    }

    /**
     * Network failures are ignored, leaving the status view unchanged.
     */
    @Override
    public void onFailure() {

    }

}
