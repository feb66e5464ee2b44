/*
 * Drives uploads. start runs one attempt and registers this receiver for connectivity-change
 * broadcasts, and each broadcast triggers another attempt. Every attempt runs UBTPostSchedulerTask
 * on a new thread, which uploads only on wifi and only when no upload is recorded for today. After
 * a successful upload the task unregisters the receiver, deletes every event row and saves today's
 * date. init must come before start, since both the task and the registration use mContext.
 */
package com.jy.carkeyuser.common.ubt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jy.carkeyuser.common.ubt.database.UBTEventTable;
import com.jy.carkeyuser.common.ubt.database.UBTLastPostDate;
import com.jy.carkeyuser.common.utils.DateTimeUtils;
import com.jy.carkeyuser.common.utils.NetworkUtil;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Date;

/**
 * 上传执行器，如果当前网络是wifi则调用上传方法进行上传.
 */

public class UBTPostScheduler extends BroadcastReceiver {

    public final static String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    Context mContext;
    /**
     * Set and cleared by the task on its worker thread and read in doPost on whichever thread
     * calls it, hence volatile.
     */
    volatile boolean isRunning = false;
    private Runnable postTask = new UBTPostSchedulerTask(UBTPostScheduler.this);
    UBTPostManager postManager = new UBTPostManager();

    UBTPostScheduler() {}

    /**
     * 当前网络状态变化.
     */
    private void networkChanged() {
        //wifi only
        //start auto post task
        doPost();
    }

    public static UBTPostScheduler getInstance() {
        return UBTPostSchedulerSingleton.INSTANCE;
    }

    private void doPost() {
        if (!isRunning) {
            new Thread(postTask).start();
        }
    }

    final boolean hasPostToday() {
        UBTLastPostDate date = new Select().from(UBTLastPostDate.class).querySingle();
        // With no saved date this returns false, so the very first attempt can upload.
        return date != null && date.exists() ? DateTimeUtils.isSameDate(date.getLastPostDate(), new Date()) : false;
    }

    final void clearDB() {
        // Deletes all rows, events and errors alike, because both batches were just uploaded.
        Delete.tables(UBTEventTable.class);
    }

    /**
     * 检查当前网络是否是Wifi.
     *
     * @return
     */
    final boolean isWifi() {
        // 4 为NetworkUtil中wifi对应的网络类型
        return NetworkUtil.getNetWorkType(mContext) == 4;
    }

    public void init(String ubtServerUrl, Context context) {
        mContext = context;
        postManager.setUbtServerUrl(ubtServerUrl);
    }

    public void start() {
        doPost();
        registerNetworkChangeListener(mContext);
    }

    private void registerNetworkChangeListener(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UBTPostScheduler.ACTION);
        context.registerReceiver(this, intentFilter);
    }

    final void unRegisterNetworkChangeListener(Context context) {
        try {
            // Unregistering a receiver that is not registered throws on Android; that exception is
            // ignored here.
            context.unregisterReceiver(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UBTPostScheduler.ACTION.equals(action)) {
            networkChanged();
        }
    }

    final void recordPostTag() {
        UBTLastPostDate lastPostDate = new UBTLastPostDate();
        lastPostDate.setLastPostDate(new Date());
        // hasPostToday reads a row of this table with querySingle and compares its date with
        // today.
        lastPostDate.save();
    }
}
