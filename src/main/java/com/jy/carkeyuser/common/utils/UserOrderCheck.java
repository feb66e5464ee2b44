/*
 * Runs the version-and-init lookup and the monthly card lookup and hands the version entity to a
 * listener once both have answered. Each lookup's callback writes its state into versionAndInit or
 * monthlyCard. Failures re-enter checkUpdate, which requests again every lookup in state 0 or 3.
 * Replies enter delay, which delivers only when both lookups are in state 2. startCheck records
 * the start time that the timeout is measured from, and cancel stops further retries and delivery.
 */
package com.jy.carkeyuser.common.utils;

import android.content.Context;

import com.jy.carkeyuser.business.entity.OrderBase;
import com.jy.carkeyuser.business.entity.VersionAndInitMoreEntity;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;

public class UserOrderCheck {
    private Context mContext;
    private ObtainDataController obtainDataController;

    int versionAndInit = 0;
    int monthlyCard = 0;
    VersionAndInitMoreEntity ve;
    // Request states of the version and monthly card lookups
    private final int NONETWORKACCESS = 0;
    private final int NETWORKACCESSING = 1;
    private final int NETWORKSUCCESS = 2;
    private final int NETWORKFAIL = 3;

    private boolean isTimeOut;
    private boolean isCancel;


    private long timeStart = 0;
    private long timeSpan = 0;
    private int timeOut = 5000;

    private IUserOrderCheck iUserOrderCheck;

    public UserOrderCheck(Context mContext) {
        this.mContext = mContext;
        obtainDataController = new ObtainDataController(mContext);
    }

    /**
     * The timeout is checked only here: at start, after a failure, or when one reply arrives
     * before the other lookup is done. With timeOut 5000 and a failure 6000 ms after startCheck,
     * timeSpan is 6000, so timeOut() is called and the check is cancelled. A listener without
     * timeOut() gets no call and the check stays uncancelled, but no request is sent.
     */
    final void checkUpdate() {
        if (!isCancel) {
            if (isTimeOut) {
                timeSpan = System.currentTimeMillis() - timeStart;
                if (timeSpan >= timeOut) {
                    if (iUserOrderCheck != null && iUserOrderCheck instanceof IUserOrderCheckTimeOut) {
                        ((IUserOrderCheckTimeOut) iUserOrderCheck).timeOut();
                        isCancel = true;
                    }
                    return;
                }
            }

            // A lookup in state 1 or 2 is left alone, so a request already in flight is not sent
            // twice.
            if (versionAndInit == NONETWORKACCESS
                    || versionAndInit == NETWORKFAIL) {
                getVersionAndInitMore();
            }

            if (monthlyCard == NONETWORKACCESS
                    || monthlyCard == NETWORKFAIL) {
                getMonthlyCardInfo();
            }
        }
    }

    final void delay() {
        if (isCancel)
            return;
        if (monthlyCard == NETWORKSUCCESS
                && versionAndInit == NETWORKSUCCESS) {
            // The order is round-tripped through JSON into OrderBase; when that reports no order,
            // the listener sees a null order.
            if (ve != null) {
                OrderBase orderBase = JsonUtil.fromJson(JsonUtil
                        .toJson(ve.getOrder()), OrderBase.class);
                if (orderBase != null
                        && orderBase.isNoOrder())
                    ve.setOrder(null);
            }
            if (iUserOrderCheck != null) {
                iUserOrderCheck.callback(ve);
            }
        } else {
            checkUpdate();
        }
    }

    private void getMonthlyCardInfo() {
        if (StringUtils.isNullOrEmpty(SPFUtils.init(mContext).getString(
                "token"))) {
            // Without a token the card lookup counts as done without a request, so delivery waits
            // only on the version lookup.
            monthlyCard = NETWORKSUCCESS;
        } else
            obtainDataController.getMonthlyCardInfo(
                    new MonthlyCardCallBack(this));
    }

    private void getVersionAndInitMore() {
        obtainDataController.getVersionAndInitMore(new OrderVersionCallBack(this));
    }


    public void cancel() {
        isCancel = true;
    }


    public void setIsTimeOut(boolean isTimeOut) {
        this.isTimeOut = isTimeOut;
    }


    /**
     * Setting a timeout also turns timeout checking on; the default of 5000 ms applies only after
     * setIsTimeOut(true).
     */
    public void setTimeOut(int timeOut) {
        isTimeOut = true;
        this.timeOut = timeOut;
    }

    public void setiUserOrderCheck(IUserOrderCheck iUserOrderCheck) {
        this.iUserOrderCheck = iUserOrderCheck;
    }

    public void startCheck() {
        timeStart = System.currentTimeMillis();
        checkUpdate();
    }

    public interface IUserOrderCheck {
        public void callback(VersionAndInitMoreEntity versionAndInitMoreEntity);
    }

    public interface IUserOrderCheckTimeOut extends IUserOrderCheck {
        public void timeOut();
    }

}
