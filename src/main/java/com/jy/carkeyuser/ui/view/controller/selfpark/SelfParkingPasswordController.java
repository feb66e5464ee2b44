/*
 * Drives a bottom panel that shows one of three self-parking screens: garage details before entry,
 * unlock authorization while parked, and billing after parking ends. setRootView must come first;
 * it builds the details view hidden. The data setters store the order and garage objects that
 * later calls read. Each change method removes the previous state's view and builds the new one.
 * reloadView then fills whichever view currType names, and setViewVisibility shows or hides
 * whatever views exist. Clicks inside the views go out through OnCaptchaChangeListener, and they
 * are dropped when no listener is set.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.view.CarKeyObtainPasswordView;
import com.jy.carkeyuser.ui.view.CarKeySelfParkingEntryView;
import com.jy.carkeyuser.ui.view.CarKeySelfParkingSubscribeView;
import com.jy.carkeyuser.ui.view.SelfParkingBillingView;
import com.jy.carkeyuser.ui.view.SelfParkingVerificationView;

public class SelfParkingPasswordController {

	// 当前界面状态:0停车场详情,1解锁授权,2停车结束(停车费用)
	private final int TYPE_ENTRY = 0;
	private final int TYPE_VERIFICATION = 1;
	private final int TYPE_EXIT = 2;
	/**
	 * Starts at 0, which equals TYPE_ENTRY. Only the three init methods change it, so it names the
	 * state whose view was built last.
	 */
	private int currType;

	// UI
	private Context mContext;
	/**
	 * Container that every state's view is added to and removed from. It must be set through
	 * setRootView before any change or reset call.
	 */
	private LinearLayout bottomLltView;
	private CarKeyObtainPasswordView obtainPasswordView;
	/**
	 * Typed as CarKeySelfParkingEntryView so it can hold either the subscribe view or the
	 * verification view, which initVerificationPassView picks by garage type.
	 */
	private CarKeySelfParkingEntryView verificationView;
	private SelfParkingBillingView parkingExitView;

	// 数据
	NearGarageInfo nearNearGarageInfo;
	SelfParkOrderInfo orderInfo;

	/**
	 * 设置view的根view
	 * 
	 * @param context
	 * @param linearLayout
	 */
	public void setRootView(Context context, LinearLayout linearLayout) {
		this.mContext = context;
		bottomLltView = linearLayout;
		// The details view is built right away, so the controller begins in the entry state with a
		// hidden view.
		initEntryPassView();
	}

	/**
	 * 重置界面
	 */
	public void reset() {
		// Hiding first also stops any verification countdown. The call after it then returns to
		// the entry state, where it reuses a hidden details view or builds a new hidden one.
		setViewVisibility(View.GONE);
		changeNearGarageStatus();
	}

	/**
	 * 设置view数据
	 * 
	 * @param orderInfo
	 */
	public void setSelfParkOrderInfo(SelfParkOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * 设置view数据
	 * 
	 * @param nearNearGarageInfo
	 */
	public void setNearNearGarageInfo(NearGarageInfo nearNearGarageInfo) {
		this.nearNearGarageInfo = nearNearGarageInfo;
	}

	/**
	 * view改变状态
	 */
	public void changeNearGarageStatus() {
		// resetView must run before the init call, because it chooses what to remove by the
		// current currType, and init overwrites currType. Example: from state 1, the verification
		// view is removed; then 1 != 0, so a new details view is built and currType becomes 0.
		// From state 0, nothing changes.
		resetView(TYPE_ENTRY);
		if (currType != TYPE_ENTRY) {
			initEntryPassView();
		}
	}

	/**
	 * view改变状态
	 */
	public void changeParkingStatus() {
		// initVerificationPassView reads orderInfo.getGarageType(), so setSelfParkOrderInfo must
		// be called before this.
		resetView(TYPE_VERIFICATION);
		if (currType != TYPE_VERIFICATION) {
			initVerificationPassView();
		}
	}

	/**
	 * view改变状态
	 */
	public void changeParkFinishStatus() {
		// initParkFinishPassView reads the order type, so order info must already be set. The
		// billing view is built without its figures; reloadView fills them in.
		resetView(TYPE_EXIT);
		if (currType != TYPE_EXIT) {
			initParkFinishPassView();
		}
	}

	/**
	 * 重载view数据
	 */
	public void reloadView() {
		// Dispatches on the last built state. Reloading the entry screen also makes it visible.
		if (currType == TYPE_ENTRY) {
			reloadEntryView();
		} else if (currType == TYPE_VERIFICATION) {
			reloadVerificationView();
		} else if (currType == TYPE_EXIT) {
			reloadParkingFinishView();
		}
	}

	/**
	 * 设置view是否显示
	 * 
	 * @param visibility
	 */
	public void setViewVisibility(int visibility) {
		// Applies to every view that is not null. The slide-up plays only when the view is going
		// to VISIBLE from not shown, so repeated VISIBLE calls do not replay it.
		if (obtainPasswordView != null) {
			if (visibility == View.VISIBLE && !obtainPasswordView.isShown()) {
				obtainPasswordView.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.anim_slide_up));
			}
			obtainPasswordView.setVisibility(visibility);
		}
		if (verificationView != null) {
			// The countdown is stopped on every call except VISIBLE. Only
			// initVerificationPassView starts it.
			if (visibility != View.VISIBLE) {
				verificationView.stopCountDown();
			}
			if (visibility == View.VISIBLE && !verificationView.isShown()) {
				verificationView.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.anim_slide_up));
			}
			verificationView.setVisibility(visibility);
		}
		if (parkingExitView != null) {
			if (visibility == View.VISIBLE && !parkingExitView.isShown()) {
				parkingExitView.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.anim_slide_up));
			}
			parkingExitView.setVisibility(visibility);
		}
	}

	/**
	 * 移除其他状态的view
	 * 
	 * @param type
	 *            保留的view
	 */
	private void resetView(int type) {
		// Removes only the view belonging to currType, and only when the target type differs.
		// Example: currType 2 and target 0 detach the billing view; the first two blocks do
		// nothing.
		if (type != TYPE_ENTRY && currType == TYPE_ENTRY
				&& obtainPasswordView != null) {
			bottomLltView.removeView(obtainPasswordView);
			// Setting the field to null makes setViewVisibility and later checks skip the detached
			// view.
			obtainPasswordView = null;
		}
		if (type != TYPE_VERIFICATION && currType == TYPE_VERIFICATION
				&& verificationView != null) {
			// The countdown is stopped before the view is detached, so it does not keep running on
			// a view that is no longer in the layout.
			verificationView.stopCountDown();
			bottomLltView.removeView(verificationView);
			verificationView = null;
		}
		if (type != TYPE_EXIT && currType == TYPE_EXIT
				&& parkingExitView != null) {
			bottomLltView.removeView(parkingExitView);
			parkingExitView = null;
		}
	}

	/**
	 * 初始化view:停车场详情界面
	 */
	private void initEntryPassView() {
		// The view is added as GONE with a slide-up queued. It appears only once reloadEntryView
		// or setViewVisibility(VISIBLE) makes it visible.
		currType = TYPE_ENTRY;
		obtainPasswordView = new CarKeyObtainPasswordView(mContext);
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_slide_up);
		obtainPasswordView.startAnimation(anim);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLltView.addView(obtainPasswordView, params);
		obtainPasswordView.setBackgroundColor(Color.WHITE);
		obtainPasswordView.setVisibility(View.GONE);
	}

	/**
	 * 初始化view:解锁授权界面
	 */
	private void initVerificationPassView() {
		currType = TYPE_VERIFICATION;
		// Garage type 1 gets the subscribe view. Type 0 gets the verification view, whose phone
		// action is forwarded to the listener.
		int type = orderInfo.getGarageType();
		if (type == 1) {
			verificationView = new CarKeySelfParkingSubscribeView(mContext);
		} else if (type == 0) {
			verificationView = new SelfParkingVerificationView(mContext);
			((SelfParkingVerificationView) verificationView)
					.setOnEventCallback(new SelfParkingVerificationView.OnEventCallback() {
						@Override
						public void callPhone() {
							if (captchaChangeListener != null) {
								captchaChangeListener.onCallPhone();
							}
						}
					});
		}
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_slide_up);
		verificationView.startAnimation(anim);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLltView.addView(verificationView, params);
		// Unlike the other two screens, this view is filled with data at once and keeps a new
		// view's default VISIBLE state.
		if (orderInfo != null) {
			reloadVerificationView();
		}
		// This is the only place the countdown starts. resetView or any non-VISIBLE
		// setViewVisibility call stops it.
		verificationView.startCountDown();
	}

	/**
	 * 初始化view:费用结算界面
	 */
	private void initParkFinishPassView() {
		currType = TYPE_EXIT;
		parkingExitView = new SelfParkingBillingView(mContext);
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_slide_up);
		parkingExitView.startAnimation(anim);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLltView.addView(parkingExitView, params);
		// Order type 2 with garage type 1 gets the payment label, a disabled exit entry and no
		// callback. Type 2 with garage type 0 gets the exit label and a callback passing false.
		// Type 4 gets the verification-code title and a callback passing true. Other types keep
		// the view's defaults.
		int type = orderInfo.getType();
		if (type == 2) {
			int garageType = orderInfo.getGarageType();
			if (garageType == 1) {
				parkingExitView.setExitNameInfo(mContext.getResources()
						.getString(R.string.payment_name));
				parkingExitView.setExitInfoEnable(false);
				parkingExitView.setOnEventCallback(null);
			} else if (garageType == 0) {
				parkingExitView.setExitNameInfo(mContext.getResources()
						.getString(R.string.manifest_exit_name));
				parkingExitView.setExitInfoEnable(true);
				parkingExitView
						.setOnEventCallback(new SelfParkingBillingView.OnEventCallback() {
							@Override
							public void onGetVerificationCode() {
								if (captchaChangeListener != null) {
									// orderInfo is read from the field at click time, so the
									// listener receives the most recently set order.
									captchaChangeListener.onExitPassClick(
											false, orderInfo);
								}
							}
						});
			}
		} else if (type == 4) {
			parkingExitView.setExitNameInfo(mContext.getResources().getString(
					R.string.exit_case_verification_code_title));
			parkingExitView.setExitInfoEnable(true);
			parkingExitView
					.setOnEventCallback(new SelfParkingBillingView.OnEventCallback() {
						@Override
						public void onGetVerificationCode() {
							if (captchaChangeListener != null) {
								captchaChangeListener
										.onExitPassClick(true, orderInfo);
							}
						}
					});

		}
	}

	/**
	 * 加载view数据:停车场详情界面
	 */
	private void reloadEntryView() {
		// Requires that nearNearGarageInfo has been set and that the entry view exists, which is
		// the case while currType is TYPE_ENTRY.
		if (!obtainPasswordView.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(mContext,
					R.anim.anim_slide_up);
			obtainPasswordView.startAnimation(anim);
		}
		obtainPasswordView.setVisibility(View.VISIBLE);
		obtainPasswordView.setParkName(nearNearGarageInfo.getName());
		obtainPasswordView
				.setGpsClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The coordinates are read at click time, so a later setNearNearGarageInfo
						// changes where the GPS action points.
						double lat = nearNearGarageInfo.getLat();
						double lng = nearNearGarageInfo.getLng();
						if (captchaChangeListener != null) {
							captchaChangeListener.onGpsClick(lat, lng);
						}
					}
				});
		obtainPasswordView.setDetailClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (captchaChangeListener != null) {
					captchaChangeListener.onDetailClick(nearNearGarageInfo
							.getGuid());
				}
			}
		});
		// The distance value is placed between the prefix and suffix strings from resources.
		obtainPasswordView.setDistanceMessage(mContext.getResources()
				.getString(R.string.scan_qrcode_distance)
				+ nearNearGarageInfo.getDistance()
				+ mContext.getResources().getString(R.string.scan_qrcode_km));

		// 1:普通车位,2:云车位
		int category = nearNearGarageInfo.getCategory();
		// A category other than 1 or 2 leaves the stall and price fields as earlier calls left
		// them.
		if (category == 1) {
			initCarKeyPark();
		} else if (category == 2) {
			initCloudPark();
		}
	}

	/**
	 * 初始化加载view数据:普通车位
	 */
	private void initCarKeyPark() {
		// 1.车位数据
		if (nearNearGarageInfo.getUsedAmount() == 0) {
			// With no stalls counted, the credentials action is disabled and its listener cleared.
			// The view shows the empty-stall text in place of pricing.
			obtainPasswordView.setCredentialsEnable(false);
			obtainPasswordView.setOnViewClickListener(null);
			obtainPasswordView.setStallColor(mContext.getResources().getColor(
					R.color.select_all_color));
			obtainPasswordView.setMonthlyTimeMessage(mContext.getResources()
					.getString(R.string.scan_qrcode_stall_empty));
		} else {
			obtainPasswordView.setCredentialsEnable(true);
			obtainPasswordView
					.setOnViewClickListener(new CarKeyObtainPasswordView.OnViewClickListener() {
						@Override
						public void onClick(View v) {
							if (captchaChangeListener != null) {
								captchaChangeListener
										.onEntryPassClick(nearNearGarageInfo);
							}
						}
					});
			obtainPasswordView.setStallColor(mContext.getResources().getColor(
					R.color.green_color));
			// 计费规则：-1，按次计费，0：试用时间，其他：月租时间
			String timeAndPrice = "";
			int dayType = nearNearGarageInfo.getDayType();
			// Example for dayType -1: park price 5 with the cap enabled at 20 gives "5" + price
			// unit + " " + cap label + "20" + cap unit.
			if (dayType == -1) {
				// 停车价格
				timeAndPrice = nearNearGarageInfo.getParkPrice()
						+ mContext.getResources().getString(
								R.string.scan_qrcode_price_unit);
				// 封顶价
				if (nearNearGarageInfo.isEnableCappedPrice()) {
					timeAndPrice += " "
							+ mContext.getResources().getString(
									R.string.scan_qrcode_park_top)
							+ nearNearGarageInfo.getCappedPrice()
							+ mContext.getResources().getString(
									R.string.scan_qrcode_capped_unit);
				}
			} else if (dayType == 0) {
				// 试用时间
				timeAndPrice = mContext.getResources().getString(
						R.string.scan_qrcode_try_use_before)
						+ " "
						+ mContext.getResources().getString(
								R.string.scan_qrcode_try_use_after);
			} else {
				// 月租时间
				timeAndPrice = mContext.getResources().getString(
						R.string.scan_qrcode_park_month)
						+ mContext.getResources().getString(
								R.string.scan_qrcode_colon)
						+ nearNearGarageInfo.getMonthStartTime()
						+ mContext.getResources().getString(
								R.string.scan_qrcode_desc)
						+ nearNearGarageInfo.getMonthEndTime()
						+ mContext.getResources().getString(
								R.string.scan_qrcode_month_unit)
						+ " "
						+ mContext.getResources().getString(
								R.string.scan_qrcode_try_use_after);
			}
			obtainPasswordView.setMonthlyTimeMessage(timeAndPrice);
		}
		// The stall count is shown even when it is 0.
		obtainPasswordView.setStallMessage(String.valueOf(nearNearGarageInfo
				.getUsedAmount()));

		// 1：月租车位，0：试用车位
		if (nearNearGarageInfo.getType() == 1) {
			obtainPasswordView.setNameMessage(mContext.getResources().getString(
					R.string.scan_qrcode_park_name_month));
		} else if (nearNearGarageInfo.getType() == 0) {
			obtainPasswordView.setNameMessage(mContext.getResources().getString(
					R.string.scan_qrcode_park_name_try));
		}

		// 车场服务时间
		String startTime = nearNearGarageInfo.getStartTime();
		String endTime = nearNearGarageInfo.getEndTime();
		// The service-time row is hidden when either the start or the end time is null or empty.
		if (StringUtils.isNullOrEmpty(startTime)
				|| StringUtils.isNullOrEmpty(endTime)) {
			obtainPasswordView.setServiceTimeVisibility(View.GONE);
		} else {
			obtainPasswordView.setServiceTimeVisibility(View.VISIBLE);
			obtainPasswordView.setServiceTimeMessage(mContext.getResources()
					.getString(R.string.scan_qrcode_colon)
					+ mContext.getResources().getString(
							R.string.scan_qrcode_stall_body)
					+ startTime
					+ mContext.getResources().getString(
							R.string.scan_qrcode_desc)
					+ endTime
					+ mContext.getResources().getString(
							R.string.scan_qrcode_month_unit));
		}

		// Standard spots always show the stall row. Cloud spots show it only for per-use pricing.
		obtainPasswordView.setStallBeforeVisibility(View.VISIBLE);
		obtainPasswordView.setStallAfterVisibility(View.VISIBLE);
		obtainPasswordView.setStallVisilibity(View.VISIBLE);

	}

	/**
	 * 初始化加载view数据:云车位
	 */
	private void initCloudPark() {
		// Cloud spots never get service time or an active credentials action.
		obtainPasswordView.setServiceTimeVisibility(View.GONE);
		obtainPasswordView.setCredentialsEnable(false);
		obtainPasswordView.setOnViewClickListener(null);

		int type = nearNearGarageInfo.getDayType();
		String timeAndPrice = "";
		// Only per-use pricing (dayType -1) turns this on.
		boolean isShowStall = false;
		if (type == -1) {
			// 停车价格
			timeAndPrice = nearNearGarageInfo.getParkPrice()
					+ mContext.getResources().getString(
							R.string.scan_qrcode_price_unit);
			// 封顶价
			if (nearNearGarageInfo.isEnableCappedPrice()) {
				timeAndPrice += " "
						+ mContext.getResources().getString(
								R.string.scan_qrcode_park_top)
						+ nearNearGarageInfo.getCappedPrice()
						+ mContext.getResources().getString(
								R.string.scan_qrcode_capped_unit);
			}
			isShowStall = true;
		} else if (type == 0) {
			// 试用时间
			timeAndPrice = mContext.getResources().getString(
					R.string.scan_qrcode_try_use_before)
					+ " "
					+ mContext.getResources().getString(
							R.string.scan_qrcode_try_use_after);
		} else {
			// 月租时间
			timeAndPrice = mContext.getResources().getString(
					R.string.scan_qrcode_park_month)
					+ mContext.getResources().getString(
							R.string.scan_qrcode_colon)
					+ nearNearGarageInfo.getMonthStartTime()
					+ mContext.getResources()
							.getString(R.string.scan_qrcode_desc)
					+ nearNearGarageInfo.getMonthEndTime()
					+ mContext.getResources().getString(
							R.string.scan_qrcode_month_unit)
					+ " "
					+ mContext.getResources().getString(
							R.string.scan_qrcode_try_use_after);
		}
		obtainPasswordView.setMonthlyTimeMessage(timeAndPrice);
		// 车位数据
		if (isShowStall) {
			obtainPasswordView.setStallBeforeVisibility(View.VISIBLE);
			obtainPasswordView.setStallAfterVisibility(View.VISIBLE);
			obtainPasswordView.setStallVisilibity(View.VISIBLE);
			obtainPasswordView.setStallMessage(String
					.valueOf(nearNearGarageInfo.getUsedAmount()));
		} else {
			obtainPasswordView.setStallBeforeVisibility(View.GONE);
			obtainPasswordView.setStallAfterVisibility(View.GONE);
			obtainPasswordView.setStallVisilibity(View.GONE);
		}

		// The name and stall color depend only on the used amount, whatever the pricing type.
		if (nearNearGarageInfo.getUsedAmount() == 0) {
			obtainPasswordView.setNameMessage(mContext.getResources()
					.getString(R.string.scan_qrcode_park_name_cloud_full));
			obtainPasswordView.setStallColor(mContext.getResources().getColor(
					R.color.select_all_color));
		} else {
			obtainPasswordView.setNameMessage(mContext.getResources()
					.getString(R.string.scan_qrcode_park_name_cloud));
			obtainPasswordView.setStallColor(mContext.getResources().getColor(
					R.color.green_color));
		}

	}

	/**
	 * 加载view数据:解锁授权界面
	 */
	private void reloadVerificationView() {
		// Only order type 2 fills the view. Garage type 1 passes the remaining time; garage type 0
		// also passes the entry name and captcha.
		if (orderInfo.getType() == 2) {
			int type = orderInfo.getGarageType();
			if (type == 1) {
				verificationView.setData(orderInfo.getRemainTime());
			} else if (type == 0) {
				verificationView.setData(orderInfo.getRemainTime(),
						orderInfo.getEntryName(), orderInfo.getCaptcha());
			}
		}
	}

	/**
	 * 加载view数据:费用结算界面
	 */
	private void reloadParkingFinishView() {
		// exitName stays null for type 2 with garage type 1 and for type 4. Other cases pass the
		// formatted exit text.
		String exitName = null;
		String time = orderInfo.getParkTime()
				+ mContext.getResources().getString(R.string.open_lock_minute);
		// The order's exit name is put into the format placeholders of the open_lock_exit_name
		// resource.
		String exitNameText = String.format(mContext.getResources().getString(
				R.string.open_lock_exit_name), orderInfo.getExitName());
		int type = orderInfo.getType();
		if (type == 2) {
			int garageType = orderInfo.getGarageType();
			if (garageType == 1) {
				// The pay section is shown only for a positive price. A price of 0 leaves its
				// visibility as it was.
				if (orderInfo.getPrice() > 0.0) {
					parkingExitView.setExitedPayVisibility(View.VISIBLE);
				}
			} else {
				// Garage types other than 0 and 1 get the exit text, but the pay section's
				// visibility is left alone.
				if (garageType == 0) {
					parkingExitView.setExitedPayVisibility(View.GONE);
				}
				exitName = exitNameText;
			}
		} else if (type == 4) {
			parkingExitView.setExitedPayVisibility(View.GONE);
		} else {
			exitName = exitNameText;
		}
		parkingExitView.setData(orderInfo.getParkTimeLength(),
				String.valueOf(orderInfo.getPrice()), time, exitName);
	}

	/**
	 * Callbacks implemented by the host screen. Each call site checks for null, so clicks made
	 * before a listener is set do nothing.
	 */
	public interface OnCaptchaChangeListener {
		void onCallPhone();

		/**
		 * isExitFour is true for order type 4 and false for type 2 with garage type 0.
		 */
		void onExitPassClick(boolean isExitFour, SelfParkOrderInfo info);

		void onEntryPassClick(NearGarageInfo info);

		void onGpsClick(double lat, double lng);

		void onDetailClick(String guid);
	}

	// 事件点击监听器
	OnCaptchaChangeListener captchaChangeListener;

	/**
	 * 设置事件监听
	 * 
	 * @param captchaChangeListener
	 */
	public void setOnCaptchaChangeListener(
			OnCaptchaChangeListener captchaChangeListener) {
		// Listeners read this field when a click happens, so it can be set before or after the
		// views are built.
		this.captchaChangeListener = captchaChangeListener;
	}
}
