/*
 * Runs a repeating BLE order sync in the background. onCreate posts synchroRunnable to the
 * handler, each run calls orderSynchro and re-posts itself ten seconds later, and onDestroy
 * removes any pending run. orderSynchro reads the stored order and stops the service when there is
 * none; otherwise it hands the order to BLEOrderSynchro. The success callback marks the stored
 * order as synced and stops the service.
 */
package com.jy.carkeyuser.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro;
import com.jy.carkeyuser.ui.ble.BLEOrderSynchro.OnBLEOrderSynchroCallback;

public class BLESynchroService extends Service {

	/**
	 * Created while the service object is constructed, so it uses that thread's looper and every
	 * run of synchroRunnable executes on it.
	 */
	Handler mHandler = new Handler();

	/**
	 * Delay between runs in milliseconds: 10 * 1000 = 10000 ms.
	 */
	private final int updateTime = 10 * 1000;

	Runnable synchroRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				orderSynchro();
				// The re-post happens only after orderSynchro returns normally, so an exception
				// thrown there skips this line and no further run is scheduled.
				mHandler.postDelayed(synchroRunnable, updateTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.post(synchroRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending run here ends the ten-second loop once the service is destroyed,
		// including after either stopSelf call.
		mHandler.removeCallbacks(synchroRunnable);
		bleOrderSynchro = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to restart the service and redeliver the last intent if its process is
		// killed; the intent itself is never read.
		return Service.START_REDELIVER_INTENT;
	}

	private BLEOrderSynchro bleOrderSynchro;


	final void orderSynchro() {
		if (bleOrderSynchro == null) {
			bleOrderSynchro = new BLEOrderSynchro(this);
		}
		// The callback is set again on every run, so a newly created BLEOrderSynchro always
		// reports back to synchroCallback.
		bleOrderSynchro.setOnBLEOrderSynchroCallback(synchroCallback);
		BLEOrderInfo bleOrderInfo = XLUtils.readBleOrderInfo(this);
		if (bleOrderInfo == null) {
			stopSelf();
		} else {
			bleOrderSynchro.setBleOrderInfo(bleOrderInfo);
			bleOrderSynchro.orderSynchro();
		}
	}


	final void synchroSuccess() {
		BLEOrderInfo bleOrderInfo = XLUtils.readBleOrderInfo(this);
		if (null != bleOrderInfo && !bleOrderInfo.isSynchro()) {
			bleOrderInfo.setIsSynchro(true);
			XLUtils.saveBleOrderInfo(this, bleOrderInfo);
		}

		stopSelf();
	}

	private OnBLEOrderSynchroCallback synchroCallback = new OnBLEOrderSynchroCallback() {


		@Override
		public void onSuccess() {
			synchroSuccess();
		}

		@Override
		public void onFailure() {

		}
	};

}
