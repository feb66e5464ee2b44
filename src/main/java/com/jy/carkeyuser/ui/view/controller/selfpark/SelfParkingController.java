/*
 * Drives the self-parking screen from the user's current parking order. changeStatus reads the
 * order's status and type and picks one state: no active order (nearby garages on the map),
 * entering (entry code or Bluetooth gate control), billing, hand-off to the exit page, or H5
 * payment. The three bottom panels share one LinearLayout and are shown one at a time through
 * initReloadBottomView and resetBottomView. Each network request goes through dataController with
 * a small static callback that keeps a reference to this controller, and successful responses feed
 * a built order back into changeStatus. initController must run before initControllerView, because
 * the latter wires listeners onto the panel controllers the former creates.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.business.entity.WorkPhone;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BLESubscriberRet;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.apiret.GetSelfParkEntryRet;
import com.jy.carkeyuser.connection.apiret.SelfParkCallPhoneRet;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.activity.SelfParkExitActivity;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro.OnBLEOrderSynchroCallback;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BluetoothCallBack;
import com.jy.carkeyuser.ui.service.BLESynchroService;
import com.jy.carkeyuser.ui.view.TopBarView.Model;
import com.jy.carkeyuser.ui.view.TopBarView.OnRightClickListener;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;
import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingCoverController.OnGpsAndDetailClickListener;
import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingCoverController.OnParkCoverClickListener;

import java.util.ArrayList;

public class SelfParkingController extends BaseController {
    /**
     * These four codes are the only tags resetBottomView and initReloadBottomView act on;
     * ParkCoverClickListener passes them as the literals 1 and 0.
     */
    private final int RESET_ALL = 0;// 默认 隐藏所有底部视图
    private final int RELOAD_NEARGARAGE = 1;// 显示附近车场信息
    private final int RELOAD_ENTERING = 2;// 显示进场码视图
    private final int RELOAD_BILLING = 3;// 显示出场码视图

    // 底部视图
    SelfParkingNearGarageController nearGarageController;
    /**
     * initRootView hands all three panel controllers the same bottom LinearLayout, so at most one
     * panel should be visible at a time.
     */
    private SelfParkingEnteringController enteringController;
    private SelfParkingBillingController billingController;

    /**
     * Created in initController with the map from the base controller; it draws garage markers,
     * the parking cover and the park-finish cover.
     */
    private SelfParkingCoverController coverController;

    /**
     * Created lazily by ServiceAreaBluetoothCallBack.openDaoZhaOk on the first successful gate
     * opening, then reused with a new callback and order each time.
     */
    BLEOrderSynchro bleOrderSynchro;

    public SelfParkingController(Context context) {
        super(context);
    }

    /**
     * Acts only when XLUtils.isTopActivity returns 1 for the exit page; any other result does
     * nothing. It is called before the entering, payment and no-order states so a stale exit page
     * does not stay open.
     */
    private void configCancelExitOrder() {
        if (XLUtils.isTopActivity(mContext, SelfParkExitActivity.class) == 1) {
            // 通知离场页面结束
            pageTurnController.turnExitFinishBroadcase();
        }
    }

    /**
     * Status 1 or 2 closes the exit page and shows the entering or billing state. Status 3 hands
     * off to the exit page. Status 4 closes the exit page and may open payment. Any other status
     * only reaches initOrderForCarKeyCode, which every branch also reaches.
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
                // Payment opens only when the status changes to 4. For example, a stored
                // statusCode of 2 followed by a 4 opens the H5 page and stores 4, so a second
                // update with status 4 skips it.
                if (statusCode != status) {
                    // 从其他页面调H5
                    pageTurnController.turnH5Pay(selfParkOrderInfo.getOrderId());
                }
                statusCode = status;
                break;
        }
        initOrderForCarKeyCode(status);
    }

    /**
     * 获取客服电话并拨打
     */
    final void getCallPhone() {
        // The callback dials the number the server returns, or toasts the server's message when
        // the check fails.
        dataController.getCallPhone(new CallPhoneCallBack(this));
    }

    /**
     * 获取进场码
     */
    final void getEntryPassInfo(final NearGarageInfo nearGarageInfo) {
        final String garageGuid = nearGarageInfo.getGuid();
        // Without a stored token the user is sent to log in, and no request is made.
        final SPFUtils spfUtils = SPFUtils.init(mContext);
        String token = spfUtils.getString("token");
        if (StringUtils.isNullOrEmpty(token)) {
            this.pageTurnController.turnLogin();
        } else {
            UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", mContext);
            // A user whose info is not complete gets a toast and the set-info page instead of an
            // entry code.
            if (!userInfo.getIsSetted()) {
                toast(mContext.getResources().getString(R.string.complete_user_info_first));
                pageTurnController.turnSetInfo();
                return;
            } else {
                final int category = nearGarageInfo.getCategory();
                int type = nearGarageInfo.getType();
                // Only category 1 combined with type 1 counts as an import. For example, category
                // 1 with type 2 gives false.
                boolean isImport = (category == 1 && type == 1 ? true : false);
                // The garage and its category go to the callback, which uses them to fill the
                // returned order before changeStatus.
                dataController.getSelfParkCaptcha(isImport, garageGuid,
                        new EntryPassCallBack(this, nearGarageInfo, garageGuid, category));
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
        // The type is passed to the callback, which puts it back on the returned order together
        // with status 3, so changeStatus routes to the exit page.
        dataController.getSelfParkTakeOrder(new ExitParkingCallBack(this, type));
    }

    private void initNearGarage(ArrayList<NearGarageInfo> nearGarageInfos) {
        // With a null or empty list the cover is left as it is and no marker click listener is
        // installed.
        if (nearGarageInfos == null || nearGarageInfos.size() == 0)
            return;
        coverController.setNearGarageInfos(nearGarageInfos);
        // Tapping a marker fills the near-garage panel with that garage and shows it; hiding the
        // selection resets all panels.
        coverController.setOnParkCoverClickListener(new ParkCoverClickListener(this));
        coverController.drawGarageCover();
    }

    /**
     * 刷新底部视图
     */
    final void initReloadBottomView(int tagert) {
        // The other two panels are reset first, then the target panel is rebuilt and refreshed. An
        // unknown tag resets nothing and shows nothing.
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
        // rootView must be set before initControllerView, because all three panels attach to its
        // bottom layout.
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
     * Clears the panels and every map cover first, so nothing from the entering or billing state
     * stays visible while the exit page runs.
     */
    private void initSelfParkExitStatus(SelfParkOrderInfo selfParkOrderInfo) {
        // 设置入场状态
        statusCode = selfParkOrderInfo.getStatus();
        // 清除车场、底部视图
        resetBottomView(RESET_ALL);
        coverController.clearAllCover();
        int isTopActivity = XLUtils.isTopActivity(mContext,
                SelfParkExitActivity.class);
        // A result of 1 means the exit page is already on top and is updated by broadcast. A
        // result of 2 starts it. Any other result opens nothing.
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
        // Clearing the listener stops garage markers from opening the near-garage panel while an
        // order is active.
        coverController.setOnParkCoverClickListener(null);
        coverController
                .setGpsAndDetailClickListener(new GpsAndDetailClickListener(this));

        boolean isShowBilling = false;// 是否显示出场计费视图

        int type = selfParkOrderInfo.getType();
        // Billing shows only for type 2 with status 2, or type 4 with status 1. For example, type
        // 2 with status 1 shows the entering panel, and type 4 with status 1 shows billing. Any
        // other type always shows entering.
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
            // Opening way 3 is the Bluetooth gate: the entering panel gets gate callbacks, and the
            // top bar's right button cancels the Bluetooth order.
            if (selfParkOrderInfo.getOpeningWay() == 3) {
                enteringController.setBluetoothCallBack(new ServiceAreaBluetoothCallBack(this,
                        selfParkOrderInfo));
                getParent().getTopBarView().setOnRightClickListener(
                        new TopRightClickListener(this));
            }
            enteringController.setData(selfParkOrderInfo);
            initReloadBottomView(RELOAD_ENTERING);
            coverController.drawParkingCover();
        }
    }

    private void initSelfParkStatusFree() {
        // 清空离场码、订单
        configCancelExitOrder();
        // 406 is the same status that changeStatus treats as no active order.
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
        // On success the callback builds a local order from the Bluetooth data and the garage,
        // saves it, and passes it to changeStatus.
        dataController.subscriberByBLE(garagrInfo.getGuid(),
                new SubscriberByBLECallBack(this, garagrInfo));
    }

    /**
     * 重置底部视图，当前要显示的视图不重置
     *
     * @param tag
     *            {@link #RESET_ALL}、{@link #RELOAD_NEARGARAGE}、
     *            {@link #RELOAD_ENTERING}、{@link #RELOAD_BILLING}等
     */
    final void resetBottomView(int tag) {
        // Each flag marks a panel to reset, and the requested panel keeps its flag false. For
        // example, tag 2 resets the near-garage and billing panels only, RESET_ALL resets all
        // three, and an unknown tag resets none. The null checks let this run before
        // initController has created the panels.
        boolean b1 = true, b2 = true, b3 = true;
        if (RESET_ALL == tag) {
        } else if (RELOAD_NEARGARAGE == tag) {
            b1 = false;
        } else if (RELOAD_ENTERING == tag) {
            b2 = false;
        } else if (RELOAD_BILLING == tag) {
            b3 = false;
        } else {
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
        // Sent only from the top bar's right button, which is wired in the Bluetooth entering
        // state.
        dataController.sendSubscriberCancelOrder(new CancelBLEOrderCallBack(this));
    }

    @Override
    public void changeStatus(SelfParkOrderInfo selfParkOrderInfo) {
        super.changeStatus(selfParkOrderInfo);
        // A null order and status 406 both mean there is no active order: the screen goes back to
        // nearby garages and closeOrder runs.
        if (selfParkOrderInfo == null) {
            initSelfParkStatusFree();
            closeOrder();
        } else {
            int status = selfParkOrderInfo.getStatus();
            if (status == 406) {
                initSelfParkStatusFree();
                closeOrder();
            } else {
                // Every other status, including ones the switch does not handle, goes through
                // configChangeCarKeyOrder.
                configChangeCarKeyOrder(selfParkOrderInfo);
            }
        }
    }

    @Override
    public void initController() {
        super.initController();
        coverController = new SelfParkingCoverController(mContext);
        // The map must already come from super.initController, which is why that call runs first.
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
        nearGarageController.setOnCaptchaChangeListener(new NearGarageCaptchaChangeListener(this));
        // Listeners are attached before super.initControllerView so that panel actions fired
        // during base setup already have handlers.
        enteringController.setOnCaptchaChangeListener(new EnteringCaptchaChangeListener(this));
        billingController.setOnCaptchaChangeListener(new BillingCaptchaChangeListener(this));

        super.initControllerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9006 restarts order handling and checks the order once, whatever the result code
        // is.
        if (requestCode == 9006) {
            startOrder();
            // 重新请求订单了
            requestOrderCheckOnce();
        }
        // Requests 9007 and 9011 check the order again only when the result is RESULT_OK.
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
        // Guarded because this can run before initController has created the cover.
        if (coverController != null) {
            coverController.clearAllCover();
        }
        resetBottomView(RESET_ALL);
    }

    public void setNearGarageInfos(ArrayList<NearGarageInfo> nearGarageInfos) {
        // This list must be stored before changeStatus reaches the no-order state, or the map is
        // drawn without garages.
        this.nearGarageInfos = nearGarageInfos;
    }

    static class NearGarageCaptchaChangeListener
      implements SelfParkingNearGarageController.OnCaptchaChangeListener
    {
      final SelfParkingController controller;

      NearGarageCaptchaChangeListener(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onDetailClick(String garageGuid)
      {
        this.controller.pageTurnController.turnParkingDetail(garageGuid);
      }

      // 根据不同的开闸类型，请求不用的开闸接口(1.二维码，3.蓝牙)
      public void onEntryPassClick(NearGarageInfo nearGarageInfo)
      {
        // Opening way 1 requests an entry code. Opening way 3 leaves the switch and reaches the
        // Bluetooth subscription below. Every other value returns without a request.
        switch (nearGarageInfo.getOpeningWay())
        {
        default:
          return;
        case 1:
          this.controller.getEntryPassInfo(nearGarageInfo);
          return;
        case 3:
        }
        this.controller.initSubscriberByBLE(nearGarageInfo);
      }

      public void onGpsClick(double lat, double lng)
      {
        this.controller.pageTurnController.turnNavigation(lat, lng);
      }
    }

    static class EnteringCaptchaChangeListener
      implements SelfParkingEnteringController.OnCaptchaChangeListener
    {
      final SelfParkingController controller;

      EnteringCaptchaChangeListener(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onCallPhone()
      {
        this.controller.getCallPhone();
      }
    }

    static class BillingCaptchaChangeListener
      implements SelfParkingBillingController.OnCaptchaChangeListener
    {
      final SelfParkingController controller;

      BillingCaptchaChangeListener(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onExitPassClick(boolean isCloud_PMS, SelfParkOrderInfo selfParkOrderInfo)
      {
        // Cloud PMS orders pay on the H5 page. All other orders request an exit code, keeping the
        // order type.
        if (isCloud_PMS)
        {
          this.controller.pageTurnController.turnH5PayForCloudPMS(selfParkOrderInfo.getOrderId());
          return;
        }
        this.controller.initExitParking(selfParkOrderInfo.getType());
      }
    }

    static class SubscriberByBLECallBack
      implements OnNetworkAccessListener<BLESubscriberRet>
    {
      final SelfParkingController controller;
      final NearGarageInfo val$nearGarageInfo;

      SubscriberByBLECallBack(SelfParkingController controller, NearGarageInfo nearGarageInfo)
      {
        this.controller = controller;
        this.val$nearGarageInfo = nearGarageInfo;
      }

      public void onFailure()
      {
        this.controller.toast(R.string.get_entry_code_failed);
      }

      public void onSuccess(BLESubscriberRet ret)
      {
        // A failed check with a non-null response shows the server's message and leaves the state
        // unchanged.
        if (!ApiChecker.checkIsOk(ret))
        {
          if (ret != null)
          {
            this.controller.toast(ret.getMsg());
            return;
          }
        }
        else
        {
          BLEOrderInfo bleOrderInfo = ret.getData();
          // The order is built locally from the Bluetooth reply plus the selected garage. Status 1
          // with type 2 makes initSelfParkStatus show the entering panel rather than billing.
          SelfParkOrderInfo selfParkOrderInfo = new SelfParkOrderInfo();
          selfParkOrderInfo.setBlueToothBarriers(bleOrderInfo.getBlueToothBarriers());
          selfParkOrderInfo.setBlueToothBarrierSecret(bleOrderInfo.getBlueToothBarrierSecret());
          selfParkOrderInfo.setExpireDate(bleOrderInfo.getExpireDate());
          selfParkOrderInfo.setStatus(1);
          selfParkOrderInfo.setLimitTime(bleOrderInfo.getLimitTime());
          selfParkOrderInfo.setDayType(this.val$nearGarageInfo.getDayType());
          selfParkOrderInfo.setGarageGuid(this.val$nearGarageInfo.getGuid());
          selfParkOrderInfo.setGarageName(this.val$nearGarageInfo.getName());
          selfParkOrderInfo.setGarageLat(this.val$nearGarageInfo.getLat());
          selfParkOrderInfo.setGarageLng(this.val$nearGarageInfo.getLng());
          selfParkOrderInfo.setType(2);
          selfParkOrderInfo.setGarageType(this.val$nearGarageInfo.getType());
          // Copying the garage's opening way lets initSelfParkStatus install the Bluetooth
          // callbacks when it is 3.
          selfParkOrderInfo.setOpeningWay(this.val$nearGarageInfo.getOpeningWay());
          // 刚生成订单是未执行入场状态
          bleOrderInfo.setStatus(0);
          XLUtils.saveBleOrderInfo(this.controller.mContext, bleOrderInfo);
          this.controller.changeStatus(selfParkOrderInfo);
          return;
        }
      }
    }

    static class CallPhoneCallBack
      implements OnNetworkAccessListener<SelfParkCallPhoneRet>
    {
      final SelfParkingController controller;

      CallPhoneCallBack(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onFailure()
      {
        this.controller.toast(R.string.selfpark_request_failed);
      }

      public void onSuccess(SelfParkCallPhoneRet ret)
      {
        if (!ApiChecker.checkIsOk(ret))
        {
          if (ret != null)
          {
            this.controller.toast(ret.getMsg());
            return;
          }
        }
        else
        {
          // The returned number goes straight to the dialling page.
          WorkPhone workPhone = ret.getData();
          this.controller.pageTurnController.turnCallPhone(workPhone.getPhone());
          return;
        }
      }
    }

    static class ExitParkingCallBack
      implements OnNetworkAccessListener<GetSelfParkEntryRet>
    {
      final SelfParkingController controller;
      final int val$type;

      ExitParkingCallBack(SelfParkingController controller, int type)
      {
        this.controller = controller;
        this.val$type = type;
      }

      public void onFailure()
      {
        this.controller.toast(R.string.selfpark_request_failed);
      }

      public void onSuccess(GetSelfParkEntryRet ret)
      {
        if (!ApiChecker.checkIsOk(ret))
        {
          if (ret != null)
          {
            this.controller.toast(ret.getMsg());
            return;
          }
        }
        else
        {
          SelfParkOrderInfo data = ret.getData();
          // Forcing status 3 sends changeStatus to the exit branch, and the type chosen in
          // initExitParking replaces whatever the server returned.
          data.setStatus(3);
          data.setType(this.val$type);
          this.controller.changeStatus(data);
          return;
        }
      }
    }

    static class GpsAndDetailClickListener
      implements OnGpsAndDetailClickListener
    {
      final SelfParkingController controller;

      GpsAndDetailClickListener(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onDetailClick(String garageGuid)
      {
        this.controller.pageTurnController.turnParkingDetail(garageGuid);
      }

      public void onGpsClick(double lat, double lng)
      {
        this.controller.pageTurnController.turnNavigation(lat, lng);
      }
    }

    static class TopRightClickListener
      implements OnRightClickListener
    {
      final SelfParkingController controller;

      TopRightClickListener(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onRightClick()
      {
        // Only reachable while the Bluetooth entering state has this listener on the top bar.
        this.controller.sendCancelBLEOrder();
      }
    }

    static class CancelBLEOrderCallBack
      implements OnNetworkAccessListener<BaseApiRet>
    {
      final SelfParkingController controller;

      CancelBLEOrderCallBack(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onFailure()
      {
        this.controller.toast(R.string.cancel_order_failed);
      }

      public void onSuccess(BaseApiRet ret)
      {
        if (ApiChecker.checkIsOk(ret, false))
        {
          // Success resets the screen to the no-order state first, then removes the stored
          // Bluetooth order. A failed check with a non-null response only toasts.
          this.controller.changeStatus(null);
          // 删除蓝牙订单
          XLUtils.deleteBleOrderInfo(this.controller.mContext);
          return;
        }
        if (ret != null)
        {
          this.controller.toast(ret.getMsg());
          return;
        }
      }
    }

    static class EntryPassCallBack
      implements OnNetworkAccessListener<GetSelfParkEntryRet>
    {
      final SelfParkingController controller;
      final NearGarageInfo val$nearGarageInfo;
      final String val$garageGuid;
      final int val$category;

      EntryPassCallBack(SelfParkingController controller, NearGarageInfo nearGarageInfo, String garageGuid, int category)
      {
        this.controller = controller;
        this.val$nearGarageInfo = nearGarageInfo;
        this.val$garageGuid = garageGuid;
        this.val$category = category;
      }

      public void onFailure()
      {
        this.controller.toast(R.string.get_entry_code_failed);
      }

      public void onSuccess(GetSelfParkEntryRet ret)
      {
        if (ApiChecker.checkIsOk(ret))
        {
          SelfParkOrderInfo data = ret.getData();
          // Status 1 puts the order into the entering or billing decision of initSelfParkStatus.
          data.setStatus(1);
          data.setDayType(this.val$nearGarageInfo.getDayType());
          data.setGarageGuid(this.val$garageGuid);
          data.setGarageLat(this.val$nearGarageInfo.getLat());
          data.setGarageLng(this.val$nearGarageInfo.getLng());
          // Only category 1 forces type 2 and copies the garage type. Type 2 with status 1 shows
          // the entering panel, and other categories keep the type the server sent.
          if (this.val$category == 1)
          {
            data.setType(2);
            data.setGarageType(this.val$nearGarageInfo.getType());
          }
          this.controller.changeStatus(data);
          return;
        }
        if (ret != null)
        {
          this.controller.toast(ret.getMsg());
          return;
        }
      }
    }

    static class ParkCoverClickListener
      implements OnParkCoverClickListener
    {
      final SelfParkingController controller;

      ParkCoverClickListener(SelfParkingController controller)
      {
        this.controller = controller;
      }

      public void onClickSelect(NearGarageInfo nearGarageInfo)
      {
        this.controller.nearGarageController.setData(nearGarageInfo);
        // 1 is RELOAD_NEARGARAGE: the selected garage is shown in the near-garage panel.
        this.controller.initReloadBottomView(1);
      }

      public void onCoverSelectHide()
      {
        // 0 is RESET_ALL, so hiding the selection clears every bottom panel.
        this.controller.resetBottomView(0);
      }
    }

    static class ServiceAreaBluetoothCallBack
      implements BluetoothCallBack
    {
      final SelfParkingController controller;
      private SelfParkOrderInfo orderInfo;
      /**
       * Time the gate opened, in milliseconds; 0 means no opening has been recorded for the
       * current cycle.
       */
      private long orderTime;

      public ServiceAreaBluetoothCallBack(SelfParkingController controller, SelfParkOrderInfo orderInfo)
      {
        this.controller = controller;
        this.orderTime = 0L;
        this.orderInfo = orderInfo;
      }

      /**
       * Builds a fresh Bluetooth order with status 1 and the given entry time, copying the garage
       * and gate data from the screen order.
       */
      private BLEOrderInfo getBleOrderInfo(long orderTime)
      {
        BLEOrderInfo orderInfo = new BLEOrderInfo();
        orderInfo.setStatus(1);
        orderInfo.setGarageGuid(this.orderInfo.getGarageGuid());
        orderInfo.setEntryTime(orderTime);
        orderInfo.setBlueToothBarrierSecret(this.orderInfo.getBlueToothBarrierSecret());
        orderInfo.setBlueToothBarriers(this.orderInfo.getBlueToothBarriers());
        orderInfo.setExpireDate(this.orderInfo.getExpireDate());
        orderInfo.setGarageName(this.orderInfo.getGarageName());
        return orderInfo;
      }

      public void openDaoZhaEnd()
      {
        // If openDaoZhaOk never recorded a time, the current time is used as the entry time.
        if (this.orderTime == 0L)
          this.orderTime = System.currentTimeMillis();
        BLEOrderInfo bleOrderInfo = getBleOrderInfo(this.orderTime);
        Intent intent = new Intent(this.controller.mContext, BLEBillingActivity.class);
        intent.putExtra("orderData", bleOrderInfo);
        // The time is reset to 0 so the next gate cycle records its own time. The screen then
        // returns to the no-order state while billing continues in the started activity.
        this.orderTime = 0L;
        this.controller.mContext.startActivity(intent);
        this.controller.changeStatus(null);
      }

      public void openDaoZhaFail()
      {
      }

      public void openDaoZhaOk()
      {
        // 隐藏右侧取消按钮
        this.controller.getParent().getTopBarView().setRightVisibility(8);
        this.orderTime = System.currentTimeMillis();
        BLEOrderInfo bleOrderInfo = getBleOrderInfo(this.orderTime);
        if (this.controller.bleOrderSynchro == null)
          this.controller.bleOrderSynchro = new BLEOrderSynchro(this.controller.mContext);
        // Each opening installs a new callback bound to this opening's order before the sync
        // starts, so the result is saved against the matching order.
        this.controller.bleOrderSynchro.setOnBLEOrderSynchroCallback(new BLEOrderSynchroCallBack(this, bleOrderInfo));
        this.controller.bleOrderSynchro.setBleOrderInfo(bleOrderInfo);
        // 开始同步订单
        this.controller.bleOrderSynchro.orderSynchro();
      }

      public void pressKaizha()
      {
      }
    }

    static class BLEOrderSynchroCallBack
      implements OnBLEOrderSynchroCallback
    {
      final ServiceAreaBluetoothCallBack callBack;
      final BLEOrderInfo val$bleOrderInfo;

      BLEOrderSynchroCallBack(ServiceAreaBluetoothCallBack callBack, BLEOrderInfo bleOrderInfo)
      {
        this.callBack = callBack;
        this.val$bleOrderInfo = bleOrderInfo;
      }

      // 同步失败时保存订单，交给后台服务继续同步
      public void onFailure()
      {
        XLUtils.saveBleOrderInfo(this.callBack.controller.mContext, this.val$bleOrderInfo);
        this.callBack.controller.mContext.startService(new Intent(this.callBack.controller.mContext, BLESynchroService.class));
      }

      /**
       * Marks the order as synced and saves it, so the stored copy records that the server already
       * has it.
       */
      public void onSuccess()
      {
        this.val$bleOrderInfo.setIsSynchro(true);
        XLUtils.saveBleOrderInfo(this.callBack.controller.mContext, this.val$bleOrderInfo);
      }
    }
}
