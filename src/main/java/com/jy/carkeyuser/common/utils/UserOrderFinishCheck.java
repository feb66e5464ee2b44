/*
 * Works out whether a finished Bluetooth order still owes an overtime fee through a chain of
 * asynchronous steps, and reports the result through IUserOrderFinishCheck. startCheck can show a
 * progress dialog, then syncs the order with BLEOrderSynchro and asks ObtainDataController for the
 * order check. A price trial is requested only when the returned type-3 order has a positive
 * overtime price. Each step first reads isCancel, so cancel() stops the chain at the next step,
 * and isAlwaysCheck makes a failed request call its own step again. setBleOrderInfo must come
 * before startCheck, because the sync step reads that order with no null check.
 */
package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLECaculatePrice;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.OrderBase;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BLECaculatePriceRet;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro.OnBLEOrderSynchroCallback;
import com.jy.carkeyuser.ui.view.MidToast;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * 检查是否需要支付费用，完成后再次查询服务器，看续时费用是否类型费用后续处理工作
 * 
 */
public class UserOrderFinishCheck {
	Context mContext;
	BLEOrderInfo bleOrderInfo;
	/**
	 * Holds the value "default" until startCheck replaces it with the order_message5 resource
	 * text; any other text given through setDialogMessage is shown as it is.
	 */
	private String message = "default";
	/**
	 * Set by cancel() and read only at the start of each step, so a request already in flight
	 * still calls back; that callback then stops and closes the dialog if one was asked for.
	 */
	private boolean isCancel;
	/**
	 * When true, a network failure, null response or error response makes the step run again with
	 * no limit or delay; parse exceptions are still reported through orderCheckFail.
	 */
	boolean isAlwaysCheck;
	boolean isDialogShow;
	private ObtainDataController dataController;
	IUserOrderFinishCheck iUserOrderFinishCheck;

	/**
	 * A run ends with at most one of noPaySuccess, orderCheckSuccess, orderCheckFail or
	 * otherDeviceLogin; synchroSuccess comes part way through, after a successful sync and before
	 * the order check.
	 */
	public interface IUserOrderFinishCheck {
		/**
		 * 无后续费用，订单已完成
		 */
		void noPaySuccess();

		/**
		 * 续时费用试算成功，有待支付的续时费用
		 */
		void orderCheckSuccess(BLECaculatePrice bleCaculatePrice);

		/**
		 * (订单状态码非正常)获取订单失败
		 */
		void orderCheckFail(String msg);

		/**
		 * 手机号别处登陆
		 */
		void otherDeviceLogin();

		/**
		 * 订单同步成功
		 */
		void synchroSuccess(BLEOrderInfo bleOrderInfo);
	}

	public UserOrderFinishCheck(Context mContext) {
		this.mContext = mContext;
		dataController = new ObtainDataController(mContext);
	}

	public void cancel() {
		isCancel = true;
	}

	public void setBleOrderInfo(BLEOrderInfo bleOrderInfo) {
		this.bleOrderInfo = bleOrderInfo;
	}

	/**
	 * 检测订单
	 */
	public void startCheck() {
		// 检测是否需要进度显示框
		if (isDialogShow) {
			// 如果message为默认值则使用统一提示
			if (!StringUtils.isNullOrEmpty(message) && message.equalsIgnoreCase("default")) {
				// The text is replaced only while it still equals the default value, so later
				// startCheck calls keep the text already resolved.
				message = mContext.getResources().getString(R.string.order_message5);
			}
			XLUtils.CPDShow(mContext, message);
		}

		// 第一步：订单数据同步
		initSynchroOrder();
	}

	public void setDialogMessage(String message) {
		this.message = message;
	}

	public void setIsAlwaysCheck(boolean isAlwaysCheck) {
		this.isAlwaysCheck = isAlwaysCheck;
	}

	public void setIsDialogShow(boolean isDialogShow) {
		this.isDialogShow = isDialogShow;
	}

	public void setiUserOrderFinishCheck(IUserOrderFinishCheck iUserOrderFinishCheck) {
		this.iUserOrderFinishCheck = iUserOrderFinishCheck;
	}

	/**
	 * (订单同步没处理)第一步：订单数据同步
	 */
	final void initSynchroOrder() {
		// Every step starts with this same cancel check, which closes the dialog only when
		// isDialogShow is set.
		if (isCancel) {
			if (isDialogShow)
				XLUtils.CPDClose();
			return;
		}

		boolean isSynchro = bleOrderInfo.isSynchro();
		int bleOpenStatus = bleOrderInfo.getBleOpenStatus();

		// An order that is already synced goes straight to the server check. A BLE open status of
		// 2 forces a new sync even when the order is marked as synced.
		if (isSynchro && bleOpenStatus != 2) {
			// 直接到最终检测
			initUserOrderCheck();
		} else {
			BLEOrderSynchro orderSynchro = new BLEOrderSynchro(mContext);

			// The local name points to the same object as the field, so setting status 3 here
			// changes the stored order before it is handed to the synchroniser.
			final BLEOrderInfo bleOrderInfo = this.bleOrderInfo;
			if (this.bleOrderInfo.getStatus() != 3) {
				bleOrderInfo.setStatus(3);
			}
			orderSynchro.setBleOrderInfo(bleOrderInfo);

			orderSynchro.setOnBLEOrderSynchroCallback(new OnBLEOrderSynchroCallback() {
				@Override
				public void onFailure() {
					if (isAlwaysCheck) {
						// A retry builds a new BLEOrderSynchro and reads the order flags again;
						// status is already 3 from the first attempt.
						initSynchroOrder();
					} else {
						if (null != iUserOrderFinishCheck) {
							// 某些操作失败，不继续后续操作
							iUserOrderFinishCheck.orderCheckFail(mContext.getResources().getString(R.string.net_has_problem));
							if (isDialogShow)
								XLUtils.CPDClose();
						}
					}
				}

				@Override
				public void onSuccess() {
					// After this, isSynchro is true and the open status is 1, so a later
					// startCheck on the same order skips the sync step.
					UserOrderFinishCheck.this.bleOrderInfo.setIsSynchro(true);
					UserOrderFinishCheck.this.bleOrderInfo.setBleOpenStatus(1);
					UserOrderFinishCheck.this.bleOrderInfo.setStatus(3);

					if (null != iUserOrderFinishCheck) {
						iUserOrderFinishCheck.synchroSuccess(UserOrderFinishCheck.this.bleOrderInfo);
					}
					// 同步成功，进入订单检测
					initUserOrderCheck();
				}
			});

			orderSynchro.orderSynchro();
		}
	}

	/**
	 * 第二步：订单检测
	 */
	final void initUserOrderCheck() {
		if (isCancel) {
			if (isDialogShow)
				XLUtils.CPDClose();
			return;
		}
		dataController.initUserOrderCheck(new OnNetworkAccessListener<BaseApiRet>() {

			@Override
			public void onSuccess(BaseApiRet ret) {
				initOrderCheckResult(ret);
			}

			@Override
			public void onFailure() {
				if (isAlwaysCheck) {
					initUserOrderCheck();
				} else {
					if (null != iUserOrderFinishCheck) {
						// 某些操作失败，不继续后续操作
						iUserOrderFinishCheck.orderCheckFail(mContext.getResources().getString(R.string.net_has_problem));
						if (isDialogShow)
							XLUtils.CPDClose();
					}
				}
			}
		});
	}

	/**
	 * (订单检测没处理)处理订单检测返回结果
	 * 
	 * @param fromOrderCheck 是否来自订单检测（否则来自试算）
	 * @param ret 接口返回结果
	 * @return 是否已处理
	 */
	private boolean initCheckCode(boolean fromOrderCheck, BaseApiRet ret) {
		// 检测接口访问状态
		if (null == ret) {
			// 接口未访问成功
			if (isAlwaysCheck) {
				// fromOrderCheck decides which request to repeat when the response is null and
				// retries are on.
				if (fromOrderCheck) {
					// 继续第二步，订单检测
					initUserOrderCheck();
				} else {
					// 继续第四步，计价
					initCaculatePrice();
				}

			} else {
				// 某些操作失败，不继续后续操作
				if (null != iUserOrderFinishCheck) {
					iUserOrderFinishCheck.orderCheckFail("bleOrderFinishCheck:" + mContext.getResources().getString(R.string.code_511));
					if (isDialogShow)
						XLUtils.CPDClose();
				}
			}
			// A null response is logged and counts as handled whether it was retried or reported.
			Log.d("bleOrderFinishCheck", mContext.getResources().getString(R.string.code_511));
			return true;
		}

		// 检测状态码
		int code = ret.getCode();
		// Code 406 ends the run as nothing to pay and code 103 ends it as a login on another
		// device. Any other code returns false, so the caller moves on to ApiChecker.checkIsOk.
		if (code == 406) {
			if (null != iUserOrderFinishCheck) {
				iUserOrderFinishCheck.noPaySuccess();
				if (isDialogShow)
					XLUtils.CPDClose();
			}
		} else if (code == 103) {
			// 手机号别处登陆
			if (null != iUserOrderFinishCheck) {
				iUserOrderFinishCheck.otherDeviceLogin();
				if (isDialogShow)
					XLUtils.CPDClose();
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * (订单获取没处理)处理订单结果
	 * 
	 * @param ret
	 */
	final void initOrderCheckResult(BaseApiRet ret) {
		if (isCancel) {
			if (isDialogShow)
				XLUtils.CPDClose();
			return;
		}

		// A true result means initCheckCode has already retried or reported, so nothing more
		// happens here.
		if (initCheckCode(true, ret)) {
			return;
		}

		// 接口状态正常
		if (ApiChecker.checkIsOk(ret)) {
			try {
				// getData() is turned back into JSON and parsed as OrderBase to read its type. For
				// type 3 it is parsed again as BLEOrderInfo.
				OrderBase originOrder = JsonUtil.fromJson(
						JsonUtil.toJson(ret.getData()), OrderBase.class);

				// Only type 3 is this Bluetooth order. Any other running order means it has nothing
				// left to pay, as with 406.
				if (originOrder.getType() == 3) {
					BLEOrderInfo mBleOrderInfo = JsonUtil.fromJson(JsonUtil.toJson(ret.getData()), BLEOrderInfo.class);
					// For example, an overtime price of 0 ends with noPaySuccess, while a price of
					// 5 asks the server for a price trial. This parsed copy is not saved into the
					// field.
					if (mBleOrderInfo.getOverTimePrice() > 0) {
						// 第四步，续时费用试算试算
						initCaculatePrice();
					} else {
						// 订单已完成检测成功
						if (null != iUserOrderFinishCheck) {
							iUserOrderFinishCheck.noPaySuccess();
							if (isDialogShow)
								XLUtils.CPDClose();
						}
					}
				} else if (null != iUserOrderFinishCheck) {
					iUserOrderFinishCheck.noPaySuccess();
					if (isDialogShow)
						XLUtils.CPDClose();
				}

			} catch (Exception e) {
				// Parse errors are printed and reported as a failed check.
				e.printStackTrace();
				if (null != iUserOrderFinishCheck) {
					iUserOrderFinishCheck.orderCheckFail(mContext.getResources().getString(R.string.net_has_problem));
					if (isDialogShow)
						XLUtils.CPDClose();
				}
			}

		} else {
			// 接口返回错误
			String msg = ret.getMsg();
			// An error response repeats the order check when isAlwaysCheck is set; otherwise the
			// server's message is passed to orderCheckFail.
			if (isAlwaysCheck) {
				initUserOrderCheck();
			} else {
				// 某些操作失败，不继续后续操作
				if (null != iUserOrderFinishCheck) {
					iUserOrderFinishCheck.orderCheckFail(msg);
					if (isDialogShow)
						XLUtils.CPDClose();
				}
			}
		}
	}

	/**
	 * 第四步，试算订单监测
	 */
	final void initCaculatePrice() {
		if (isCancel) {
			if (isDialogShow)
				XLUtils.CPDClose();
			return;
		}
		dataController.getBLECaculatePrice(new OnNetworkAccessListener<BLECaculatePriceRet>() {

			@Override
			public void onSuccess(BLECaculatePriceRet t) {
				initCaculatePriceResult(t);
			}

			@Override
			public void onFailure() {
				if (isAlwaysCheck) {
					initCaculatePrice();
				} else {
					if (null != iUserOrderFinishCheck) {
						// 某些操作失败，不继续后续操作
						iUserOrderFinishCheck.orderCheckFail(mContext.getResources().getString(R.string.net_has_problem));
						if (isDialogShow)
							XLUtils.CPDClose();
					}
				}
			}
		});
	}

	/**
	 * (订单试算没处理)处理试算结果
	 * 
	 * @param ret
	 */
	final void initCaculatePriceResult(BLECaculatePriceRet ret) {
		if (isCancel) {
			if (isDialogShow)
				XLUtils.CPDClose();
			return;
		}

		// Codes are handled as in the order check, but a null response retries the price trial
		// instead.
		if (initCheckCode(false, ret)) {
			return;
		}

		// 接口状态正常
		if (ApiChecker.checkIsOk(ret)) {
			try {
				BLECaculatePrice data = ret.getData();

				// A positive trial price and its overtime length are written into the stored order
				// before orderCheckSuccess, so the field matches the data the listener gets. A
				// price of zero or less ends as nothing to pay.
				if (data.getPrice() > 0) {
					// 有续时费用
					bleOrderInfo.setOverTimePrice(data.getPrice());
					bleOrderInfo.setOverTimeDuration(data.getOverTimeLength());

					if (null != iUserOrderFinishCheck) {
						iUserOrderFinishCheck.orderCheckSuccess(data);
						if (isDialogShow)
							XLUtils.CPDClose();
					}
				} else {
					// 无支付费用
					if (null != iUserOrderFinishCheck) {
						iUserOrderFinishCheck.noPaySuccess();
						if (isDialogShow)
							XLUtils.CPDClose();
					}
				}
			} catch (Exception e) {
				// A null getData() also lands here, through the NullPointerException, and is
				// reported as a network problem.
				e.printStackTrace();
				if (null != iUserOrderFinishCheck) {
					iUserOrderFinishCheck.orderCheckFail(mContext.getResources().getString(R.string.net_has_problem));
					if (isDialogShow)
						XLUtils.CPDClose();
				}
			}
		} else {
			String msg = ret.getMsg();

			if (isAlwaysCheck) {
				initCaculatePrice();
			} else {
				// 某些操作失败，不继续后续操作
				if (null != iUserOrderFinishCheck) {
					iUserOrderFinishCheck.orderCheckFail(msg);
					if (isDialogShow)
						XLUtils.CPDClose();
				}
			}
		}
	}

	/********** 常用公共代码 ***************/
	public void toast(String msg) {
		MidToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks up the string resource with the stored context, then hands it to toast(String).
	 */
	public void toast(int resId) {
		toast(mContext.getResources().getString(resId));
	}
}
