/*
 * Stand-in for com.talrelia.ble.bleutils.BleManager of the Bluetooth barrier library. The barrier
 * device is not rebuilt here: support and the enabled state follow Android's BluetoothAdapter, a
 * scan finds only the barriers a test has added with addBarrierForTest, and opening (connect)
 * succeeds only for such a barrier. Listeners are told on the main thread.
 */
package com.talrelia.ble.bleutils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BleManager {
    /** Scan or connect while Bluetooth is off. */
    public static final int ERROR_BLUETOOTH_OFF = 1;
    /** Connect to an address where no barrier answers. */
    public static final int ERROR_NO_DEVICE = 2;

    private static BleManager sInstance;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Map<String, Integer> mBarriers = new HashMap<String, Integer>();

    private BleManager() {
    }

    public static synchronized BleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleManager();
        }
        return sInstance;
    }

    public static boolean isBleSupported(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void init(Context context) throws BLENotSupportException {
        if (!isBleSupported(context)) {
            throw new BLENotSupportException();
        }
    }

    /** For tests: a barrier at this address, which scans then report with this signal strength. */
    public synchronized void addBarrierForTest(String address, int rssi) {
        mBarriers.put(address, rssi);
    }

    /**
     * After scanTime ms reports the added barriers whose address is among the given ones (all of
     * them when addresses is null).
     */
    public void startScan(int scanTime, final Set<String> addresses, final ScanListener listener) {
        if (!isBluetoothOn()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanningException(ERROR_BLUETOOTH_OFF);
                }
            });
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Integer> found = new HashMap<String, Integer>();
                synchronized (BleManager.this) {
                    for (Map.Entry<String, Integer> barrier : mBarriers.entrySet()) {
                        if (addresses == null || addresses.contains(barrier.getKey())) {
                            found.put(barrier.getKey(), barrier.getValue());
                        }
                    }
                }
                listener.onScanFinished(found);
            }
        }, scanTime);
    }

    /** Opens the barrier at address with the given key: success only for an added barrier. */
    public void connect(Context context, final String address, final OperationListener listener, byte[] key) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean found;
                synchronized (BleManager.this) {
                    found = mBarriers.containsKey(address);
                }
                if (!isBluetoothOn()) {
                    listener.onError(ERROR_BLUETOOTH_OFF, null);
                } else if (!found) {
                    listener.onError(ERROR_NO_DEVICE, null);
                } else {
                    listener.onSuccess(0, null);
                }
            }
        });
    }

    private static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
