/*
 * Reports the monthly card lookup back to UserOrderCheck by writing its monthlyCard state: 1 on
 * start, 3 on failure and 2 on any reply. A failure re-enters checkUpdate to retry, and a reply
 * enters delay, which also waits for the version lookup.
 */
package com.jy.carkeyuser.common.utils;

import com.jy.carkeyuser.business.entity.MyMonthlyCard;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.MonthlyCardRet;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.card.Conversion;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;

class MonthlyCardCallBack implements ObtainDataController.OnSubNetworkAccessListener<MonthlyCardRet> {

    final UserOrderCheck outer;

    MonthlyCardCallBack(UserOrderCheck userordercheck) {
        super();
        outer = userordercheck;
    }

    public void onFailure() {
        outer.monthlyCard = 3;
        outer.checkUpdate();
    }

    public void onStart() {
        outer.monthlyCard = 1;
    }

    public void onSuccess(MonthlyCardRet t) {
        // A reply that fails the API check still counts as done, so it is not retried and the
        // stored card info is left as it was.
        outer.monthlyCard = 2;
        if (ApiChecker.checkIsOk(t)) {
            MyMonthlyCard d = t.getData();
            CarKeyApplication.getInstance().setCardInfos(
                    Conversion.getInstance().getCardInfoByData(d));
        }
        outer.delay();
    }
}
