/*
 * Manages one client socket connection. setupConnection opens the socket and starts a send, a
 * receive and a dispatch thread that share this object's queues, and clearConnection stops them.
 * Outgoing protocols go through the handshake queue first; after the first heartbeat reply,
 * togoReqs switches to the cache queue that addRequest fills. Errors and network events are
 * handled in onConnectionError and onEvent, which reconnect 5000 ms later through a daemon Timer.
 * Listeners keyed by command receive incoming protocols and connection-status strings.
 */
package com.dalbelio.service.connection.socket;

import android.content.Context;

import com.dalbelio.common.util.MappingItemsHolder;
import com.dalbelio.service.connection.NetStatusWatcher;
import com.dalbelio.service.connection.data.ConnectionInfo;
import com.dalbelio.service.connection.socket.protocol.Protocol;
import com.dalbelio.service.connection.socket.protocol.ProtocolACK;
import com.dalbelio.service.connection.socket.protocol.ProtocolNotification;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;

// **************************************************
// class: SocketService
// **************************************************
public class SocketService implements 
 HeartbeatManager.FirstReceiveHeartbeatListener{
	
	protected Context ctx;
	protected RegisterManager rgMgr;
	protected HeartbeatManager hbMgr;
	protected Timer timer;
	
	protected RecvTask rt;
	protected SendTask st;
	protected DispatchTask dt;
	
	protected NetStatusWatcher nsw;
	
	protected volatile ConcurrentLinkedQueue<Protocol> handShakeReqs = new ConcurrentLinkedQueue<>();
	protected ConcurrentLinkedQueue<Protocol> cacheReqs = new ConcurrentLinkedQueue<>();
	/**
	 * SendTask drains whichever queue togoReqs points at, so until firstReceivedHeartBeat only
	 * items added to handShakeReqs are sent.
	 */
	protected volatile ConcurrentLinkedQueue<Protocol> togoReqs = handShakeReqs;
	protected ConcurrentLinkedQueue<Protocol> incomeMsgs = new ConcurrentLinkedQueue<>();
	
	protected MappingItemsHolder<String, SocketListener> listeners = new MappingItemsHolder<>();
	
	protected Socket socket;
	protected String socketHost;
	protected Integer socketHostPort;
	
	public volatile boolean isRunning;
	public volatile boolean isConnected;
	
	public volatile AtomicInteger seq = new AtomicInteger(0);
	
	public void init(Context ctx, NetStatusWatcher nsw){
		this.ctx = ctx;
		this.nsw = nsw;
		this.genHostInfo(ctx);
	}
	
	/**
	 * Ready only when the watcher's status string equals the network-on constant that onEvent also
	 * checks.
	 */
	protected boolean isNetworkReady(){
		return this.nsw.getConnecitonStatus()
			.equals("NETWORK_CONNECTION_ON");
	}
	
	/**
	 * Only one reconnect is ever pending: any earlier timer is cancelled. The task does nothing
	 * after stop has cleared isRunning, and setupConnection returns early if a connection already
	 * exists.
	 */
	protected void delayConnect(){
		
		if(this.timer != null){
			this.timer.cancel();
		}
		
		this.timer = new Timer(true);
		
		this.timer.schedule(
		new TimerTask(){
			@Override
			public void run(){
				if(isRunning){
					genHostInfo(ctx);
					setupConnection();
				}
			}
		}, 5000);
	}
	
	/**
	 * Switches sending to cacheReqs and makes handShakeReqs point to the same queue, so later
	 * heartbeats share it. The old queue is notified first, so a SendTask waiting on it wakes and
	 * reads the new togoReqs; the second notify wakes one already waiting on the cache queue.
	 */
	@Override
	public void firstReceivedHeartBeat(){
		
		//------------------------------
		this.togoReqs = this.cacheReqs;
		
		ConcurrentLinkedQueue<Protocol> hsReqs = this.handShakeReqs;
		this.handShakeReqs = this.togoReqs;
		
		this.toNotifyAll(hsReqs);
		
		//------------------------------
		// 触发发送
		this.toNotifyAll(togoReqs);
	}
	
	/**
	 * Host and port are read again before each attempt, so a changed ConnectionInfo takes effect
	 * on the next reconnect.
	 */
	protected void genHostInfo(Context ctx){
		
		this.socketHost = ConnectionInfo.getDefault().getIp();
		this.socketHostPort = ConnectionInfo.getDefault().getPort();
	}
	
	/**
	 * Returns null after scheduling a retry when the socket cannot be created, so callers must
	 * check for null.
	 */
	protected Socket genSocket(){
		
		Socket skt = null;
		try{
			skt = SocketFactory.getDefault().createSocket(
					this.socketHost, this.socketHostPort);
		}catch(Exception e){
			delayConnect();
		}
		
		return skt;
	}
	
	/**
	 * Synchronized together with the isConnected check, so start and the timer thread cannot build
	 * two connections at the same time.
	 */
	protected synchronized void setupConnection(){
		
		if(!isRunning
			|| !isNetworkReady()
			|| isConnected)
		{
			return;
		}
		
		try{
			this.socket = genSocket();
			if(this.socket == null){
				return;
			}
			
			// Each connection starts with a new handshake queue; queued cacheReqs items are kept
			// and go out only after that connection's first heartbeat.
			this.handShakeReqs = new ConcurrentLinkedQueue<>();
			this.togoReqs = this.handShakeReqs;
			
			OutputStream os = this.socket.getOutputStream();
			DataInputStream dis = new DataInputStream(this.socket.getInputStream());
			
			this.st = new SendTask(this);
			this.st.os = new DataOutputStream(os);
			
			this.rt = new RecvTask(this);
			this.rt.dis = dis;
			
			this.dt = new DispatchTask(this);
			
			this.st.start();
			this.rt.start();
			this.dt.start();
			
			this.isConnected = true;
			
			// 开启握手和心跳,重置心跳状态
			this.hbMgr.start();
			this.rgMgr.start();
			
			this.notifyListener("com.carkeyservice.socket.SocketService.connection_ready");
		
		}catch(Exception e){
			// Any failure after the socket opens removes the partly built state and schedules
			// another attempt.
			e.printStackTrace();
			this.clearConnection();
			this.delayConnect();
		}catch(Error e){
			this.clearConnection();
			this.delayConnect();
		}
	}
	
	//===================================================
	// 是否打开
	//===================================================
	public synchronized boolean start(){
		
		// Returns true when the service is already running or has just started, even if the first
		// connection attempt fails and is left to the retry timer. It returns false only when
		// ConnectionInfo is not ready.
		if(this.isRunning){
			return true;
		}
		
		if(!ConnectionInfo.getDefault().isReady()){
			return false;
		}

		this.hbMgr = new HeartbeatManager();
		this.hbMgr.init(ctx, this);
		this.hbMgr.setReceiveHeartbeatListener(this);
		
		this.rgMgr = new RegisterManager();
		this.rgMgr.init(ctx, this);
		
		this.isRunning = true;
		
		this.genHostInfo(ctx);
		this.setupConnection();
		
		return true;
	}
	
	// 关闭
	public synchronized void stop(){
		
		this.socketHost = null;
		
		this.clearConnection();
		
		// 清除，所有要发送的指令
		this.togoReqs.clear();
		
		// 清除所有接收消息
		this.incomeMsgs.clear();
		
		this.isRunning = false;
		
		this.notifyListener("com.carkeyservice.socket.SocketService.connection_down");
	}
	
	/**
	 * 当发生任何错误时，上层放哟大可以触发，
	 * 1. 关闭socket;
	 * 2. 如果可以，延迟创建连接
	 */
	public synchronized void onConnectionError(boolean delayConnect){

		// Acts only while running and connected. Send, receive and the network watcher may all
		// report the same broken socket, but the first call clears isConnected and the later ones
		// do nothing.
		try{
			
			if(this.isRunning
			&& this.isConnected)
			{
				// 通知错误
				this.notifyListener("com.carkeyservice.socket.SocketService.connection_failed");
				// 清除未发送协议
				this.togoReqs.clear();
				
				// 消毁所有连接
				this.clearConnection();
				
				// 延迟创建连接
				if(delayConnect && isNetworkReady()){
					delayConnect();
				}
			}
		}catch(Throwable e){
		}
	}	
	
	/**
	 * Network-on schedules a delayed connect rather than connecting at once. Network-off tears
	 * down the connection without scheduling a retry.
	 */
	public void onEvent(Object sender, String eventName){
		
		if("NETWORK_CONNECTION_ON".equals(eventName)){
			if(this.isNetworkReady()){
				this.delayConnect();
			}
		}else if("NETWORK_CONNECTION_OFF".equals(eventName)){
			this.onConnectionError(false);
		}
	}
	
	/**
	 * Each thread is interrupted and cancelled before its queue is notified, so a waiting thread
	 * wakes, sees isCancel and leaves its loop.
	 */
	protected void clearConnection(){
		
		this.isConnected = false;
		
		//通知可能会一直等待的线程，有异常发生
		if(st != null){
			st.interrupt();
			st.isCancel = true;
			
			if(st.os != null){
				synchronized (st.os) {
					st.os = null;
				}
			}			
			
			this.toNotifyAll(togoReqs); 
			st = null;
		}
		
		if(rt != null){
			rt.interrupt();
			rt.isCancel = true;
			
			if(rt.dis != null){
				try{
					// Closing the input stream makes a read blocked in RecvTask throw, which ends
					// that thread.
					rt.dis.close();
					rt.dis = null;
					
				}catch(IOException e){
				}
			}
			
			rt = null;
		}
		
		if(dt != null){
			dt.interrupt();
			dt.isCancel = true;
			
			this.toNotifyAll(incomeMsgs);
			dt = null;
		}
		
		if(this.socket != null){
			try {
				this.socket.close();
			} catch (IOException e) {
			}
		}
		
		if(this.hbMgr != null){
			this.hbMgr.stop();
		}
		
		if(this.rgMgr != null){
			this.rgMgr.stop();
		}
		
		// Cancels any pending reconnect; onConnectionError schedules its new timer after this
		// call, so that order must be kept.
		if(timer != null){
			this.timer.cancel();
		}
	}
	
	/**
	 * Adds each command–listener pair once. If already connected, the listener is told the
	 * connection is ready at once; if that callback throws, the listener is unregistered and false
	 * is returned.
	 */
	public boolean registerListener(
			String command,
			SocketListener listener)
	{
		if(!this.listeners.isContained(command, listener)){
			this.listeners.addMapping(command, listener);
		}
		
		boolean rst = false;
		
		try{
			if(isConnected){
				listener.onConnectionStatusChanged("com.carkeyservice.socket.SocketService.connection_ready");
			}
			rst = true;
		}catch(Throwable e){
			e.printStackTrace();
			this.listeners.removeMapping(listener);
		}
		
		return rst;
	}
	
	public SocketListener removeListener(SocketListener listener){
		return this.listeners.removeMapping(listener);
	}
	
	/**
	 * A listener registered under several commands is notified once for each of them.
	 */
	private void notifyListener(String way){
		
		for(String key : this.listeners.keySet())
		{
			for(SocketListener listener : 
					this.listeners.getMappedItems(key))
			{
				if(listener == null){
					continue;
				}
				
				try{
					listener.onConnectionStatusChanged(way);
				}catch(Throwable e){
				}
			}
		}
	}
	
	/**
	 * Notifications are acknowledged automatically through addRequest, so the ACK waits in
	 * cacheReqs until the handshake stage has ended.
	 */
	protected void onIncomeProtocol(Protocol pt){
		
		if(pt instanceof ProtocolNotification){
			
			ProtocolNotification ptNt = (ProtocolNotification)pt;
			ProtocolACK ack = ProtocolACK.createAckByNotify(ptNt);
			if(ack != null){
				this.addRequest(ack);
			}
		}
	}
	
	/**
	 * An interrupt simply returns, so callers must loop and re-check their own state.
	 */
	protected void toWait(Object obj){
		synchronized (obj) {
			try{
				obj.wait();
			}catch(InterruptedException e){
			}
		}
	}
	
	protected void toNotifyAll(Object obj){
		synchronized (obj) {
			obj.notifyAll();
		}
	}
	
	/**
	 * After the first heartbeat, handShakeReqs is the same queue as cacheReqs, so later heartbeats
	 * are sent from there.
	 */
	protected void addHeartbeat(Protocol hb){
		
		this.addReq(this.handShakeReqs, hb);
	}
	
	public void addRequest(Protocol rq){
		this.addReq(this.cacheReqs, rq);
	}
	
	protected void addReq(
		ConcurrentLinkedQueue<Protocol> reqs,
		Protocol rq)
	{
		// Notifying this queue's monitor wakes SendTask only when this is the queue it is waiting
		// on.
		reqs.add(rq);
		// 通知发送者有新的协议要准备发送
		this.toNotifyAll(reqs);
	}
	
	public void removeRequest(Protocol rq){
		this.removeReq(this.cacheReqs, rq);
	}
	
	protected void removeReq(
			ConcurrentLinkedQueue<Protocol> reqs,
			Protocol rq)
	{
		if(reqs.contains(rq)){
			reqs.remove(rq);
		}
		
		// The notify wakes the sender, which just polls again.
		this.toNotifyAll(reqs);
	}
}
