/*
 * Android bound service that owns a SocketService and a NetStatusWatcher, starts the connection
 * when created and stops it when destroyed. It listens to socket status to keep isReady current,
 * and it re-broadcasts protocol notifications as NOTIFY_ACTION intents restricted by
 * NOTIFY_PERMISSION. While a client is bound, a receiver restarts the socket whenever a
 * CONNECTION_INFO_CHANGE broadcast arrives. Socket start and stop run on new threads rather than
 * the calling thread.
 */
package com.jy.carkeyuser.connection.tcp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.dalbelio.service.connection.NetStatusWatcher;
import com.dalbelio.service.connection.socket.SocketListener;
import com.dalbelio.service.connection.socket.SocketService;
import com.dalbelio.service.connection.socket.protocol.Protocol;
import com.dalbelio.service.connection.socket.protocol.ProtocolNotification;

public class TcpService extends Service implements SocketListener {

	public static final String CONNECTION_INFO_CHANGE = "com.dalbelio.service.connection.connection_info_change";
	public static final String NOTIFY_ACTION = "com.dalbelio.service.connection.notify.action";
	/** Signature permission of the notify broadcast, so only this app sends and takes it. */
	public static final String NOTIFY_PERMISSION = "com.jy.carkeyuser.permission.TCP_NOTIFY";

	/**
	 * SocketService，供Service维护使用
	 */
	protected SocketService socketService;

	/**
	 * Written through the synchronized setter from socket callbacks, the restart thread and
	 * stop(); startService() reads it to skip a second start.
	 */
	protected volatile boolean isReady = false;

	private BroadcastReceiver connectionInfoChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (CONNECTION_INFO_CHANGE.equals(intent.getAction())) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Stops a running socket and clears isReady before starting again, so new
						// connection info takes effect; isReady becomes true again only on a later
						// ready status.
						if (socketService.isRunning) {
							socketService.stop();
							setIsReady(false);
						}
						socketService.start();
					}
				}).start();
			}
		}
	};

	/**
	 * 用于维护网络连接状态的网络监控器，供SocketService使用
	 */
	protected NetStatusWatcher netStatusWatcher;

	/**
	 * 获取SocketService，供Service维护
	 * 
	 * @return SocketService
	 */
	public SocketService getSocketService() {
		return socketService;
	}

	public synchronized boolean isReady() {
		return isReady;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The receiver is registered here and unregistered in onUnbind, so restarts on info change
		// happen only while a client is bound.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CONNECTION_INFO_CHANGE);
		registerReceiver(connectionInfoChangeReceiver, intentFilter);
		return new SocketBinder();
	}

	@Override
	public void onConnectionStatusChanged(String type) {
		// Any status other than ready clears isReady, not only connection_down.
		if ("com.carkeyservice.socket.SocketService.connection_ready".equals(type)) {
			setIsReady(true);
		} else  {
			setIsReady(false);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化
		netStatusWatcher = new NetStatusWatcher();
		// The watcher and the socket service each receive the other in init before startService()
		// starts the socket.
		socketService = new SocketService();
		netStatusWatcher.init(getApplicationContext(), socketService);
		socketService.init(getApplicationContext(), netStatusWatcher);
		startService();
	}

	@Override
	public void onDataReceived(Protocol data) {
		if (data instanceof ProtocolNotification) {
			ProtocolNotification protocolNotification = (ProtocolNotification) data;
			Intent intent = new Intent();
			intent.setAction(NOTIFY_ACTION);
			// The extras notifyCode, notifyBody and timestamp carry the notification fields to
			// receivers that hold the permission.
			intent.putExtra("notifyCode", protocolNotification.notifyCode);
			intent.putExtra("notifyBody", protocolNotification.content);
			intent.putExtra("timestamp", protocolNotification.timestamp);
			sendBroadcast(intent, NOTIFY_PERMISSION);
		}
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		unregisterReceiver(connectionInfoChangeReceiver);
		return super.onUnbind(intent);
	}

	public synchronized void setIsReady(boolean isReady) {
		this.isReady = isReady;
	}

	/**
	 * Does nothing when already ready. Otherwise it starts the socket on a new thread and
	 * registers for the notification command on the calling thread, so registration can happen
	 * before the connection is up.
	 */
	public void startService() {
		if (!isReady()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					socketService.start();
				}
			}).start();
			socketService.registerListener(ProtocolNotification.COMMAND_CODE, this);
		}
	}

	/**
	 * Clears isReady at once, stops the socket on a background thread and detaches this listener
	 * straight away.
	 */
	public void stop() {
		setIsReady(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				socketService.stop();
			}
		}).start();
		socketService.removeListener(this);
	}

	/**
	 * Returned from onBind so that bound clients can reach this TcpService instance directly.
	 */
	public class SocketBinder extends Binder {

		public TcpService getTcpService() {
			return TcpService.this;
		}

	}

}
