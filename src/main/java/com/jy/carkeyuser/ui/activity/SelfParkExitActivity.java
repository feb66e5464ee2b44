/*
 * Shows the exit step of a self-parking order: a code, the remaining time, the exit name and the
 * price, with a countdown. Init takes the order from the "selfParkOrderInfo" extra and fills
 * CarKeySelfParkExitView. When the countdown ends, the page closes with RESULT_OK. Back and the
 * top arrow both open a confirmation dialog, whose OK button cancels the order through
 * ObtainDataController and closes on success. A "selfpark.order.exit" broadcast either closes the
 * page or refreshes the shown order.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.CarKeySelfParkExitView;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @title SelfParkExitActivity
 * @description 自助停车出口界面
 */
@ContentView(R.layout.activity_self_park_exit)
public class SelfParkExitActivity extends CKBase {

	/**
	 * Built on the first call to close and kept for reuse by later calls.
	 */
	private CarKeyDialog dialog;
	ObtainDataController dataController;
	@ViewInject(R.id.main_top_left)
	private ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	private TextView main_top_mid;

	@ViewInject(R.id.selfpark_exit_view)
	CarKeySelfParkExitView selfParkExitView;

	/**
	 * The order being shown; it is replaced whenever an update broadcast arrives.
	 */
	SelfParkOrderInfo orderInfo;

	@Override
	void Init() {
		main_top_mid.setText(this.getResources().getText(
				R.string.orderstatus_exit));
		main_top_left.setImageResource(R.drawable.btn_back);

		// Requires the extras and the order to be present; a missing one throws here.
		orderInfo = (SelfParkOrderInfo)getIntent().getExtras().getSerializable("selfParkOrderInfo");

		// finish() only schedules the close, so the rest of Init still runs and the receiver is
		// still registered; onDestroy then unregisters it.
		if(orderInfo.getStatus() != 3){
			this.finish();
		}

		dataController = new ObtainDataController(this);

		selfParkExitView.setData(orderInfo.getCaptcha(), orderInfo.getRemainTime(), orderInfo.getExitName(), orderInfo.getPrice());
		/**
		 * 计时器退出事件
		 */
		selfParkExitView.startCountDown();
		selfParkExitView.setOnTimeFinishListener(new CarKeySelfParkExitView.OnTimeFinishListener() {

			@Override
			public void onFinish() {
				SelfParkExitActivity.this.setResult(Activity.RESULT_OK);
				SelfParkExitActivity.this.finish();
			}
		});

		// 注册广播
		IntentFilter filter = new IntentFilter("selfpark.order.exit");
		// Registered at the end of Init and unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@OnClick(R.id.main_top_left)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_top_left:
				close();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

		if(selfParkExitView != null){
			// The countdown is stopped so its finish listener cannot run on a destroyed page.
			selfParkExitView.stopCountDown();
		}
		unregisterReceiver(receiver);
	}

	private void close(){
		// A new dialog is built when none exists yet or when the existing one is showing;
		// otherwise the one already built is shown again.
		if (dialog == null || dialog.isShowing()) {
			CarKeyDialog.Builder builder = new CarKeyDialog.Builder(this);
			builder.setTitle(this.getResources().getString(
					R.string.selfpark_dialog_title));
			builder.setMessage(this.getResources().getString(
					R.string.selfpark_dialog_msg));
			builder.setPositiveButton(this.getResources().getString(
					R.string.commdialog_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					/**
					 * 这里进行取消订单操作
					 */
					dataController.sendCancelOrder(true, new ObtainDataController.OnNetworkAccessListener<BaseApiRet>() {
						@Override
						public void onFailure() {
							SelfParkExitActivity.this.toast(SelfParkExitActivity.this.getResources().getString(R.string.selfpark_cancel_failed));
						}

						@Override
						public void onSuccess(BaseApiRet model) {
							// Only a result that ApiChecker accepts closes the page with
							// RESULT_OK; any other non-null result shows its message, and a null
							// result shows nothing.
							if(ApiChecker.checkIsOk(model, false)){
								SelfParkExitActivity.this.setResult(Activity.RESULT_OK);
								SelfParkExitActivity.this.finish();
							}else if(model != null){
								SelfParkExitActivity.this.toast(model.getMsg());
							}
						}
					});
				}
			});
			builder.setNegativeButton(this.getResources().getString(
					R.string.commdialog_cancel),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
		}
		dialog.show();
	}

	/**
	 * 出口订单更新广播
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// isExitFinish true closes the page at once. Otherwise the view is refreshed with the
			// new order, and the page closes if the order's status is no longer 3.
			boolean isFinish = intent.getExtras().getBoolean("isExitFinish");

			if(isFinish){
				finish();
			}else{
				orderInfo = (SelfParkOrderInfo)intent.getExtras().getSerializable("selfParkOrderInfo");
				selfParkExitView.setData(orderInfo.getCaptcha(), orderInfo.getRemainTime(), orderInfo.getExitName(), orderInfo.getPrice());
				if(orderInfo.getStatus() != 3){
					finish();
				}
			}
		}
	};

}
