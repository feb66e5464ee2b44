package com.dalbelio.service.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalbelio.service.connection.socket.SocketService;

/**
 * Follows connectivity changes and tells the SocketService when the network comes up or goes
 * down, which makes it reconnect or drop the connection.
 */
public class NetStatusWatcher extends BroadcastReceiver {

    public static final String NETWORK_CONNECTION_ON = "NETWORK_CONNECTION_ON";
    public static final String NETWORK_CONNECTION_OFF = "NETWORK_CONNECTION_OFF";

    protected Context ctx;
    protected SocketService socketService;
    protected volatile String connectionStatus = NETWORK_CONNECTION_OFF;

    public void init(Context ctx, SocketService socketService) {
        this.ctx = ctx;
        this.socketService = socketService;
        this.connectionStatus = readStatus(ctx);
        ctx.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * NETWORK_CONNECTION_ON or NETWORK_CONNECTION_OFF.
     */
    public String getConnecitonStatus() {
        return connectionStatus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = readStatus(context);
        // Only a change is passed on; repeated broadcasts for the same state are ignored.
        if (status.equals(connectionStatus)) {
            return;
        }
        connectionStatus = status;
        if (socketService != null) {
            socketService.onEvent(this, status);
        }
    }

    private String readStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? NETWORK_CONNECTION_ON : NETWORK_CONNECTION_OFF;
    }
}
