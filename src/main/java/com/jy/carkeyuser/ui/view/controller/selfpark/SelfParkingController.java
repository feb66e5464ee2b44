package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.SelfParkExitActivity;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro;
import com.jy.carkeyuser.ui.view.TopBarView.Model;

import java.util.ArrayList;

/**
 * Drives the self-parking screen from the current order. No order or status 406 shows nearby
 * garages, statuses 1 and 2 show the entry or billing panel, 3 hands off to the exit page, and 4
 * opens payment.
 */
public class SelfParkingController extends BaseController {
    /**
     * Tags for resetBottomView and initReloadBottomView. Any other value makes resetBottomView
     * reset nothing.
     */
    private final int RESET_ALL = 0;// 默认 隐藏所有底部视图
    private final int RELOAD_NEARGARAGE = 1;// 显示附近车场信息
    private final int RELOAD_ENTERING = 2;// 显示进场码视图
    private final int RELOAD_BILLING = 3;// 显示出场码视图

    // 底部视图
    SelfParkingNearGarageController nearGarageController;
    private SelfParkingEnteringController enteringController;
    private SelfParkingBillingController billingController;

    private SelfParkingCoverController coverController;

    BLEOrderSynchro bleOrderSynchro;

    public SelfParkingController(Context context) {
        super(context);
    }

    /**
     * Sends a broadcast only when isTopActivity returns 1 for the exit page. Other results do
     * nothing.
     */
    private void configCancelExitOrder() {
        if (XLUtils.isTopActivity(mContext, SelfParkExitActivity.class) == 1) {
            // 通知离场页面结束
            pageTurnController.turnExitFinishBroadcase();
        }
    }

    /**
     * Switches on order status. Statuses outside 1 to 4 change no view here but still reach
     * initOrderForCarKeyCode.
     */
    private void configChangeCarKeyOrder(SelfParkOrderInfo selfParkOrderInfo) {
        int status = selfParkOrderInfo.getStatus();
        switch (status) {
            case 1:
            case 2:
                configCancelExitOrder();
                this.initSelfParkStatus(selfParkOrderInfo);
                break;
            case 3:
                initSelfParkExitStatus(selfParkOrderInfo);
                break;
            case 4:
                // 结束设置离场页面
                configCancelExitOrder();
                // statusCode still holds the previous status here. The pay page opens only when an
                // order first turns 4, not on repeated status 4 updates.
                if (statusCode != status) {
                    // 从其他页面调H5
                    pageTurnController.turnH5Pay(selfParkOrderInfo.getOrderId());
                }
                statusCode = status;
                break;
        }
        // Runs for every status, after the switch above.
        initOrderForCarKeyCode(status);
    }

    /**
     * 获取客服电话并拨打
     */
    final void getCallPhone() {
        dataController.getCallPhone(new SelfParkingController$5(this));
    }

    /**
     * 获取进场码
     */
    final void getEntryPassInfo(final NearGarageInfo nearGarageInfo) {
        // The guid is read before the login check, so a null garage fails even when the user is
        // not logged in.
        final String garageGuid = nearGarageInfo.getGuid();
        final SPFUtils spfUtils = SPFUtils.init(mContext);
        String token = spfUtils.getString("token");
        // An empty or missing token sends the user to login and makes no request.
        if (StringUtils.isNullOrEmpty(token)) {
            this.pageTurnController.turnLogin();
        } else {
            UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", mContext);
            // Users who have not finished their profile are sent to set it up before any entry
            // code is requested.
            if (!userInfo.getIsSetted()) {
                toast(mContext.getResources().getString(R.string.complete_user_info_first));
                pageTurnController.turnSetInfo();
                return;
            } else {
                final int category = nearGarageInfo.getCategory();
                int type = nearGarageInfo.getType();
                // The flag is true only for category 1 and type 1 together. For example, category
                // 1 with type 2 gives false.
                boolean isImport = (category == 1 && type == 1 ? true : false);
                dataController.getSelfParkCaptcha(isImport, garageGuid,
                        new SelfParkingController$10(this, nearGarageInfo, garageGuid, category));
            }
        }
    }

    /**
     * 请求离场码
     *
     * @param type
     *            订单类型
     */
    final void initExitParking(final int type) {
        dataController.getSelfParkTakeOrder(new SelfParkingController$6(this, type));
    }

    private void initNearGarage(ArrayList<NearGarageInfo> nearGarageInfos) {
        // A null or empty list keeps the existing garage covers and redraws nothing.
        if (nearGarageInfos == null || nearGarageInfos.size() == 0)
            return;
        coverController.setNearGarageInfos(nearGarageInfos);
        // Tapping a garage cover shows its detail panel. Hiding the selection resets the bottom
        // panels.
        coverController.setOnParkCoverClickListener(new SelfParkingController$11(this));
        coverController.drawGarageCover();
    }

    /**
     * 刷新底部视图
     */
    final void initReloadBottomView(int tagert) {
        // Reset runs before initView and reloadView, so the target panel is drawn after the reset.
        resetBottomView(tagert);
        if (tagert == RELOAD_NEARGARAGE) {
            nearGarageController.initView();
            nearGarageController.reloadView();
        } else if (tagert == RELOAD_ENTERING) {
            enteringController.initView();
            enteringController.reloadView();
        } else if (tagert == RELOAD_BILLING) {
            billingController.initView();
            billingController.reloadView();
        }
    }

    private void initRootView() {
        // setRootView must be called before initControllerView. All three panels share the same
        // LinearLayout.
        if (rootView == null)
            throw new RuntimeException(
                    "init view before you need to call set rootview");
        LinearLayout ll = (LinearLayout) rootView
                .findViewById(R.id.view_page_bottom_llt);
        nearGarageController.setRootView(mContext, ll);
        enteringController.setRootView(mContext, ll);
        billingController.setRootView(mContext, ll);
    }

    /**
     * Status 3: clears covers and bottom panels, then starts or notifies the exit page.
     */
    private void initSelfParkExitStatus(SelfParkOrderInfo selfParkOrderInfo) {
        // 设置入场状态
        statusCode = selfParkOrderInfo.getStatus();
        // 清除车场、底部视图
        resetBottomView(RESET_ALL);
        coverController.clearAllCover();
        int isTopActivity = XLUtils.isTopActivity(mContext,
                SelfParkExitActivity.class);
        // 1 means the exit page is already on top, so it gets the order by broadcast. 2 starts it.
        // Any other result starts nothing.
        if (isTopActivity == 1) {// 广播形式启动离场
            pageTurnController.turnExitParkingBroadcase(selfParkOrderInfo);
        } else if (isTopActivity == 2) {// 服务末去启动离场
            pageTurnController.turnExitParking(selfParkOrderInfo);
        }
    }

    private void initSelfParkStatus(SelfParkOrderInfo selfParkOrderInfo) {
        // 设置入场状态
        statusCode = selfParkOrderInfo.getStatus();
        // 设置计费、入场码
        coverController.setSelfParkOrderInfo(selfParkOrderInfo);
        // Clears the garage-select listener so cover taps no longer open the nearby-garage panel
        // while an order is active.
        coverController.setOnParkCoverClickListener(null);
        coverController
                .setGpsAndDetailClickListener(new SelfParkingController$7(this));

        boolean isShowBilling = false;// 是否显示出场计费视图

        int type = selfParkOrderInfo.getType();
        // Billing shows for type 2 at status 2 or type 4 at status 1. For example, type 2 at
        // status 1 shows the entry panel.
        switch (type) {
            case 2:
                if (statusCode == 2) {
                    isShowBilling = true;
                }
                break;
            case 4:
                if (statusCode == 1) {
                    isShowBilling = true;
                }
                break;
        }

        if (isShowBilling) {
            billingController.setData(selfParkOrderInfo);
            initReloadBottomView(RELOAD_BILLING);
            coverController.drawParkFinishCover();
            initTopbarView(Model.Title, View.VISIBLE, View.GONE, mContext
                    .getResources().getString(R.string.selfpark_title_billing), View.GONE);
        } else {
            initTopbarView(Model.Title, View.GONE, View.VISIBLE, mContext.getResources()
                    .getString(R.string.selfpark_title_entering), View.GONE);
            // Opening way 3 is Bluetooth. The entry panel gets the gate callback, and the top bar
            // right button cancels the order.
            if (selfParkOrderInfo.getOpeningWay() == 3) {
                enteringController.setBluetoothCallBack(new SelfParkingController$ServiceAreaBluetoothCallBack(this,
                        selfParkOrderInfo));
                getParent().getTopBarView().setOnRightClickListener(
                        new SelfParkingController$8(this));
            }
            enteringController.setData(selfParkOrderInfo);
            initReloadBottomView(RELOAD_ENTERING);
            coverController.drawParkingCover();
        }
    }

    private void initSelfParkStatusFree() {
        // 清空离场码、订单
        configCancelExitOrder();
        // 406 marks the no-order state, the same value changeStatus treats as no order.
        this.statusCode = 406;
        resetBottomView(RESET_ALL);
        initTopbarView(Model.Title, View.VISIBLE, View.GONE,
                mContext.getResources().getString(R.string.app_name), View.VISIBLE);
        // 附近车场
        initNearGarage(nearGarageInfos);
    }

    /**
     * 通过蓝牙订阅开闸
     */
    final void initSubscriberByBLE(final NearGarageInfo garagrInfo) {
        dataController.subscriberByBLE(garagrInfo.getGuid(),
                new SelfParkingController$4(this, garagrInfo));
    }

    /**
     * 重置底部视图，当前要显示的视图不重置
     *
     * @param tag
     *            {@link #RESET_ALL}、{@link #RELOAD_NEARGARAGE}、
     *            {@link #RELOAD_ENTERING}、{@link #RELOAD_BILLING}等
     */
    final void resetBottomView(int tag) {
        // A flag left true means that panel is reset. Null panels are skipped, so this can run
        // before initController.
        boolean b1 = true, b2 = true, b3 = true;
        if (RESET_ALL == tag) {
        } else if (RELOAD_NEARGARAGE == tag) {
            b1 = false;
        } else if (RELOAD_ENTERING == tag) {
            b2 = false;
        } else if (RELOAD_BILLING == tag) {
            b3 = false;
        } else {
            // Unknown tags reset nothing.
            b1 = b2 = b3 = false;
        }

        if (nearGarageController != null && b1) {
            nearGarageController.reset();
        }
        if (enteringController != null && b2) {
            enteringController.reset();
        }
        if (billingController != null && b3) {
            billingController.reset();
        }
    }

    /**
     * 蓝牙取消订单
     */
    final void sendCancelBLEOrder() {
        dataController.sendSubscriberCancelOrder(new SelfParkingController$9(this));
    }

    @Override
    public void changeStatus(SelfParkOrderInfo selfParkOrderInfo) {
        super.changeStatus(selfParkOrderInfo);
        // A null order and status 406 both fall back to the nearby-garage view and close the
        // order.
        if (selfParkOrderInfo == null) {
            initSelfParkStatusFree();
            closeOrder();
        } else {
            int status = selfParkOrderInfo.getStatus();
            if (status == 406) {
                initSelfParkStatusFree();
                closeOrder();
            } else {
                configChangeCarKeyOrder(selfParkOrderInfo);
            }
        }
    }

    @Override
    public void initController() {
        // Panels are created here but get their root view only in initControllerView, so
        // initController must run first.
        super.initController();
        coverController = new SelfParkingCoverController(mContext);
        coverController.setaMap(aMap);

        nearGarageController = new SelfParkingNearGarageController();
        enteringController = new SelfParkingEnteringController();
        billingController = new SelfParkingBillingController();
    }

    @Override
    public void initControllerView() {
        // 初始化父视图
        initRootView();
        // 初始化接受状态变化数据事件
        nearGarageController.setOnCaptchaChangeListener(new SelfParkingController$1(this));
        enteringController.setOnCaptchaChangeListener(new SelfParkingController$2(this));
        billingController.setOnCaptchaChangeListener(new SelfParkingController$3(this));

        // Root view and panel listeners are set before the base setup runs.
        super.initControllerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9006 restarts order polling whatever the result code. 9007 and 9011 check once only on
        // RESULT_OK.
        if (requestCode == 9006) {
            startOrder();
            // 重新请求订单了
            requestOrderCheckOnce();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9007:
                    requestOrderCheckOnce();
                    break;
                case 9011:
                    requestOrderCheckOnce();
                    break;
            }
        }
    }

    @Override
    public void redefineView() {
        // coverController is null until initController, so this may run earlier.
        if (coverController != null) {
            coverController.clearAllCover();
        }
        resetBottomView(RESET_ALL);
    }

    public void setNearGarageInfos(ArrayList<NearGarageInfo> nearGarageInfos) {
        // Nothing is redrawn here. The list is shown on the next move to the no-order state.
        this.nearGarageInfos = nearGarageInfos;
    }
}
