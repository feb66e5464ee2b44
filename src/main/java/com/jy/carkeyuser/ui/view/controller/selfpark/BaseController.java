/*
 * Base for the self-parking page controllers. While a login token is saved, it keeps an
 * order-polling task running and turns the task's updates and status codes into page changes and
 * exit behaviour. initController must run first, because it creates the polling task, the data
 * controller and the page-turn controller that every later call uses, and bindMapEvent takes the
 * map from the hosting SelfParkActivity. Polling callbacks and cancel results lead into
 * changeStatus, while the shared statusCode field decides how back and top-left clicks leave the
 * page.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.business.orderaccess.OrderAccess;
import com.jy.carkeyuser.business.orderaccess.OrderUpdateListener;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.stack.PortalStack;
import com.jy.carkeyuser.ui.activity.SelfParkActivity;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.MidToast;
import com.jy.carkeyuser.ui.view.TopBarView;
import com.jy.carkeyuser.ui.view.TopBarView.Model;
import com.jy.carkeyuser.ui.view.TopBarView.OnLeftClickListener;
import com.jy.carkeyuser.ui.view.TopBarView.OnRightClickListener;
import com.jy.carkeyuser.ui.view.controller.IController;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;
import com.jy.carkeyuser.ui.view.controller.SelfParkingPageTurnController;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public abstract class BaseController implements OrderUpdateListener,
		IController {

	protected Context mContext;
	protected ObtainDataController dataController;
	protected SelfParkingPageTurnController pageTurnController;
	protected View rootView;

	// 长轮询的时间(单位秒)
	protected final int LONG_PERIOD = 60;
	/**
	 * Starts at 406, which confrimClose treats like 0 by finishing the activity without a dialog.
	 * userStatusChanged resets it to 406 on logout, and onOrderCheckOtherStatChange compares
	 * incoming codes against it.
	 */
	public int statusCode = 406;

	public BaseController(Context context) {
		this.mContext = context;
	}

	/**
	 * 长轮询任务
	 */
	private OrderAccess orderAccess;
	/**
	 * When this is null or empty, configGrageForData finishes the activity.
	 */
	protected ArrayList<NearGarageInfo> nearGarageInfos;

	/**
	 * Kept between calls so that a dialog already on screen is shown again rather than stacked.
	 */
	private CarKeyDialog exitDialog;

	/**
	 * With isInOrder the dialog has only an OK button, which just dismisses it, so the user stays
	 * on the page. Otherwise OK finishes the activity and clears the portal stack, and Cancel
	 * dismisses.
	 */
	private void close(final boolean isInOrder) {
		// The dialog is rebuilt whenever it is not visible, so its message follows the current
		// isInOrder and statusCode rather than those of an earlier call.
		if (exitDialog == null || !exitDialog.isShowing()) {
			CarKeyDialog.Builder builder = new CarKeyDialog.Builder(getParent());
			builder.setTitle(mContext.getResources().getString(
					R.string.selfpark_exit_title));
			if (isInOrder) {
				builder.setMessage(mContext.getResources().getString(
						R.string.selfpark_exit_in_order_msg));
			} else if (statusCode == 2) {
				builder.setMessage(mContext.getResources().getString(
						R.string.selfpark_exit_parked_msg));
			} else {
				builder.setMessage(mContext.getResources().getString(
						R.string.selfpark_exit_confirm_msg));

			}

			builder.setPositiveButton(
					mContext.getResources().getString(
							R.string.common_dialog_ok),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (isInOrder) {
								dialog.dismiss();
							} else {
								getParent().finish();
								PortalStack.getInstance().clearAllPortal();
							}
						}
					});

			// Only the non-order dialog offers a way to back out.
			if (!isInOrder) {
				builder.setNegativeButton(
						mContext.getResources().getString(
								R.string.common_dialog_cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
			exitDialog = builder.create();
		}
		exitDialog.show();
	}

	/**
	 * Status 0 or 406 leaves at once, status 2 asks with OK/Cancel, and any other status shows the
	 * in-order notice that cannot exit. For example, with statusCode 3 the user sees close(true)
	 * and stays.
	 */
	final void confrimClose() {
		if (statusCode == 0
				|| statusCode == 406) {
			getParent().finish();
		} else if (statusCode == 2) {
			close(false);
		} else {
			close(true);
		}
	}

	@Override
	public void bindMapEvent() {

		// The activity must already hold a map; without one this fails fast instead of leaving
		// aMap null for locationMyPosition.
		aMap = getParent().getaMap();
		if (aMap == null)
			throw new RuntimeException(
					"init controller before you need to set amap");
	}

	protected AMap aMap;

	/**
	 * 改变状态
	 * @param info 
	 */
	public void changeStatus(SelfParkOrderInfo info) {
		// Only a null info is handled here: the page closes when there are no nearby garages. A
		// non-null info does nothing in this class.
		if (info == null) {
			configGrageForData();
		}
	}

	/**
	 * 关闭订单
	 */
	protected void closeOrder() {
		// orderAccess is created in initController, so this needs initController to have run. The
		// listener is removed before the task is stopped.
		orderAccess.removeOrderUpdate(this);
		orderAccess.stopCheckOrderUpdate();
	}

	protected void configGrageForData() {
		if (nearGarageInfos == null || nearGarageInfos.size() == 0) {
			getParent().finish();
		}
	}

	@Override
	public void destroy() {
		closeOrder();
	}

	/**
	 * Most members call methods on this result directly, so the controller needs a
	 * SelfParkActivity as its context.
	 */
	protected SelfParkActivity getParent() {
		if (mContext instanceof SelfParkActivity) {
			return (SelfParkActivity) mContext;
		} else {
			return null;
		}
	}

	@Override
	public void initController() {

		// A new OrderAccess per call, so calling this again drops the previous task object without
		// stopping it here.
		orderAccess = new OrderAccess();
		dataController = new ObtainDataController(mContext);
		pageTurnController = new SelfParkingPageTurnController(getParent());
	}

	@Override
	public void initControllerView() {
		// Polling and the one-off query start only when a non-empty token is stored. Without one
		// the view initialises with no order tracking.
		if (!StringUtils.isNullOrEmpty(SPFUtils.init(mContext).getString(
				"token"))) {
			startOrder();
			// 只查询一次,判断业务状态和状态码
			requestOrderCheckOnce();
		}
	}

	/**
	 * 切换状态
	 * @param orderStatus 订单状态
	 */
	protected void initOrderForCarKeyCode(int orderStatus) {

		// Codes 406, 103 and 4 stop polling. Codes 1, 2 and 3 switch to the long period. Other
		// codes leave polling untouched.
		if (orderStatus == 406
				|| orderStatus == 103
				|| orderStatus == 4) {
			closeOrder();
		} else if (orderStatus == 1
				|| orderStatus == 2
				|| orderStatus == 3) {
			// The restart is needed only when polling is at the default period or stopped. For
			// example, status 2 with a running default task leads to close and then start at 60 s,
			// and a second status 2 while long polling runs does nothing.
			if (isOrderDefault() || !isCheckOrderRunning()) {
				closeOrder();
				startOrderLong();
			}
		}

	}

	/**
	 * 初始化顶部View
	 */
	protected void initTopbarView(Model model, int topLeftVisiable,
			int topRightVisiable, String title, int topBarRightImgVisibility) {
		// The right text cancels the order, the right image opens the introduction and the left
		// button goes through confrimClose.
		TopBarView topBarView = getParent().getTopBarView();
		topBarView.changeModel(model);
		topBarView.setLeftVisibility(topLeftVisiable);
		topBarView.setRightVisibility(topRightVisiable);
		topBarView.setOnRightClickListener(new OnRightClickListener() {

			@Override
			public void onRightClick() {
				sendCancelOrder();
			}
		});

		topBarView.setRightImageVisibility(topBarRightImgVisibility);
		topBarView.setOnRightImageClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				turnIntroduction();
			}
		});

		topBarView.setTitle(title);
		topBarView.setOnLeftClickListener(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				confrimClose();
			}
		});
	}

	protected boolean isCheckOrderRunning() {

		return orderAccess.isCheckOrderRunning();
	}

	protected boolean isOrderDefault() {

		return orderAccess.getTaskPeriodIsDefault();
	}

	protected boolean isOrderLong() {
		// True only while the task period equals LONG_PERIOD (60).
		return orderAccess.getTaskPeriod() == LONG_PERIOD;
	}

	protected void locationMyPosition() {
		AMapLocation myLocation = getParent().getaMapLocation();
		// Does nothing unless both the map and a last known location exist.
		if (aMap != null && myLocation != null) {
			if (getParent().getLocationChangedListener() != null) {
				// Feeds the location to the map's location source so the shown position matches
				// before the camera moves.
				getParent().getLocationChangedListener()
						.onLocationChanged(myLocation);// 更新系统缓存区的定位
			}
			LatLng mFirstLatlng = new LatLng(myLocation.getLatitude(),
					myLocation.getLongitude());
			// Zoom level 16, animated over 1000 ms with no completion callback.
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(mFirstLatlng,
					16.0F);
			aMap.animateCamera(update, 1000L, null);
		}
	}

	@Override
	public void onBackPressed() {
		confrimClose();
	}

	@Override
	public void onOrderCheckOtherStatChange(int statusCode) {
		LogUtils.e("code change====>" + statusCode);
		// A 406 reloads only when the stored code differs. The field is not updated here, so
		// repeated 406s keep reloading while it differs.
		if (statusCode == 406) {
			if (this.statusCode != statusCode) {
				changeStatus(null);
			}
		} else if (statusCode == 103) {
			// Code 103 logs the user out, recentres the map and reloads regardless of the stored
			// code.
			getParent().exitUser();
			locationMyPosition();
			changeStatus(null);
		}
	}

	@Override
	public void onParkingServiceOrderUpdate(Order_STATUS_1 order) {
	}

	@Override
	public void onSelfParkingOrderUpdate(SelfParkOrderInfo info) {

		// info is dereferenced for logging, so a null update would throw before changeStatus.
		LogUtils.e("order status update====>" + info.getStatus() + "  type==>"
				+ info.getType() + " garageType==>" + info.getGarageType()
				+ " isrunning==>" + isOrderLong() + "/" + isOrderDefault()
				+ "/" + isOrderLong());

		changeStatus(info);
	}

	/**
	 * 查询订单
	 */
	protected void requestOrderCheckOnce() {

		// Without a stored token no query is sent and nothing is reported.
		String token = SPFUtils.init(mContext).getString("token");
		if (!TextUtils.isEmpty(token)) {
			orderAccess.requestOrderCheckOnce(mContext, token,
					XLUtils.getVersionName(mContext));
		}
	}

	/**
	 * 取消订单
	 */
	protected void sendCancelOrder() {
		boolean isDialog = false;
		// The false flag is passed to the data controller as its isDialog argument.
		dataController.sendCancelOrder(isDialog,
				new OnNetworkAccessListener<BaseApiRet>() {

					@Override
					public void onFailure() {
						toast(R.string.cancel_order_failed);
					}

					@Override
					public void onSuccess(BaseApiRet result) {
						// On success the page is reloaded. An error result shows the server
						// message, and a null result shows nothing.
						if (ApiChecker.checkIsOk(result, false)) {
							changeStatus(null);
						} else if (result != null) {
							toast(result.getMsg());
						}
					}
				});
	}

	@Override
	public void setRootView(View view) {
		rootView = view;
	}

	/**
	 * 设置订单回掉
	 */
	protected void startOrder() {
		// The listener is registered even without a token, but polling starts only with one.
		orderAccess.registerOrderUpdateListener(this);
		String token = SPFUtils.init(mContext).getString("token");
		if (!TextUtils.isEmpty(token)) {
			orderAccess.startCheckOrderUpdate(mContext, token,
					XLUtils.getVersionName(mContext));
		}
	}

	/**
	 * 开启任务
	 */
	protected void startOrderLong() {
		// Same as startOrder but at the LONG_PERIOD interval.
		orderAccess.registerOrderUpdateListener(this);
		String token = SPFUtils.init(mContext).getString("token");
		if (!TextUtils.isEmpty(token)) {
			orderAccess.startCheckOrderUpdate(mContext, token,
					XLUtils.getVersionName(mContext), LONG_PERIOD);
		}
	}

	public void toast(final int resId) {
		MidToast.makeText(mContext, mContext.getResources().getString(resId),
				Toast.LENGTH_SHORT).show();
	}

	public void toast(final String message) {
		MidToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 切换到说明界面
	 */
	protected void turnIntroduction() {
		pageTurnController.turnIntroduction();
	}

	@Override
	public void userStatusChanged(int userStatus) {
		// 1 starts polling and queries once. 0 stops polling, resets statusCode to 406 so back
		// exits directly, and reloads. Other values are ignored.
		if (userStatus == 1) {
			startOrder();
			requestOrderCheckOnce();
		} else if (userStatus == 0) {
			closeOrder();
			statusCode = 406;
			changeStatus(null);
		}
	}
}
