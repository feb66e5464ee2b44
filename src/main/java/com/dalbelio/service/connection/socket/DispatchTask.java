/*
 * Runs a thread that takes each protocol from the service's incoming queue and passes it to every
 * listener registered under that protocol's command. It blocks on the queue's monitor while the
 * queue is empty, and is woken by RecvTask or clearConnection.
 */
package com.dalbelio.service.connection.socket;

import com.dalbelio.service.connection.socket.protocol.Protocol;

import java.util.Set;

/**
 *
 *源线程不会在意接收者的存亡,
 *接收者的生命周期也是独立的
 *
 */

// ******************************************
// class
// ******************************************
public class DispatchTask extends Thread{
	
	final SocketService service;
	
	protected boolean isCancel = false;
	
	protected DispatchTask(SocketService s){
		super();
		this.service = s;
	}
	
	@Override
	public void run(){
		
		while(!this.isCancel){
			
			Protocol pt = this.service.incomeMsgs.poll();
			if(pt == null){
				// An interrupt or notify only ends the wait, and the loop then re-checks isCancel
				// before polling again.
				this.service.toWait(service.incomeMsgs);
				continue;
			}
			// 分发给所有解析器
			// 广播
			// 只要有对应的命仔,都会被接收
			Set<SocketListener> targets = 
				this.service.listeners.getMappedItems(pt.getCommand());
			
			// A command with no registered listener means the message is dropped.
			if(targets == null){
				continue;
			}
			
			for(SocketListener listener : targets)
			{
				// Exceptions from one listener are swallowed so the remaining listeners still
				// receive the message and the thread keeps running.
				try{
					listener.onDataReceived(pt);
					
				}catch(Exception e){
				}
			}
		}
	}
}
