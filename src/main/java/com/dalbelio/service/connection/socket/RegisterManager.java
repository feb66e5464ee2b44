/*
 * Registers the client with the server over the socket service and retries until a register reply
 * arrives. A ready connection status triggers sendRegister, which clears the flag and runs
 * registerTask on a worker thread. registerTask queues the request and schedules watchDog five
 * seconds later, which resends while no RegisterProtocol reply has set the flag. Any other status
 * marks the client unregistered. init and start must run before a status arrives, since they set
 * ss and executorService.
 */
package com.dalbelio.service.connection.socket;

import android.content.Context;

import com.dalbelio.service.connection.socket.protocol.Protocol;
import com.dalbelio.service.connection.socket.protocol.RegisterProtocol;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RegisterManager implements SocketListener {
    private volatile boolean isRegister = false;

    private Context mContext;
    SocketService ss;
    ScheduledThreadPoolExecutor stpe;
    private ExecutorService executorService;

    protected Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            ss
                    .addRequest(RegisterProtocol.createRegister());
            stpe.schedule(watchDog, 5, TimeUnit.SECONDS);
        }
    };

    protected Runnable watchDog = new Runnable() {

        @Override
        public void run() {
            // Locking on registerTask, as onDataReceived does, keeps a reply from setting the flag
            // between this check and the resend.
            synchronized (registerTask) {
                if (!isRegister()) {
                    sendRegister();
                }
            }
        }
    };

    public void init(Context context, SocketService socketService) {
        this.mContext = context;
        this.ss = socketService;
    }

    public synchronized boolean isRegister() {
        return isRegister;
    }

    @Override
    public void onConnectionStatusChanged(String status) {
        if (SOCKET_CONNECTION_READY.equals(status)) {
            sendRegister();
        } else {
            this.setIsRegister(false);
        }
    }

    @Override
    public void onDataReceived(Protocol data) {
        if (data != null && data instanceof RegisterProtocol) {
            synchronized (registerTask) {
                setIsRegister(true);
            }
        }
    }

    public void sendRegister() {
        setIsRegister(false);
        executorService.submit(registerTask);
    }

    public synchronized void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public void start() {
        stpe = new ScheduledThreadPoolExecutor(1);
        executorService = Executors.newFixedThreadPool(1);
        if (!ss.listeners.isContained(RegisterProtocol.COMMAND_CODE, this)) {
            ss.registerListener(RegisterProtocol.COMMAND_CODE, this);
        }
    }

    public void stop() {
        if (stpe != null) {
            stpe.remove(watchDog);
            stpe.shutdownNow();
            executorService.shutdownNow();
        }
        // Runs even when start never ran, so the listener is dropped in either case.
        ss.removeListener(this);
    }
}
