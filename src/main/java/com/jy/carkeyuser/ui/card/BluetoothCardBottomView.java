/*
 * Drives a card footer that opens a parking gate over Bluetooth LE. init() hides every panel and
 * then shows exactly one: BLE unsupported, the Bluetooth-off prompt, or the open-gate button.
 * Tapping the button scans for the MAC addresses held in vliadBle, picks the strongest signal,
 * decodes that device's Base64 key and connects through BleManager. Success and failure redraw the
 * view and start countdown threads. Those threads never touch views themselves; they post codes to
 * bleHandler, which runs on the thread that built the view, and results reach the host through
 * BluetoothCallBack.
 */
package com.jy.carkeyuser.ui.card;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrelia.ble.bleutils.BLENotSupportException;
import com.talrelia.ble.bleutils.BleManager;
import com.talrelia.ble.bleutils.OperationListener;
import com.talrelia.ble.bleutils.ScanListener;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.Base64;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.statuview.BaseView;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class BluetoothCardBottomView extends BaseView {
    private static final int REFRESH_BLE_DELAY = 5 * 1000; // 5s
    private static final int NO_SIGNAL = 1;
    /**
     * Number of failures that get the short retry countdown: dealOpenBleFail compares the count
     * with < 2, so the first two failures count down and the third shows the broken panel.
     */
    private static final int OPEN_BLE_FAIL_TIMES = 2;
    /**
     * RSSI threshold in dBm used by setBleSignal to sort readings into bands.
     */
    private static final int SIGNAL_HIGH = -50;
    /**
     * Seconds the success panel counts down before the view resets.
     */
    private static final int SUCCESS_REFRESH_TIME = 30;
    /**
     * Seconds an IN view keeps the broken panel up before it retries.
     */
    private static final int ERROR_REFRESH_TIME = 60;
    /**
     * Message codes for bleHandler: 101 polls the adapter, 102 shows countdown text on a locked
     * button, 103 unlocks it, 104 re-runs init, 105 updates the success countdown, 106 ends the
     * success display.
     */
    private static final int BLE_HANDLER_STATUS_1 = 101;
    private static final int BLE_HANDLER_STATUS_2 = 102;
    private static final int BLE_HANDLER_STATUS_3 = 103;
    private static final int BLE_HANDLER_STATUS_4 = 104;
    private static final int BLE_HANDLER_STATUS_5 = 105;
    private static final int BLE_HANDLER_STATUS_6 = 106;

    /**
     * Lets the host react to gate results and, via pressKaizha, take over the button tap when
     * isNeedPress is set.
     */
    public interface BluetoothCallBack {
        void openDaoZhaFail();

        void openDaoZhaOk();

        void openDaoZhaEnd();

        void pressKaizha();
    }

    /**
     * Selects the entry or exit hint strings and how a final failure is handled.
     */
    public enum BLE_SERVICE_TYPE {
        IN, OUT
    }

    @ViewInject(R.id.no_open_ble_rl)
    RelativeLayout no_open_ble_rl;
    @ViewInject(R.id.ble_broken_rl)
    RelativeLayout ble_broken_rl;
    @ViewInject(R.id.ble_search_and_signal)
    RelativeLayout ble_search_and_signal;
    @ViewInject(R.id.ble_open_detail)
    TextView ble_open_detail;
    @ViewInject(R.id.help_imv)
    ImageView help_imv;
    BLE_SERVICE_TYPE ble_service_type;

    @ViewInject(R.id.open_ble_ok_rl)
    RelativeLayout open_ble_ok_rl;
    @ViewInject(R.id.open_ble_tv)
    TextView open_ble_tv;

    @ViewInject(R.id.open_ble_tv_bottom)
    TextView open_ble_tv_bottom;
    @ViewInject(R.id.open_ble_tv_ll)
    LinearLayout open_ble_tv_ll;
    @ViewInject(R.id.search_and_signal_ll)
    LinearLayout ble_search_ll;
    @ViewInject(R.id.in_ble_time)
    TextView in_ble_time_tv;
    @ViewInject(R.id.open_ble_rl)
    RelativeLayout open_ble_rl;
    @ViewInject(R.id.open_ble_hint2_part2)
    TextView open_ble_ok_hint2_part2;
    @ViewInject(R.id.view_card_btn_open_tv)
    TextView view_card_btn_open_tv;
    @ViewInject(R.id.not_surppor_ble_ll)
    RelativeLayout not_surppor_ble_ll;
    @ViewInject(R.id.view_bluetooth_main_llt)
    LinearLayout view_bluetooth_main_llt;
    /**
     * Both counters are cleared by code 106 and by both final-failure paths; worker threads also
     * write them.
     */
    int openBleFailTimes = 0;
    int errorRefreshTime = 0;
    private boolean isNeedCheckBle = true;
    /**
     * When true, a tap on the open button is passed to the host instead of starting a scan.
     */
    private boolean isNeedPress;

    @Override
    public void onClick(View v) {

    }

    /**
     * Bound by xUtils. The enable button either prompts to turn Bluetooth on or redraws; the gate
     * button scans or defers to the host; the help icon opens the introduction page.
     */
    @OnClick({R.id.view_card_btn_open_tv, R.id.open_ble_tv_ll, R.id.help_imv})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.view_card_btn_open_tv:
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                        .getDefaultAdapter();
                if (!bluetoothAdapter.isEnabled()) {
                    openBle();
                } else {
                    // Bluetooth is already on, so only the panels need redrawing.
                    init();
                }
                break;
            case R.id.open_ble_tv_ll:
                if (isNeedPress) {
                    bluetoothCallBack.pressKaizha();
                } else {
                    openDaoZha();
                }
                break;
            case R.id.help_imv:
                turnIntroduction();
                break;
        }
    }

    /**
     * Asks before switching Bluetooth on; cancelling just closes the dialog and leaves the view
     * unchanged.
     */
    private void openBle() {
        CarKeyDialog.Builder builder = new CarKeyDialog.Builder(this.context);
        builder.setMessage(getResources().getString(
                R.string.open_bluetooth_hint));
        builder.setPositiveButton(
                getResources().getString(R.string.open_bluetooth_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BluetoothAdapter bluetooth = BluetoothAdapter
                                .getDefaultAdapter();
                        if (!bluetooth.isEnabled()) {
                            // enable() returns before the radio is on, so the state is checked 1.5
                            // s later through code 101 rather than here.
                            bluetooth.enable();
                        }
                        Message message = new Message();
                        message.what = BLE_HANDLER_STATUS_1;
                        bleHandler.sendMessageDelayed(message, 1500);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Single UI entry point for the worker threads below; handleMessage returns false in every
     * case.
     */
    Handler bleHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case BLE_HANDLER_STATUS_1:
                    BluetoothAdapter bluetooth = BluetoothAdapter
                            .getDefaultAdapter();
                    if (bluetooth.isEnabled()) {
                        init();
                    } else {
                        // keep polling while the adapter is still switching on
                        switch (bluetooth.getState()) {

                            // The radio is off or going off, so polling stops and the user is told
                            // to reconnect.
                            case BluetoothAdapter.STATE_OFF:
                            case BluetoothAdapter.STATE_TURNING_OFF: {
                                MidToast.makeText(context, R.string.see_the_reconnect_bluetooth, Toast.LENGTH_LONG).show();
                                return false;
                            }
                            // The radio is still coming up; check again in 500 ms until
                            // isEnabled() is true or the state falls back to off.
                            case BluetoothAdapter.STATE_TURNING_ON:
                            case BluetoothAdapter.STATE_ON: {
                                Message message = bleHandler
                                        .obtainMessage(BLE_HANDLER_STATUS_1);
                                bleHandler.sendMessageDelayed(message, 500);
                            }
                                break;
                        }
                    }
                    break;
                // Countdown tick after a failure: the button stays locked and grey while its text
                // shows the seconds left.
                case BLE_HANDLER_STATUS_2:
                    open_ble_tv_bottom.setVisibility(View.GONE);
                    open_ble_tv_ll.setClickable(false);
                    open_ble_tv.setText(msg.obj.toString());
                    open_ble_tv_ll
                            .setBackgroundResource(R.drawable.bg_open_ble_default);
                    break;
                // Countdown finished: the button accepts taps again, with the highlighted
                // background.
                case BLE_HANDLER_STATUS_3:
                    open_ble_tv_bottom.setVisibility(View.GONE);
                    open_ble_tv_ll.setClickable(true);
                    open_ble_tv.setText(msg.obj.toString());
                    open_ble_tv_ll
                            .setBackgroundResource(R.drawable.bg_open_ble_btn2);
                    break;
                case BLE_HANDLER_STATUS_4:
                    init();
                    break;
                case BLE_HANDLER_STATUS_5:
                    in_ble_time_tv.setText(msg.obj.toString());
                    break;
                // Success display is over: clear both failure counters so the next attempt starts
                // fresh, redraw, then tell the host.
                case BLE_HANDLER_STATUS_6:
                    openBleFailTimes = 0;
                    errorRefreshTime = 0;
                    init();

                    bluetoothCallBack.openDaoZhaEnd();
                    break;
            }
            return false;
        }
    });

    /**
     * Keys are the device MAC addresses passed to the scan; values are Base64 keys decoded in
     * openDaoZhaBle.
     */
    public Map<String, String> getVliadBle() {
        return vliadBle;
    }

    public void setVliadBle(Map<String, String> vliadBle) {
        this.vliadBle = vliadBle;
    }

    /**
     * May be replaced through the setter; openDaoZha handles a null or empty map with a toast.
     */
    Map<String, String> vliadBle = new HashMap<String, String>();
    private boolean isSearching = false;
    /**
     * Set to true only by setInServiceArea and not reset anywhere here; while true, the area hint
     * is shown under the button.
     */
    boolean isInService = false;
    private String inServiceAreaHint = "";
    Context context;
    BluetoothCallBack bluetoothCallBack;

    /**
     * Stores the context, host callback and entry/exit type that the later methods depend on.
     */
    public BluetoothCardBottomView(Context context,
                                   BluetoothCallBack bluetoothCallBack, BLE_SERVICE_TYPE ble_service_type) {
        super(context);
        this.context = context;
        this.bluetoothCallBack = bluetoothCallBack;
        this.ble_service_type = ble_service_type;
    }

    /**
     * Runs init only on the first call; later calls are ignored through isinited.
     */
    public void initInCard() {
        if (!isinited) {
            isinited = true;
            init();
        }
    }

    public void initOutCard() {

    }

    /**
     * Opens the self-parking introduction page in the in-app web view, with its back button shown.
     */
    public void turnIntroduction() {
        Intent resultIntent = new Intent(context, XLWebView.class);
        resultIntent.putExtra("url",
                H5Util.getUrl("self-parking-introduction.html"));
        resultIntent.putExtra("isBackVisible", true);
        context.startActivity(resultIntent);
    }

    @Override
    public void init() {
        not_surppor_ble_ll.setVisibility(View.GONE);
        no_open_ble_rl.setVisibility(View.GONE);
        ble_search_and_signal.setVisibility(View.GONE);
        ble_search_ll.setVisibility(View.GONE);
        open_ble_rl.setVisibility(View.GONE);
        ble_broken_rl.setVisibility(View.GONE);
        open_ble_ok_rl.setVisibility(View.GONE);
        if (!BleManager.isBleSupported(context)) {
            no_open_ble_rl.setVisibility(View.GONE);
            not_surppor_ble_ll.setVisibility(View.VISIBLE);
            ble_search_and_signal.setVisibility(View.GONE);

        } else {
            not_surppor_ble_ll.setVisibility(View.GONE);
            if (XLUtils.isBlueToothOpen()) {
                no_open_ble_rl.setVisibility(View.GONE);
                ble_search_and_signal.setVisibility(View.VISIBLE);
                startSearchBle();

            } else {
                no_open_ble_rl.setVisibility(View.VISIBLE);
                ble_search_and_signal.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enables the area hint that openDaoZha and setBleSignal show under the button.
     */
    public void setInServiceArea(String in) {
        isInService = true;
        inServiceAreaHint = in;
    }

    /**
     * Checks run in order: no known devices gives a toast, Bluetooth off gives the enable dialog,
     * and otherwise a scan starts whose result decides whether to connect.
     */
    public void openDaoZha() {

        if (vliadBle == null || vliadBle.size() == 0) {
            MidToast.makeText(context, "没有可用蓝牙设备", Toast.LENGTH_SHORT).show();
        } else if (!XLUtils.isBlueToothOpen()) {
            openBle();
        } else {
            // Lock the button during the scan so a second tap cannot start an overlapping one.
            open_ble_tv_ll.setClickable(false);
            open_ble_tv_ll
                    .setBackgroundResource(R.drawable.bg_open_ble_default);
            open_ble_tv.setText(R.string.start_open_zha);
            if (!isInService) {
                open_ble_tv_bottom.setVisibility(View.GONE);
            } else {
                open_ble_tv_bottom.setVisibility(View.VISIBLE);
                open_ble_tv_bottom.setText(context.getResources().getString(
                        R.string.enter_area_hint, inServiceAreaHint));
            }
            // Some phone models have their own scan duration; -1 means none is set, so the default
            // of 3000 ms is used.
            int time = XLUtils.getBleSearchTime(android.os.Build.MODEL);
            if (time == -1) {
                time = 3000;
            }
            try {
                BleManager.getInstance().init(context);
                BleManager.getInstance().startScan(time, vliadBle.keySet(),
                        new ScanListener() {
                            @Override
                            public void onScanFinished(Map<String, Integer> map) {
                                // Keep only scan results whose MAC is in vliadBle, so only devices
                                // with a stored key are candidates.
                                Map<String, Integer> desS = new HashMap<String, Integer>();
                                for (String mac : vliadBle.keySet()) {
                                    if (map.containsKey(mac)) {
                                        desS.put(mac, map.get(mac));
                                    }
                                }
                                if (desS.size() == 0) {
                                    searchBleStatus(false, NO_SIGNAL);
                                    MidToast.makeText(context,
                                            context.getResources().getString(
                                                    R.string.no_device_near),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // pick the device with the strongest signal
                                    int best = Integer.MIN_VALUE;
                                    // Strict > keeps the first of equal readings. Example: {A:-70,
                                    // B:-55} gives best -55 and openDevice B.
                                    for (Entry<String, Integer> entry : desS
                                            .entrySet()) {
                                        if (entry.getValue() > best) {
                                            best = entry.getValue();
                                            openDevice = entry.getKey()
                                                    .toString();
                                        }
                                    }

                                    // best stays at MIN_VALUE only if every reading equals it;
                                    // then no device is chosen and the idle button comes back.
                                    if (best != Integer.MIN_VALUE) {
                                        openDaoZhaBle();
                                    } else {
                                        searchBleStatus(false, NO_SIGNAL);
                                    }
                                }
                            }

                            @Override
                            public void onScanningException(int errorCode) {
                            }
                        });
            } catch (BLENotSupportException e) {
                e.printStackTrace();
                searchBleStatus(false, NO_SIGNAL);
            }
        }
    }

    /**
     * MAC chosen by the latest scan; openDaoZhaBle reads its key from vliadBle.
     */
    String openDevice;

    /**
     * Any decoding exception leaves secKey null, which shows the read-error toast and restores the
     * button; otherwise it connects to openDevice with the decoded key.
     */
    final void openDaoZhaBle() {
        byte[] secKey = null;
        try {
            secKey = Base64.decode(vliadBle.get(openDevice));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (secKey == null) {
            MidToast.makeText(context,"读取蓝牙设备信息错误",Toast.LENGTH_SHORT).show();
            searchBleStatus(false, NO_SIGNAL);
        }else{
            BleManager.getInstance().connect(context, openDevice, new OperationListener() {
                @Override
                public void onError(int error, byte[] data) {
                    // Error code 7 adds a toast about the phone's clock; every error then goes
                    // through dealOpenBleFail.
                    if(error==7){
                        MidToast.makeText(context,"您的手机时间设置不正确,请重新设置时间后重试",Toast.LENGTH_LONG).show();
                    }
                    dealOpenBleFail();
                }

                @Override
                public void onSuccess(int errorCode, byte[] data) {
                    dealOpenBleSuccess();
                }
            }, secKey);
        }

    }

    /**
     * Trace: the count goes 0→1 and 1→2 with a 5-second countdown each time; the third failure
     * finds 2, which is not below the limit, and takes the else branch.
     */
    final void dealOpenBleFail() {
        if (openBleFailTimes < OPEN_BLE_FAIL_TIMES) {
            openBleFailTimes = openBleFailTimes + 1;
            open_ble_tv_bottom.setVisibility(View.GONE);
            open_ble_tv_ll.setClickable(false);
            open_ble_tv.setText("开闸失败(可在5秒后重试)");
            open_ble_tv_ll
                    .setBackgroundResource(R.drawable.bg_open_ble_default);
            // Ticks once a second: the text starts at 5 and is then posted as 4, 3, 2, 1, 0, after
            // which code 103 restores the "开闸" button.
            new Thread(new Runnable() {
                int i = 5;

                @Override
                public void run() {
                    while (i > 0) {
                        try {
                            Thread.sleep(1000);

                            i--;
                            Message msg = new Message();
                            msg.what = BLE_HANDLER_STATUS_2;
                            msg.obj = "开闸失败(可在" + i + "秒后重试)";
                            bleHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = new Message();
                    msg.what = BLE_HANDLER_STATUS_3;
                    msg.obj = "开闸";
                    bleHandler.sendMessage(msg);
                }
            }).start();
        } else {

            // Retries are used up: show the broken panel in place of the search panel.
            no_open_ble_rl.setVisibility(View.GONE);
            not_surppor_ble_ll.setVisibility(View.GONE);
            ble_search_and_signal.setVisibility(View.GONE);
            ble_broken_rl.setVisibility(View.VISIBLE);
            // An IN view keeps the broken panel for 60 one-second sleeps, then resets the counters
            // and posts init. An OUT view resets at once, redraws and reports the failure to the
            // host.
            if (ble_service_type == BLE_SERVICE_TYPE.IN) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (errorRefreshTime < ERROR_REFRESH_TIME) {
                            errorRefreshTime++;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        errorRefreshTime = 0;
                        openBleFailTimes = 0;
                        bleHandler.sendEmptyMessage(BLE_HANDLER_STATUS_4);

                    }
                }).start();
            } else {
                errorRefreshTime = 0;
                openBleFailTimes = 0;
                bleHandler.sendEmptyMessage(BLE_HANDLER_STATUS_4);
                bluetoothCallBack.openDaoZhaFail();
            }
        }
    }

    /**
     * Hides every other panel, picks the entry or exit hint, shows the success panel, and notifies
     * the host before the countdown starts.
     */
    final void dealOpenBleSuccess() {
        not_surppor_ble_ll.setVisibility(View.GONE);
        no_open_ble_rl.setVisibility(View.GONE);
        ble_search_and_signal.setVisibility(View.GONE);
        ble_search_ll.setVisibility(View.GONE);
        open_ble_rl.setVisibility(View.GONE);
        ble_broken_rl.setVisibility(View.GONE);
        if (ble_service_type == BLE_SERVICE_TYPE.OUT) {
            open_ble_ok_hint2_part2.setText(R.string.daozha_success_out_hint2);
        } else {
            open_ble_ok_hint2_part2.setText(R.string.daozha_success_hint2);
        }
        open_ble_ok_rl.setVisibility(View.VISIBLE);
        bluetoothCallBack.openDaoZhaOk();
        // Posts "30秒" down to "1秒", one per second, then code 106 to reset the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = SUCCESS_REFRESH_TIME;
                while (i > 0) {

                    Message msg = new Message();
                    msg.what = BLE_HANDLER_STATUS_5;
                    msg.obj = i + "秒";
                    bleHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i--;
                }
                bleHandler.sendEmptyMessage(BLE_HANDLER_STATUS_6);
            }
        }).start();
    }

    /**
     * true shows the searching panel; false shows the gate button, drawn by setBleSignal. Every
     * call shown here passes false.
     */
    final void searchBleStatus(boolean isSearch, int signal) {
        LogUtils.e("+++++++++++++++++++++searchBleStatus" + isSearch + "  " + signal);
        if (isSearch) {
            ble_search_ll.setVisibility(View.VISIBLE);
            open_ble_rl.setVisibility(View.GONE);
        } else {
            ble_search_ll.setVisibility(View.GONE);
            open_ble_rl.setVisibility(View.VISIBLE);
            setBleSignal(signal);
        }
    }

    /**
     * NO_SIGNAL (1) and any reading ≤ 0 all give the same highlighted, clickable button. A
     * positive value other than 1 updates only the texts and leaves the button's background and
     * clickability as they were.
     */
    private void setBleSignal(int signal) {
        this.open_ble_tv.setText(R.string.open_zha_default);
        if (!isInService) {
            open_ble_tv_bottom.setVisibility(View.GONE);
        } else {
            open_ble_tv_bottom.setVisibility(View.VISIBLE);
            open_ble_tv_bottom.setText(context.getResources().getString(
                    R.string.enter_daozha_area_hint, inServiceAreaHint));
        }

        if (ble_service_type == BLE_SERVICE_TYPE.IN) {
            ble_open_detail.setText(getResources().getString(
                    R.string.in_open_ble_detail));
        } else if (ble_service_type == BLE_SERVICE_TYPE.OUT) {
            ble_open_detail.setText(getResources().getString(
                    R.string.out_open_ble_detail));
        }
        if (signal == NO_SIGNAL) {
            open_ble_tv_ll
                    .setBackgroundResource(R.drawable.bg_open_ble_btn2);
            open_ble_tv_ll.setClickable(true);
        } else if (signal <= SIGNAL_HIGH) {
            open_ble_tv_ll
                    .setBackgroundResource(R.drawable.bg_open_ble_btn2);
            open_ble_tv_ll.setClickable(true);
        } else if (signal > SIGNAL_HIGH && signal <= 0) {
            open_ble_tv_ll
                    .setBackgroundResource(R.drawable.bg_open_ble_btn2);
            open_ble_tv_ll.setClickable(true);
        }
    }

    /**
     * Shows the idle gate button at once; scanning starts only when openDaoZha runs.
     */
    public void startSearchBle() {
        searchBleStatus(false, NO_SIGNAL);
    }

    @Override
    public int getViewResource() {
        return R.layout.view_card_bluetooth_bottom;
    }

    boolean isStarted = false;

    /**
     * Tints the whole footer background.
     */
    public void setViewColor(int color) {
        view_bluetooth_main_llt.setBackgroundColor(color);
    }

    private boolean isInCardShow = false;

    public boolean isInCardShow() {
        return isInCardShow;
    }

    /**
     * Only shows the help icon; passing false does not hide it again.
     */
    public void setIsInCardShow(boolean isInCardShow) {
        this.isInCardShow = isInCardShow;
        if (isInCardShow) {
            help_imv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guard used by initInCard so that init runs only once through that path.
     */
    private boolean isinited = false;

    /**
     * Read on each tap of the gate button; see click.
     */
    public void setIsNeedPress(boolean isNeedPress) {
        this.isNeedPress = isNeedPress;

    }
}
