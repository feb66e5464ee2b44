/*
 * Polls the order status on a one-thread scheduler until stopped. start checks the inputs and
 * queues the first check period seconds later. Each check asks OrderAccess for the status, and its
 * callback queues the next check on success or failure, so the gap counts from each reply rather
 * than running at a fixed rate. stop clears the live flag and shuts the scheduler, so one instance
 * serves a single start/stop cycle.
 */
package com.jy.carkeyuser.business.orderaccess;

import android.content.Context;
import android.text.TextUtils;

import com.jy.carkeyuser.connection.apiret.OrderBaseRet;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时检查订单状态的任务
 *
 */
public final class CheckOrderTask {
    /**
     * Seconds between a reply and the next check. With 5, each check runs about 5 s after the
     * previous reply.
     */
    private int period = 0;
    volatile boolean isAlive = false;
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // A check queued before stop can still fire after shutdown, so it must do nothing once
            // the flag is false.
            if (isAlive) {
                orderAccess.requestCheckOrderUpdate(context, token, version, new ICheckOrderCallback() {
                    @Override
                    public void failed() {
                        repeatTask();
                    }

                    @Override
                    public void success(OrderBaseRet baseRet, String data) {
                        requestSuccess(baseRet, data);
                        repeatTask();
                    }
                });
            }
        }
    };
    String token;
    Context context;
    String version;
    OrderAccess orderAccess;
    private ScheduledExecutorService stpe;

    public CheckOrderTask(Context context, String token, String version, OrderAccess orderAccess, int period) {
        this.token = token;
        this.context = context;
        this.version = version;
        this.orderAccess = orderAccess;
        this.period = period;

        stpe = Executors.newScheduledThreadPool(1);
    }

    /**
     * Synchronized with stop, so no check is queued after stop has cleared the flag and shut the
     * scheduler.
     */
    final synchronized void repeatTask() {
        if (this.isAlive) {
            stpe.schedule(checkTask, this.period, TimeUnit.SECONDS);
        }
    }

    final void requestSuccess(OrderBaseRet baseRet, String data) {
        if (this.isAlive) {
            orderAccess.onCheckOrderUpdate(baseRet, data);
        }
    }

    /**
     * Throws IllegalStateException for a null context or OrderAccess, or for an empty token or
     * version. OrderAccess catches this and drops the task.
     */
    private void validate() {
        if (null == context) {
            throw new IllegalStateException("context can not be null");
        }
        if (null == orderAccess) {
            throw new IllegalStateException("context can not be null");
        }
        if (TextUtils.isEmpty(token)) {
            throw new IllegalStateException("token can not be null");
        }
        if (TextUtils.isEmpty(version)) {
            throw new IllegalStateException("version can not be null");
        }
    }

    public int getPeriod() {
        return period;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public synchronized void start() {
        validate();
        this.isAlive = true;
        this.repeatTask();
    }

    public synchronized void stop() {
        this.isAlive = false;
        this.stpe.shutdown();
    }

}
