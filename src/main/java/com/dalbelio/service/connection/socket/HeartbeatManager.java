/*
 * Keeps a connection alive by sending heartbeat packets on a single-thread scheduler and
 * restarting the socket service when replies stop. start registers for heartbeat replies and
 * begins a loop: hbTask sends a heartbeat and schedules watchDog, and watchDog either schedules
 * the next hbTask or gives up. onDataReceived resets the unanswered count that watchDog checks,
 * and the first reply slows the cadence. A second, hourly scheduler restarts the loop if it has
 * died.
 */
package com.dalbelio.service.connection.socket;

import android.content.Context;

import com.dalbelio.service.connection.socket.protocol.HeartbeatProtocol;
import com.dalbelio.service.connection.socket.protocol.Protocol;

import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartbeatManager implements SocketListener {
    public static final int FIRST_REPEAT_TIME_SECONDS = 2;
    public static final int DEFAULT_REPEAT_TIME_SECONDS = 10;

    public interface FirstReceiveHeartbeatListener {
        void firstReceivedHeartBeat();
    }

    
    protected Context mContext;
    protected SocketService ss;
    
    protected ScheduledThreadPoolExecutor stpe;
    protected ScheduledThreadPoolExecutor protectedstpe;
    /**
     * Runs hourly on protectedstpe; an empty queue with no active task means the hbTask/watchDog
     * chain has stopped, so watchDog is scheduled to resume it.
     */
    protected TimerTask protectedTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (stpe.getQueue().isEmpty() && stpe.getActiveCount() == 0) {
                stpe.schedule(watchDog, 1, TimeUnit.NANOSECONDS);
            }
        }
    };
    
    private FirstReceiveHeartbeatListener receiveHeartbeatListener;
    /**
     * Seconds between a heartbeat and its watchdog check: 2 until the first reply, then 10.
     */
    volatile int repeatTime = FIRST_REPEAT_TIME_SECONDS;

    protected volatile boolean mFirstReceived = false;
    protected volatile int sendCount = 0;

    protected Runnable hbTask = new Runnable() {
        @Override
        public void run() {
            ss.addHeartbeat(pro);
            sendCount += 1;
            stpe.schedule(watchDog, repeatTime, TimeUnit.SECONDS);
        }
    };

    /**
     * With the 10-second cadence, sendCount reaches 6 on the sixth heartbeat after the last reply,
     * and the check ten seconds later restarts the service, after about 60 seconds of silence.
     */
    protected Runnable watchDog = new Runnable() {
        @Override
        public void run() {
            // more than 5 unanswered heartbeats: restart the service
            if (sendCount > 5) {
                restartService();
            } else {
                stpe.schedule(hbTask, 1, TimeUnit.NANOSECONDS);
            }
        }
    };

    protected HeartbeatProtocol pro = new HeartbeatProtocol();

    public void init(Context context, SocketService socketService) {
        this.mContext = context;
        this.ss = socketService;
    }

    @Override
    public void onConnectionStatusChanged(String status) {
        // do nothing
    }

    @Override
    public void onDataReceived(Protocol data) {
        if (!mFirstReceived) {
            mFirstReceived = true;
            repeatTime = DEFAULT_REPEAT_TIME_SECONDS;
            if (receiveHeartbeatListener != null) {
                receiveHeartbeatListener.firstReceivedHeartBeat();
            }
        }
        // Any received heartbeat reply clears the unanswered count, so watchDog keeps the loop
        // going.
        sendCount = 0;
    }

    protected void restartService() {
        this.stop();
        ss.onConnectionError(true);
    }
    
    public void setReceiveHeartbeatListener(FirstReceiveHeartbeatListener receiveHeartbeatListener) {
        this.receiveHeartbeatListener = receiveHeartbeatListener;
    }

    public synchronized void start() {
        // Prevents registering this listener twice when start is called again after stop, since
        // stop leaves the registration in place.
        if (!ss.listeners.isContained(HeartbeatProtocol.COMMAND_CODE, this)) {
            ss.registerListener(HeartbeatProtocol.COMMAND_CODE, this);
        }

        stpe = new ScheduledThreadPoolExecutor(1);
        protectedstpe = new ScheduledThreadPoolExecutor(1);
        protectedstpe.scheduleAtFixedRate(protectedTimerTask, 1, 1, TimeUnit.HOURS);
        
        sendCount = 0;
        mFirstReceived = false;
        stpe.schedule(hbTask, 1, TimeUnit.NANOSECONDS);
    }

    public void stop() {
        if (stpe == null) {
            return;
        }
        stpe.remove(hbTask);
        stpe.remove(watchDog);
        stpe.shutdownNow();
        protectedstpe.shutdownNow();
        sendCount = 0;
    }
}
