/*
 * Shows the exit screen for the parking order passed in the "orderData" extra, picking a success
 * layout or a failure layout from the order's Bluetooth open status. Both paths build a
 * UserOrderFinishCheck wired to the shared iUserOrderFinishCheck callback. The success path starts
 * checking at once; the failure path checks only after the user confirms cancelling or a payment
 * returns as paid. A check that yields a price opens BLEPayActivity for a result, and a finished
 * order deletes the stored order and closes the screen. The failure layout also shows a
 * five-minute exit voucher, which a main-thread Handler marks expired and the user can reissue.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLECaculatePrice;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.common.utils.UserOrderFinishCheck;
import com.jy.carkeyuser.common.utils.UserOrderFinishCheck.IUserOrderFinishCheck;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.intf.ITcpReciver;
import com.jy.carkeyuser.ui.view.CarKeyDialog.Builder;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 订单完成界面
 */
public class TemporaryOutVouchersActivity extends CKBase implements ITcpReciver {

	/**
	 * Request code for BLEPayActivity; onActivityResult only acts on results carrying it.
	 */
	private final int PAY_RESULT_CODE = 102;
	/**
	 * Kept so confirmCancelOrder can tell whether a confirmation dialog is already on screen and
	 * skip creating another.
	 */
	private Dialog confirmDialog;
	BLEOrderInfo bleOrderInfo;
	private ObtainDataController dataController;
	UserOrderFinishCheck userOrderFinishCheck;
	/**
	 * True for open status 1 and for any status other than 2; the callbacks read it to decide the
	 * pay screen's back behaviour and the minimum display time.
	 */
	boolean isOpenSuccess;
	/**
	 * Set when the success layout is built; noPaySuccess measures the time on screen from it.
	 */
	long startTime;

	@Override
	void Init() {
		// The order is dereferenced on the next lines, so this activity needs the "orderData"
		// extra to start.
		bleOrderInfo = (BLEOrderInfo) getIntent().getSerializableExtra("orderData");
		dataController = new ObtainDataController(this);
		int bleStatus = bleOrderInfo.getBleOpenStatus();
		// Status 2 is the only value that selects the failure layout; 1 and every other value take
		// the success layout.
		if(bleStatus == 1){
			isOpenSuccess = true;
			initBLEOpenSuccess();
		}else if(bleStatus == 2){
			isOpenSuccess = false;
			initBLEOpenFail();
		}else{
			isOpenSuccess = true;
			initBLEOpenSuccess();
		}

	}
	/**
	 * Called only from initBLEOpenFail, after its layout is set.
	 */
	private void bindEvent() {
		findViewById(R.id.rl_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_CALL dials the service number directly; any exception from building
					// or starting the intent is caught and ignored, leaving the screen unchanged.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.kefu_tel)));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		findViewById(R.id.tv_revovle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reissuing gives the order a fresh exit time and validity window, redraws the
				// voucher as valid and hands the updated order to the checker for later checks.
				resetValidTime();
				initVoucherEnable(true);
				if(userOrderFinishCheck != null){
					userOrderFinishCheck.setBleOrderInfo(bleOrderInfo);
				}
			}
		});
		findViewById(R.id.tv_cancelOrder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmCancelOrder();
			}
		});
	}

	final void confirmCancelOrder() {
		Builder builder = new Builder(this);
		builder.setTitle(getResources().getString(R.string.ckfalsealarmtitle));
		builder.setMessage(getResources().getString(R.string.ckfalsealarmcontent));
		builder.setPositiveButton(getResources().getString(R.string.ckfalsealarmpositive), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming runs one finish check; its outcome comes back through
				// iUserOrderFinishCheck.
				userOrderFinishCheck.startCheck();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// A new dialog is created and shown only when none exists or the last one is no longer
		// showing.
		if (confirmDialog == null || !confirmDialog.isShowing()) {
			confirmDialog = builder.create();
			confirmDialog.show();
		}
	}

	private void initBLEOpenFail(){
		setContentView(R.layout.activity_leave_park_fail);
		MultiTopBarView topBarView = (MultiTopBarView)findViewById(R.id.topbar_order_complete);
		topBarView.changeLeftModel(MultiTopBarView.LeftModel.none);
		topBarView.changeModel(MultiTopBarView.Model.titleImage);
		bindEvent();
		// refreshView ends by starting the voucher window, so the voucher is valid from the moment
		// this layout opens.
		refreshView();
		userOrderFinishCheck = new UserOrderFinishCheck(this);
		// On this path the checker is configured but not started here; confirmCancelOrder or a
		// paid result starts it.
		userOrderFinishCheck.setIsAlwaysCheck(false);
		userOrderFinishCheck.setIsDialogShow(true);
		userOrderFinishCheck.setBleOrderInfo(bleOrderInfo);
		userOrderFinishCheck.setiUserOrderFinishCheck(iUserOrderFinishCheck);
	}

	private void initBLEOpenSuccess(){
		setContentView(R.layout.activity_order_complete);
		// Reference point for the two-second minimum display enforced in noPaySuccess.
		startTime = System.currentTimeMillis();
		MultiTopBarView topBarView = (MultiTopBarView)findViewById(R.id.topbar_order_complete);
		topBarView.changeLeftModel(MultiTopBarView.LeftModel.none);
		topBarView.changeModel(MultiTopBarView.Model.title);
		topBarView.setTitle(null);
		//停车场名称
		TextView tv_garagename=(TextView)findViewById(R.id.tv_ordercomplete_garagename);
		tv_garagename.setText(bleOrderInfo.getGarageName());
		//入车时间
		long entryTimeLong=bleOrderInfo.getEntryTime();
		// Times are shown as month-day hour:minute in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		String entryTime = sdf.format(entryTimeLong);
		TextView tv_outtime=(TextView)findViewById(R.id.tv_ordercomplete_ountime);
		tv_outtime.setText(entryTime);

		//出车时间
		long exitTimeL=bleOrderInfo.getExitTime();
		SimpleDateFormat sdf_ = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		String exitTime=sdf_.format(exitTimeL);
		TextView tv_exittime=(TextView)findViewById(R.id.tv_ordercomplete_exittime);
		tv_exittime.setText(exitTime);

		ImageView iv_carGo = (ImageView) findViewById(R.id.iv_carGo);
		AnimationDrawable drawable = (AnimationDrawable) iv_carGo.getBackground();
		// setOneShot(false) makes the car animation loop until the screen closes.
		drawable.setOneShot(false);
		drawable.start();

		userOrderFinishCheck = new UserOrderFinishCheck(this);
		userOrderFinishCheck.setIsAlwaysCheck(true);
		userOrderFinishCheck.setBleOrderInfo(bleOrderInfo);
		userOrderFinishCheck.setiUserOrderFinishCheck(iUserOrderFinishCheck);
		// Unlike the failure path, the success path begins checking immediately.
		userOrderFinishCheck.startCheck();
	}

	/**
	 * Shared by both layouts' checkers; reads and replaces the activity's bleOrderInfo and
	 * isOpenSuccess.
	 */
	private IUserOrderFinishCheck iUserOrderFinishCheck = new IUserOrderFinishCheck() {
		@Override
		public void orderCheckSuccess(BLECaculatePrice priceinfo) {
			Intent intent = new Intent(TemporaryOutVouchersActivity.this, BLEPayActivity.class);
			intent.putExtra("orderData", priceinfo);
			intent.putExtra("isVoucher", true);
			// Only after a successful open is the pay screen told it cannot go back; on the
			// failure path the extra is left out.
			if (isOpenSuccess) {
				intent.putExtra("isCanBack", false);
			}
			startActivityForResult(intent, PAY_RESULT_CODE);
		}

		@Override
		public void orderCheckFail(String toastStr) {
			toast(toastStr);
		}

		@Override
		public void synchroSuccess(BLEOrderInfo _bleOrderInfo) {
			// The status tested is that of the order held before the swap, so the voucher is
			// hidden when the old order had failed to open; the synced order then replaces it and
			// is saved.
			if(bleOrderInfo.getBleOpenStatus() == 2){
				initVoucherGone();
			}
			bleOrderInfo = _bleOrderInfo;
			XLUtils.saveBleOrderInfo(TemporaryOutVouchersActivity.this, _bleOrderInfo);
		}

		@Override
		public void otherDeviceLogin() {
			TemporaryOutVouchersActivity.this.otherDeviceLogin();
		}

		@Override
		public void noPaySuccess() {
			if(isOpenSuccess){
				// For example, if the check finishes 500 ms after the screen opened, stayTime is
				// 500 and the worker sleeps 1500 ms before clearing, so the success screen shows
				// for at least 2000 ms.
				final long stayTime = System.currentTimeMillis() - startTime;
				if(stayTime < 2000){
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000 - stayTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}finally{
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										initClearOrder();
									}
								});
							}
						}
					}).start();
				}else{
					initClearOrder();
				}
			}else{
				initClearOrder();
			}
		}

		// Deletes the locally saved order before closing so it is not shown again.
		void initClearOrder(){
			XLUtils.deleteBleOrderInfo(TemporaryOutVouchersActivity.this);
			finish();
		}
	};
	public static final int VALID_TIME=5;//有效时间（分钟）
	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	public static final int VALID_TIME_M= VALID_TIME *60*1000;//有效时间（毫秒）
	/**
	 * Bound to the main looper so the expiry runnable can update views directly.
	 */
	private final Handler timeHandler = new Handler(Looper.getMainLooper());
	/**
	 * The enabled state shows the expiry time and hides the reissue button; the disabled state
	 * shows the expired text and offers reissue.
	 */
	final void initVoucherEnable(boolean isEnable)
	{
		findViewById(R.id.rl_topbar_voucher).setVisibility(View.VISIBLE);
		//凭证区域的内容
		TextView topbar_voucher = (TextView)findViewById(R.id.tv_topbar_voucher);
		TextView tv_valid = (TextView)findViewById(R.id.tv_valid);
		TextView tv_text_valid = (TextView)findViewById(R.id.tv_text_valid);
		TextView tv_revovle = (TextView)findViewById(R.id.tv_revovle);
		if(isEnable){
			topbar_voucher.setBackgroundResource(R.drawable.bg_voucher);
			tv_valid.setTextColor(getResources().getColor(R.color.voucher_valid));
			SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
			// Shows the voucherValidTime set by resetValidTime, formatted as month and day with
			// hour and minute.
			String time=sdf.format(bleOrderInfo.getVoucherValidTime());
			tv_valid.setText(getResources().getString(R.string.voucher_valid_time,time));
			tv_text_valid.setVisibility(View.VISIBLE);
			tv_revovle.setVisibility(View.GONE);
		}else{
			topbar_voucher.setBackgroundResource(R.drawable.bg_voucher_filed);
			tv_valid.setTextColor(getResources().getColor(R.color.voucher_filed));
			tv_valid.setText(R.string.valid_filed);
			tv_text_valid.setVisibility(View.GONE);
			tv_revovle.setVisibility(View.VISIBLE);
		}
	}

	final void initVoucherGone(){
		findViewById(R.id.rl_topbar_voucher).setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_text_valid).setVisibility(View.GONE);
		findViewById(R.id.tv_revovle).setVisibility(View.GONE);
	}

	/**
	 * With now = T, the exit time becomes T and the voucher is valid until T + 300000; after
	 * 300000 ms the posted runnable switches the voucher to expired. The order is then marked
	 * status 3 and persisted.
	 */
	final void resetValidTime(){
		long nowTime = System.currentTimeMillis();//当前时间
		bleOrderInfo.setExitTime(nowTime);
		bleOrderInfo.setVoucherValidTime(nowTime+VALID_TIME_M);
		timeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initVoucherEnable(false);
			}
		}, VALID_TIME_M);
		bleOrderInfo.setStatus(3);
		XLUtils.saveBleOrderInfo(this, bleOrderInfo);
	}

	private void otherDeviceLogin(){
		toast(R.string.otherDeviceLogin);
		finish();
	}

	private void refreshView(){
		//停车场名称
		TextView tv_garagename=(TextView)findViewById(R.id.tv_leavepark_fail_name);
		tv_garagename.setText(bleOrderInfo.getGarageName());
		//停车场详细信息
		TextView tv_address=(TextView)findViewById(R.id.tv_leavepark_fail_address);
		tv_address.setText(bleOrderInfo.getGarageAddr());
		//入车时间
		long entryTimeL=bleOrderInfo.getEntryTime();
		SimpleDateFormat sdf_ = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		String exitTime=sdf_.format(entryTimeL);
		TextView tv_exittime=(TextView)findViewById(R.id.tv_ordercomplete_ountime);
		tv_exittime.setText(exitTime);
		//时长
		if (bleOrderInfo.isMonthly()) {
			((TextView) findViewById(R.id.tv_leavepark_fail_month)).setText(getResources().getString(R.string.month_order_surplustime));
		}else{
			((TextView) findViewById(R.id.tv_leavepark_fail_month)).setText(getResources().getString(R.string.temp_order_surplustime));
		}
		((TextView) findViewById(R.id.tv_leavepark_fail_surplustime)).setText(XLUtils.formatDuring(bleOrderInfo.getOverTimeDuration()));

		resetValidTime();
		initVoucherEnable(true);
	}

	/**
	 * Back is ignored, so this screen closes only through finish() in the callbacks.
	 */
	@Override
	public void onBackPressed(){
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PAY_RESULT_CODE:
					boolean isPaySuccess = false;
					// A missing intent or extra counts as unpaid, and then nothing further
					// happens.
					if(data!=null){
						isPaySuccess = data.getBooleanExtra("isPaySuccess", false);
					}
					if(isPaySuccess){
						// Runs the finish check again after a reported payment.
						userOrderFinishCheck.startCheck();
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending expiry runnables so none runs against this activity's views after it is
		// destroyed.
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * A push that the account logged in elsewhere shows a notice and closes the screen.
	 */
	@Override
	public void onOtherDeviceLogin() {
		otherDeviceLogin();
	}
}
