/*
 * Shows the billing screen for a Bluetooth-barrier parking order taken from the launching Intent,
 * and drives the exit from the garage. The order status picks the screen: 1, 2 and 4 show the
 * billing details, and 3 forwards to the exit voucher screen. While the screen is open,
 * OrderAccess polls for order updates. Each pushed order replaces bleOrderInfo but keeps the
 * locally held Bluetooth key fields, and a missing or expired key is fetched again from the
 * server. The pay button and the bottom card's gate button both run a price query. A zero price
 * opens the barrier, and a non-zero price starts BLEPayActivity. A successful barrier open stops
 * polling and synchronizes the exit record.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLEBarrierInfo;
import com.jy.carkeyuser.business.entity.BLECaculatePrice;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.BlueToothBarrier;
import com.jy.carkeyuser.business.entity.OrderBase;
import com.jy.carkeyuser.business.orderaccess.OrderAccess;
import com.jy.carkeyuser.business.orderaccess.OrderUpdateListenerNew;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BLEBarrierInfoRet;
import com.jy.carkeyuser.connection.apiret.BLECaculatePriceRet;
import com.jy.carkeyuser.stack.PortalStack;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro.OnBLEOrderSynchroCallback;
import com.jy.carkeyuser.ui.ble.BLEUtil;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BLE_SERVICE_TYPE;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView.BluetoothCallBack;
import com.jy.carkeyuser.ui.intf.ITcpReciver;
import com.jy.carkeyuser.ui.service.BLESynchroService;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnSubNetworkAccessListener;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 计费页面
 */
@ContentView(R.layout.activity_bluetooth_temporary_out1)
public class BLEBillingActivity extends CKBase implements OrderUpdateListenerNew, ITcpReciver {

	/**
	 * Built on the first back press and reused afterwards, so repeated presses show the same
	 * dialog.
	 */
	private Dialog exitDialog;

	/**
	 * Registered in startOrder and unregistered in closeOrder; it calls onOrderUpdate,
	 * onOrderCheckOtherStatChange and onOtherDeviceLogin on this activity.
	 */
	private OrderAccess orderAccess;
	private ObtainDataController dataController;

	/**
	 * Shared order state. onOrderUpdate replaces the whole object, so callbacks and dialog
	 * listeners always read this field at the moment they run.
	 */
	BLEOrderInfo bleOrderInfo;
	/**
	 * Created lazily the first time initNopayViewUI runs; until then the gate callbacks below
	 * cannot fire.
	 */
	BluetoothCardBottomView bleBottomView;

	@ViewInject(R.id.b_ble_bottom_llt)
	private LinearLayout ble_bottom_llt;

	/**
	 * Request code used to start BLEPayActivity, matched again in onActivityResult.
	 */
	private final int PAY_RESULT_CODE = 101;

	/**
	 * Receives the bottom card's barrier events; these handlers decide between a price check, a
	 * direct open, and moving to the exit voucher.
	 */
	private BluetoothCallBack bleCallback = new BluetoothCallBack() {

		@Override
		public void pressKaizha() {
			// Status 4 is set locally after an unsuccessful payment or a failed price query the
			// user acknowledged; in that state the gate opens without another price query.
			if (bleOrderInfo.getStatus() == 4) {
				bleBottomView.openDaoZha();
			} else {
				initCaculatePrice(false);
			}
		}

		@Override
		public void openDaoZhaOk() {
			// Marks the order as exited (status 3, open status 1, exit time now). Polling then
			// stops before the sync starts, so a pushed order cannot replace bleOrderInfo while it
			// is being synchronized.
			bleOrderInfo.setStatus(3);
			bleOrderInfo.setBleOpenStatus(1);
			bleOrderInfo.setExitTime(System.currentTimeMillis());
			closeOrder();
			synchroOrderExitInfo();
		}

		@Override
		public void openDaoZhaFail() {
			CarKeyDialog.Builder builder = new CarKeyDialog.Builder(
					BLEBillingActivity.this);
			builder.setTitle(getResources().getString(R.string.label_alert));
			builder.setTitleColor(Color.RED);
			builder.setMessage(getResources().getString(
					R.string.leave_synchro_messger));
			builder.setPositiveButton(getResources().getString(R.string.label_confirm),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								final android.content.DialogInterface di,
								final int arg1) {
							// The user confirmed leaving although the barrier did not report
							// success; open status 2 records that, and the voucher screen is shown
							// anyway.
							bleOrderInfo.setBleOpenStatus(2);
							initTemporaryOutVouchers();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.label_No),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int arg1) {
							di.dismiss();
						}
					});
			builder.create().show();
		}

		@Override
		public void openDaoZhaEnd() {
			// initTemporaryOutVouchers finishes the activity, so this guard keeps a second voucher
			// screen from starting if another path has already finished it.
			if (!isFinishing()) {
				initTemporaryOutVouchers();
			}
		}
	};

	@Override
	void Init() {
		dataController = new ObtainDataController(this);
		orderAccess = new OrderAccess();
		initTopBarView();
		initOrderData();
		initViewUI();
		confirmSecretEnable();
		startOrder();
	}

	@OnClick({ R.id.b_pay_tv })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.b_pay_tv:
			// Pay button click: always runs the price query, never a direct barrier open.
			initCaculatePrice(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs both after a successful open and in onDestroy, so it can run twice for one order.
	 */
	protected void closeOrder() {
		orderAccess.removeOrderUpdateNew(this);
		orderAccess.stopCheckOrderUpdate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing Intent or a missing "isPaySuccess" extra counts as not paid and sets status 4.
		// The bottom barrier panel is shown in either case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PAY_RESULT_CODE:
				boolean isPaySuccess = false;
				if (data != null) {
					isPaySuccess = data.getBooleanExtra("isPaySuccess", false);
				}
				if (!isPaySuccess) {
					bleOrderInfo.setStatus(4);
				}
				initNopayViewUI();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Builds the dialog only when none exists or the last one is hidden. Confirming finishes
		// this activity and clears every activity held by PortalStack.
		if (exitDialog == null || !exitDialog.isShowing()) {
			CarKeyDialog.Builder builder = new CarKeyDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.text_hint));
			builder.setMessage(getResources().getString(R.string.text_exit));
			builder.setPositiveButton(getResources().getString(R.string.subn),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								final android.content.DialogInterface di,
								final int arg1) {
							finish();
							PortalStack.getInstance().clearAllPortal();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.label_No),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int arg1) {
							di.dismiss();
						}
					});
			exitDialog = builder.create();
		}
		exitDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeOrder();
	}

	@Override
	public void onOrderCheckOtherStatChange(final int status) {
		// Closes this screen only for status 103; other values are ignored.
		if (status == 103) {
			finish();
		}
	}

	@Override
	public void onOrderUpdate(final String orderBaseStr) {
		// The JSON is parsed twice: first as OrderBase to read the type, then as BLEOrderInfo only
		// when the type is 3. Other types are ignored.
		try {
			OrderBase orderBase = JsonUtil.fromJson(orderBaseStr,
					OrderBase.class);
			if (orderBase.getType() == 3) {
				BLEOrderInfo orderInfo = JsonUtil.fromJson(orderBaseStr,
						BLEOrderInfo.class);
				// The pushed order does not carry the Bluetooth key, barrier list, expiry, sync
				// flag or open status, so these are copied from the current order before it is
				// replaced.
				orderInfo.setBlueToothBarrierSecret(bleOrderInfo
						.getBlueToothBarrierSecret());
				orderInfo.setBlueToothBarriers(bleOrderInfo
						.getBlueToothBarriers());
				orderInfo.setExpireDate(bleOrderInfo.getExpireDate());
				orderInfo.setIsSynchro(bleOrderInfo.isSynchro());
				orderInfo.setBleOpenStatus(bleOrderInfo.getBleOpenStatus());
				// A local status 4 outlives server pushes; otherwise the next poll would undo the
				// unpaid state set by this screen.
				if (bleOrderInfo.getStatus() == 4) {
					orderInfo.setStatus(4);
				}
				bleOrderInfo = orderInfo;

				// A pushed status 3 does not refresh the view, because initViewUI would start the
				// voucher screen; that happens only through the gate callbacks.
				if (orderInfo.getStatus() != 3) {
					initViewUI();
				}
				// 每次上位机推送过来的订单都需要判断蓝牙密钥的过期与否
				confirmSecretEnable();
			}
		} catch (Exception e) {
			// A parse failure is only logged, and bleOrderInfo keeps its previous value.
			e.printStackTrace();
		}
	}

	@Override
	public void onOtherDeviceLogin() {
		finish();
	}

	protected void startOrder() {
		// The listener is registered even without a token, but polling starts only when a saved
		// token exists; the app version name is sent with it.
		orderAccess.registerOrderUpdateListenerNew(this);
		String to = SPFUtils.init(this).getString("token");
		if (!TextUtils.isEmpty(to)) {
			String v = XLUtils.getVersionName(this);
			orderAccess.startCheckOrderUpdate(this, to, v);
		}
	}

	/**
	 * 从Intent获取订单信息
	 */
	private void initOrderData() {
		// Expects a serializable BLEOrderInfo under "orderData"; every later method reads this
		// field.
		bleOrderInfo = (BLEOrderInfo) getIntent().getSerializableExtra(
				"orderData");
	}

	private void initViewUI() {
		// Does nothing when no order was passed; statuses other than 1 to 4 leave the screen
		// unchanged.
		if (bleOrderInfo != null) {
			int status = bleOrderInfo.getStatus();
			switch (status) {
			case 1:
			case 2:
			case 4:
				initBillingInfo();
				break;
			case 3:
				initTemporaryOutVouchers();
				// initTemporaryOutVouchers has already called finish, so this second call has no
				// further effect.
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 跳转到离场凭证页面
	 */
	final void initTemporaryOutVouchers() {
		// Passes the current order under the same "orderData" key that this screen itself reads,
		// then closes this screen.
		Intent i = new Intent(this, TemporaryOutVouchersActivity.class);
		i.putExtra("orderData", bleOrderInfo);
		startActivity(i);
		finish();
	}

	private void initTopBarView() {
		MultiTopBarView topBarView = (MultiTopBarView) findViewById(R.id.b_multi_topBarView);
		topBarView.changeModel(MultiTopBarView.Model.title);
		topBarView.setTitle(getResources().getString(R.string.ble_out_title));
		topBarView.setLeftImageVisibility(View.GONE);
	}

	/**
	 * 显示订单信息
	 */
	final void initBillingInfo() {

		// Shows the entry time in month, day, hour and minute form using the device locale.
		long startExitTime = bleOrderInfo.getEntryTime();
		DateFormat df = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
		String sDate = df.format(startExitTime);
		setTextViewValue(R.id.b_time_tv, sDate);

		// Only parkType 0 counts as a reservation; the overtime messages below are written only in
		// that case.
		boolean isReservation = false;
		int parkType = bleOrderInfo.getParkType();

		if (parkType == 0) {
			isReservation = true;
			setTextViewValue(R.id.b_type_tv,
					getResources().getString(R.string.text_reservation));
			setTextViewValue(R.id.b_exit_tv,
					getResources().getString(R.string.text_reservation1));
			setViewVisibility(R.id.b_status_tv, View.VISIBLE);
			setViewVisibility(R.id.b_merchant_llt, View.GONE);
			setTextViewValue(R.id.b_pay_tv, getResources()
					.getString(R.string.label_title_entry));
		} else if (parkType == 1) {
			setTextViewValue(R.id.b_type_tv,
					getResources().getString(R.string.text_zhanting));
			setTextViewValue(R.id.b_exit_tv,
					getResources().getString(R.string.text_zhanting1));
			setViewVisibility(R.id.b_status_tv, View.GONE);
			setTextViewValue(R.id.b_pay_tv, getResources()
					.getString(R.string.out_label_title_entry));

			String costSaving = bleOrderInfo.getCostSaving();
			// A saving of "0" is treated like an empty value, so the merchant-discount row stays
			// hidden.
			if (!StringUtils.isNullOrEmpty(costSaving)
					&& !costSaving.equalsIgnoreCase("0")) {
				setViewVisibility(R.id.b_merchant_llt, View.VISIBLE);
				setTextViewValue(
						R.id.b_merchant_tv,
						getResources().getString(R.string.our_merchant_save)
								+ costSaving
								+ getResources().getString(R.string.text_yuan));
			} else {
				setViewVisibility(R.id.b_merchant_llt, View.GONE);
			}

		}

		// 0:没超时 1:预定超时 2:使用超时
		int overTimeType = bleOrderInfo.getOverTimeType();
		boolean isOverTime = false;
		if (overTimeType == 0) {
			isOverTime = false;
		} else if (overTimeType == 1) { // 预定超时
			isOverTime = true;
			if (isReservation) {
				setTextViewValue(
						R.id.b_status_tv,
						getResources().getString(
								R.string.text_reservation_out_layout_fragment));
			}
		} else if (overTimeType == 2) { // 使用超时
			isOverTime = true;
			if (isReservation) {
				setTextViewValue(
						R.id.b_status_tv,
						getResources().getString(
								R.string.text_use_out_layout_fragment));
			}
		}

		// Overtime shows the overtime price and duration rows and hides the exit reason.
		if (isOverTime) {
			setViewVisibility(R.id.b_overTime_sc_llt, View.VISIBLE);
			setViewVisibility(R.id.b_reason_tv, View.GONE);
			setViewVisibility(R.id.b_costSaving_sc_llt, View.VISIBLE);
			setTextViewValue(
					R.id.b_costSaving_sc_tv,
					getResources().getString(R.string.text_out_overTime)
							+ bleOrderInfo.getOverTimePrice()
							+ getResources().getString(R.string.text_yuan));
			setTextViewValue(R.id.b_time_sc_tv,
					XLUtils.formatDuring(bleOrderInfo.getOverTimeDuration()));
		} else {
			// Without overtime, a non-empty exit memo replaces the overtime rows. If the memo is
			// empty, their visibility is left as it already was.
			String reason = bleOrderInfo.getExitMemo();
			if (!StringUtils.isNullOrEmpty(reason)) {
				setViewVisibility(R.id.b_reason_tv, View.VISIBLE);
				setTextViewValue(R.id.b_reason_tv, reason);
				setViewVisibility(R.id.b_overTime_sc_llt, View.GONE);
				setViewVisibility(R.id.b_costSaving_sc_llt, View.GONE);
			}

			if (parkType == 0) {
				setTextViewValue(R.id.b_costSaving_sc_tv, getResources()
						.getString(R.string.now_free));
				setTextViewValue(R.id.b_time_sc_tv, getResources().getString(
						R.string.within_20_minutes));
			} else if (parkType == 1) {
				setTextViewValue(R.id.b_costSaving_sc_tv, getResources()
						.getString(R.string.not_exceed_the_total_price));
				setTextViewValue(
						R.id.b_time_sc_tv,
						XLUtils.formatDuring(bleOrderInfo
								.getOverTimeDuration()));
			}
		}

		boolean isPayed = false;
		// The paid panel appears only for overtime together with status 1. For example,
		// overTimeType 2 with status 1 shows the paid result and hides the barrier panel, while
		// the same order with status 4 shows the barrier panel.
		if (isOverTime && bleOrderInfo.getStatus() == 1) {
			isPayed = true;
		}
		if (isPayed) {
			if (parkType == 0) {
				setTextViewValue(R.id.b_pay_price_sc_tv, getResources()
						.getString(R.string.bottom_title1));
			} else if (parkType == 1) {
				setTextViewValue(R.id.b_pay_price_sc_tv, getResources()
						.getString(R.string.bottom_title));
			}
			setViewVisibility(R.id.b_realPayResult_rlt, View.VISIBLE);
			ble_bottom_llt.setVisibility(View.GONE);
		} else {
			initNopayViewUI();
		}
	}

	/**
	 * 设置视图显示出来
	 */
	final void initNopayViewUI() {
		// Hides the paid result and shows the barrier panel. The bottom card is created and added
		// once, but its key validity is refreshed on every call.
		setViewVisibility(R.id.b_realPayResult_rlt, View.GONE);
		ble_bottom_llt.setVisibility(View.VISIBLE);
		if (bleBottomView == null) {
			bleBottomView = new BluetoothCardBottomView(this, bleCallback,
					BLE_SERVICE_TYPE.OUT);
			ble_bottom_llt.addView(bleBottomView);
			bleBottomView.setIsNeedPress(true);
			bleBottomView.initInCard();
		}
		initVliadBle();
	}

	// 是否显示过期文案和密钥
	private void initVliadBle() {
		// Passes the current key and barrier list to the card, so it reflects any key fetched
		// since the last call.
		bleBottomView.setVliadBle(BLEUtil.getBlueToothInfo(
				bleOrderInfo.getBlueToothBarrierSecret(),
				bleOrderInfo.getBlueToothBarriers(), false));
	}

	private void setTextViewValue(int resid, String value) {
		// IDs that do not resolve to a TextView are skipped silently.
		View view = findViewById(resid);
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setText(value);
		}
	}

	private void setViewVisibility(int resid, int visibility) {
		View view = findViewById(resid);
		view.setVisibility(visibility);
	}

	/**
	 * 退出停车库将订单同步数据在服务器端
	 */
	final void synchroOrderExitInfo() {
		// On success the order is saved locally with the sync flag set. On failure it is saved
		// unsynced and BLESynchroService is started, which lets the exit record be uploaded later.
		BLEOrderSynchro orderSynchro = new BLEOrderSynchro(this);
		orderSynchro
				.setOnBLEOrderSynchroCallback(new OnBLEOrderSynchroCallback() {
					@Override
					public void onSuccess() {
						bleOrderInfo.setIsSynchro(true);
						XLUtils.saveBleOrderInfo(BLEBillingActivity.this,
								bleOrderInfo);
					}

					@Override
					public void onFailure() {
						bleOrderInfo.setIsSynchro(false);
						XLUtils.saveBleOrderInfo(BLEBillingActivity.this,
								bleOrderInfo);
						Intent it = new Intent(BLEBillingActivity.this,
								BLESynchroService.class);
						startService(it);
					}
				});
		orderSynchro.setBleOrderInfo(bleOrderInfo);
		orderSynchro.orderSynchro();
	}

	/**
	 * 计费查询
	 * 
	 * @param isPayClick
	 *            主动点击查询计费
	 */
	final void initCaculatePrice(final boolean isPayClick) {
		// 如果不是主动点击缴费，如果此时费用为0，直接调用蓝牙门禁上报离场数据
		if (!isPayClick && bleOrderInfo.getOverTimePrice() == 0) {
			bleBottomView.openDaoZha();
			return;
		}
		dataController
				.getBLECaculatePrice(new OnSubNetworkAccessListener<BLECaculatePriceRet>() {

					@Override
					public void onStart() {
						XLUtils.CPDShow(BLEBillingActivity.this, getResources()
								.getString(R.string.tip_show_opendialog));
					}

					@Override
					public void onSuccess(BLECaculatePriceRet data) {
						XLUtils.CPDClose();
						// A response that fails ApiChecker is handled exactly like a network
						// failure.
						if (ApiChecker.checkIsOk(data)) {
							final BLECaculatePrice result = data.getData();
							final double price = result.getPrice(); // 等于0不需要支付
							// Clicked: a zero price just shows the barrier panel. A non-zero price
							// first stores the returned overtime length and price, redraws the
							// details, and then opens the payment screen.
							if (isPayClick) {
								if (price == 0) {
									initNopayViewUI();
								} else {
									long overTimeDuration = result.getOverTimeLength();
									bleOrderInfo.setOverTimeDuration(overTimeDuration);
									bleOrderInfo.setOverTimePrice(price);
									initBillingInfo();
									// 付款操作
									Intent intent = new Intent(
											BLEBillingActivity.this,
											BLEPayActivity.class);
									intent.putExtra("orderData", result);
									startActivityForResult(intent,
											PAY_RESULT_CODE);
								}
								return;
							}

							// From the gate button: a zero price opens the barrier; a non-zero
							// price asks for confirmation before the same payment flow.
							if (price == 0) {
								bleBottomView.openDaoZha();
								return;
							}
							CarKeyDialog.Builder builder = new CarKeyDialog.Builder(
									BLEBillingActivity.this);
							builder.setMessage(getResources().getString(
									R.string.text_code_msg1));
							builder.setPositiveButton(
									getResources().getString(R.string.text_ok),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												final android.content.DialogInterface di,
												final int arg1) {
											di.dismiss();
											long overTimeDuration = result.getOverTimeLength();
											bleOrderInfo.setOverTimeDuration(overTimeDuration);
											bleOrderInfo.setOverTimePrice(price);
											initBillingInfo();
											// 付款操作
											Intent intent = new Intent(
													BLEBillingActivity.this,
													BLEPayActivity.class);
											intent.putExtra("orderData", result);
											startActivityForResult(intent,
													PAY_RESULT_CODE);
										}
									});
							builder.setNegativeButton(
									getResources().getString(R.string.text_no),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface di,
												int arg1) {
											di.dismiss();
										}
									});
							builder.create().show();
						} else {
							onFailure();
						}
					}

					@Override
					public void onFailure() {
						XLUtils.CPDClose();
						// On failure after a click, the user is told and status 4 is set, which
						// lets the next gate press open directly. From the gate button, the
						// barrier is opened without a price.
						if (isPayClick) {
							CarKeyDialog.Builder builder = new CarKeyDialog.Builder(
									BLEBillingActivity.this);
							builder.setTitle(getResources().getString(
									R.string.text_tip));
							builder.setMessage(getResources().getString(
									R.string.reming_nopay));
							builder.setPositiveButton(
									getResources().getString(
											R.string.remind_ok),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface di,
												int which) {
											bleOrderInfo.setStatus(4);
											initNopayViewUI();
										}
									});
							builder.create().show();
						} else {
							bleBottomView.openDaoZha();
						}
					}
				});
	}

	/**
	 * 离场密钥为空、已过期或没有道闸信息时，重新获取离场密钥
	 */
	private void confirmSecretEnable() {
		// The key must be fetched again when it is empty, past its expiry time in milliseconds, or
		// when the barrier list is null or empty.
		boolean is = false;
		if (StringUtils.isNullOrEmpty(bleOrderInfo.getBlueToothBarrierSecret())
				|| (bleOrderInfo.getExpireDate() < System.currentTimeMillis())) {
			is = true;
		} else {
			ArrayList<BlueToothBarrier> barriers = bleOrderInfo
					.getBlueToothBarriers();
			if (barriers == null || barriers.size() == 0) {
				is = true;
			}
		}
		// Nothing is requested without a garage id, because the barrier lookup is keyed by it and
		// by the park type.
		if (!is || StringUtils.isNullOrEmpty(bleOrderInfo.getGarageGuid())) {
			return;
		}
		dataController
				.getBLEBarrierInfo(
						bleOrderInfo.getGarageGuid(),
						bleOrderInfo.getParkType(),
						new OnNetworkAccessListener<BLEBarrierInfoRet>() {
							@Override
							public void onSuccess(BLEBarrierInfoRet data) {
								if (ApiChecker.checkIsOk(data)) {
									BLEBarrierInfo bleBarrierInfo = data
											.getData();
									long expireDate = bleBarrierInfo
											.getExpireDate();
									String blueToothBarrierSecret = bleBarrierInfo
											.getBlueToothBarrierSecret();
									ArrayList<BlueToothBarrier> blueToothBarriers = bleBarrierInfo
											.getBlueToothBarriers();
									bleOrderInfo.setExpireDate(expireDate);
									bleOrderInfo
											.setBlueToothBarriers(blueToothBarriers);
									bleOrderInfo.setBlueToothBarrierSecret(blueToothBarrierSecret);
									// This is the same object as bleOrderInfo, so turning status 4
									// back into 1 here also changes the in-memory order before it
									// is saved.
									BLEOrderInfo bleOrderInfo1 = bleOrderInfo;
									if (bleOrderInfo.getStatus() == 4) {
										bleOrderInfo1.setStatus(1);
									}
									XLUtils.saveBleOrderInfo(
											BLEBillingActivity.this,
											bleOrderInfo1);
								} else {
									// An error message is shown only when the response carries a
									// non-empty message; a network failure shows the generic
									// network error instead.
									if (data != null
											&& !StringUtils.isNullOrEmpty(data
													.getMsg())) {
										toast(data.getMsg());
									}
								}
							}

							@Override
							public void onFailure() {
								toast(R.string.network_error);
							}
						});
	}
}
