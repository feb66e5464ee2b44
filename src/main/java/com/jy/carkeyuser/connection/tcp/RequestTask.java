/*
 * Wraps one request sent over a shared SocketService. The constructor checks its inputs and builds
 * an encrypted RequestProtocol. run() registers the task as a listener and starts an optional
 * timeout. The socket callbacks then either queue the request once the connection is ready or hand
 * over the matching response. Results are posted to a main-looper handler, so RequestTaskCallback
 * methods run on the main thread, and cancel() detaches the task without telling the callback
 * anything.
 */
package com.jy.carkeyuser.connection.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.dalbelio.service.connection.socket.SocketListener;
import com.dalbelio.service.connection.socket.SocketService;
import com.dalbelio.service.connection.socket.protocol.Protocol;
import com.dalbelio.service.connection.socket.protocol.RequestProtocol;
import com.dalbelio.service.connection.socket.protocol.ResponseProtocol;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.utils.NewRC4Utils;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.connection.tcp.config.ServiceCode;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个请求任务： 包含一个唯一的请求，一个回调，和一个超时时间 可以被运行，取消，完成。
 */
public class RequestTask implements SocketListener {

	public static final int ERROR_NETWORK_FAILED = -1;
	public static final int ERROR_SOCKET_SERVICE_STOP = -3;

	public static final int ERROR_TIMEOUT = -2;

	/**
	 * Milliseconds that run() waits before posting a timeout failure.
	 */
	public static final int DEFAULT_TIMEOUT = 10000;
	private static final int MSG_FAILED = 101;
	private static final int MSG_SUCCESS = 100;

	private Handler handler;
	private boolean isRunning = false;
	/**
	 * Set once a success or failure has been posted; the timeout runnable and failed() check it,
	 * so a late timeout or a second failure is dropped.
	 */
	volatile boolean isFinished = false;
	public boolean isUBTDebug = false;

	private RequestProtocol request;
	private SocketService socketService;
	private int timeout = DEFAULT_TIMEOUT;
	/**
	 * Random per-task ID that only tags the debug events written by logUbt.
	 */
	public final String uuid = UUID.randomUUID().toString();

	public RequestTask(Context context, SocketService socketService,
			ServiceCode serviceCode, String body) {
		this(context, socketService, serviceCode, body, null);
	}

	public RequestTask(Context context, SocketService socketService,
			ServiceCode serviceCode, String body, int timeout) {
		this(context, socketService, serviceCode, body, null, timeout);
	}

	public RequestTask(Context context, SocketService socketService,
					   ServiceCode serviceCode, String body, RequestTaskCallback callback) {
		this(context, socketService, serviceCode, body, callback, DEFAULT_TIMEOUT);
	}

	/**
	 * The null checks run before any field is set, and logUbt here always sees isUBTDebug as
	 * false, because that field can only be changed after construction.
	 */
	public RequestTask(Context context, SocketService socketService,
			ServiceCode serviceCode, String body, RequestTaskCallback callback,
			int timeout) {
		if (context == null) {
			logUbt("context is null");
			throw new IllegalArgumentException("context can not be null");
		}
		if (socketService == null) {
			logUbt("socket service is null");
			throw new IllegalArgumentException("socket service can not be null");
		}
		if (serviceCode == null) {
			logUbt("service code is null");
			throw new IllegalArgumentException("service code can not be null");
		}
		if (TextUtils.isEmpty(body)) {
			logUbt("body is empty");
			throw new IllegalArgumentException("body can not be empty");
		}
		this.socketService = socketService;
		request = buildRequest(context, serviceCode, body);
		handler = new MyHandler(callback);
		this.timeout = timeout;
		logUbt("request create success");
	}

	private RequestProtocol buildRequest(Context context,
			ServiceCode serviceCode, String body) {
		// Encoding order: the body bytes go to Base64, that text is RC4-encrypted with the stored
		// "sp_key", the cipher text is Base64-encoded again and placed under "data" in a JSON
		// object, and that object's string becomes the protocol body.
		String spKey = SPFUtils.init(context).getString("sp_key");
		String encodeBody = Base64.encodeToString(body.getBytes(), Base64.DEFAULT);
		JSONObject jsonObject = new JSONObject();
		String reBody = NewRC4Utils.encrypt(spKey,encodeBody);
		try {
			jsonObject.put("data", new String(Base64.encodeToString(reBody.getBytes(),Base64.DEFAULT)));
		} catch (JSONException e) {
		}
		RequestProtocol request = RequestProtocol.createRequest(
				serviceCode.getCode(), jsonObject.toString());
		return request;
	}

	/**
	 * Synchronized together with the isFinished check, so the timeout and connection-down paths
	 * post only one failure; the listener and the queued request are removed before the message is
	 * sent.
	 */
	final synchronized void failed(int errorCode) {
		logUbt("task failed begin");
		if (!isFinished) {
			isFinished = true;

			socketService.removeListener(this);
			socketService.removeRequest(request);

			Message msg = handler.obtainMessage(MSG_FAILED);
			msg.what = MSG_FAILED;
			// The error code is boxed as an Integer, which MyHandler casts back and maps to a
			// message.
			msg.obj = errorCode;
			handler.sendMessage(msg);
			logUbt("task failed end");
		}
	}

	private void logUbt(String text) {
		if (isUBTDebug) {
			UBTEventRecorder.getInstance().onEvent("tcpDebug",
					"requestId:" + uuid + "    " + text);
		}
	}

	/**
	 * Marks the task finished so the pending timeout runnable does nothing, detaches the listener
	 * and posts the response body to the main thread.
	 */
	private void success(String body) {
		isFinished = true;

		socketService.removeListener(this);

		Message msg = handler.obtainMessage(MSG_SUCCESS);
		msg.what = MSG_SUCCESS;
		msg.obj = body;
		handler.sendMessage(msg);
		logUbt("task success");
	}

	/**
	 * Runs on the main looper after the delay; the isFinished check makes an already completed
	 * task ignore it.
	 */
	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			if (!isFinished) {
				failed(ERROR_TIMEOUT);
			}
		}
	};

	/**
	 * Removes the pending timeout and detaches the task, but sets no isFinished and invokes no
	 * callback, so a cancelled task reports nothing to its caller on its own.
	 */
	public void cancel() {
		logUbt("task cancel");
		handler.removeCallbacks(timeoutTask);
		socketService.removeListener(this);
		socketService.removeRequest(request);
	}

	@Override
	public void onConnectionStatusChanged(String type) {
		// The request reaches the socket service only when a ready status arrives at this
		// listener, which requires run() to have registered the task first.
		if ("com.carkeyservice.socket.SocketService.connection_ready".equals(type)) {
			socketService.addRequest(request);
			logUbt("connection status ready");
		} else if ("com.carkeyservice.socket.SocketService.connection_down".equals(type)) {
			logUbt("connection status down");
			// cancel() clears the timeout first, then failed() reports ERROR_SOCKET_SERVICE_STOP
			// to the callback.
			cancel();
			failed(ERROR_SOCKET_SERVICE_STOP);
		}
	}

	@Override
	public void onDataReceived(Protocol data) {
		if (data instanceof ResponseProtocol) {
			ResponseProtocol response = (ResponseProtocol) data;
			logUbt("on data received, body:"
					+ ((ResponseProtocol) data).getBody());
			// A response counts only if both its service code and its sequence match this request,
			// so other replies reaching this listener are ignored.
			if (response.getServiceCode().equals(request.getServiceCode())
					&& response.getSequence().equals(request.getSequence())) {
				success(response.getBody());
			}
		}
	}

	public void run() {
		logUbt("task running begin...");
		if (!isRunning) {
			isRunning = true;
			// Happens once per task, because isRunning stays true and a second run() does nothing.
			socketService.registerListener("0002", this);
			// A timeout of -1 means the task waits without limit for a response or a
			// connection-down status.
			if (timeout != -1) {
				handler.postDelayed(timeoutTask, timeout);
			}
			logUbt("task running end...");
		}
	}

	public interface RequestTaskCallback {

		public void onFailed(int type, String msg);

		public void onSuccess(String body);

	}

	/**
	 * Bound to the main looper, so callbacks run on the main thread whichever thread posted the
	 * result; a null callback discards every result.
	 */
	static class MyHandler extends Handler {

		private RequestTaskCallback callback;

		public MyHandler(RequestTaskCallback callback) {
			super(Looper.getMainLooper());
			this.callback = callback;
		}

		/**
		 * Example: -2 maps to "timeout", and any code outside the three error constants gets
		 * "unknow error".
		 */
		private String getErrorMsg(int errorCode) {
			String msg = "unknow error";
			switch (errorCode) {
			case RequestTask.ERROR_NETWORK_FAILED:
				msg = "network failed!";
				break;
			case RequestTask.ERROR_TIMEOUT:
				msg = "timeout";
				break;
			case RequestTask.ERROR_SOCKET_SERVICE_STOP:
				msg = "socket service stop";
				break;
			}
			return msg;
		}

		@Override
		public void handleMessage(Message msg) {
			if (callback == null) {
				return;
			}
			switch (msg.what) {
			// The literals 100 and 101 are the values of MSG_SUCCESS and MSG_FAILED.
			case 100:
				callback.onSuccess((String) msg.obj);
				break;
			case 101:
				callback.onFailed((Integer) msg.obj, getErrorMsg((Integer) msg.obj));
				break;
			default:
				break;
			}
		}
	}

}
