/*
 * Routes messages for a ParkingServicePage that it holds only weakly, so messages that arrive
 * after the page is gone do nothing. Code 1001 first checks the stored token and the stored
 * profile flag, and sends the user to login or profile setup when one is missing. Otherwise it
 * calls getOrParkTcp according to the page's status_Code. Code 8002 sets the page's order to
 * status 2 and redraws it.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.SetInfo;

import java.lang.ref.WeakReference;

/**
 * 自定义Handler
 *
 */

public class PSPHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep the page alive; get() may return null.
     */
    WeakReference<ParkingServicePage> page;

    PSPHandler(ParkingServicePage page) {
        this.page = new WeakReference(page);
    }

    public void handleMessage(Message msg) {
        ParkingServicePage pg = (ParkingServicePage) this.page.get();
        if (pg != null) {
            switch (msg.what) {
                case 1001:
                    // A null or empty token starts Login from the parent activity with request
                    // code 525, so the result goes to that activity rather than this page.
                    if (StringUtils.isNullOrEmpty(SPFUtils.init(pg.getActivity()).getString("token"))) {
                        Intent intent = new Intent(pg.getActivity(), Login.class);
                        intent.putExtra("isFromMainnew", true);
                        pg.getParent().startActivityForResult(intent, 525);
                        return;
                    } else if (!((UserInfo) SPFUtils.readOAuth("user_info", pg.getActivity())).getIsSetted()) {
                        pg.toast("请设置基本信息");
                        pg.startActivity(new Intent(pg.getActivity(), SetInfo.class));
                        return;
                    } else {
                        // Status 406 calls getOrParkTcp(0) and status 3 calls getOrParkTcp(1); any
                        // other status does nothing.
                        if (pg.status_Code == 406) {
                            pg.getOrParkTcp(0);
                        }
                        if (pg.status_Code == 3) {
                            pg.getOrParkTcp(1);
                            return;
                        }
                        return;
                    }
                case 8002:
                    // The status is set before changeStatu so the redraw sees the new value.
                    pg.orderData.setStatus(2);
                    pg.changeStatu(pg.orderData);
                    return;
                default:
                    return;
            }
        }
    }
}
