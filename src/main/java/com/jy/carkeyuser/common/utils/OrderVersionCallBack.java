/*
 * Feeds the version-and-init lookup into UserOrderCheck: versionAndInit becomes 1 on start, 3 on
 * failure before a retry through checkUpdate, and 2 on any reply before delay.
 */
package com.jy.carkeyuser.common.utils;

import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.VersionAndInitMoreRet;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;

class OrderVersionCallBack implements ObtainDataController.OnSubNetworkAccessListener<VersionAndInitMoreRet> {

    final UserOrderCheck outer;

    OrderVersionCallBack(UserOrderCheck userordercheck) {
        super();
        outer = userordercheck;
    }

    public void onFailure() {
        outer.versionAndInit = 3;
        outer.checkUpdate();
    }

    public void onStart() {
        outer.versionAndInit = 1;
    }

    public void onSuccess(VersionAndInitMoreRet t) {
        outer.versionAndInit = 2;
        // A rejected reply clears ve, so the final callback gets null rather than an earlier
        // result.
        if (ApiChecker.checkIsOk(t)) {
            outer.ve = t.getData();
        } else {
            outer.ve = null;
        }
        outer.delay();
    }
}
