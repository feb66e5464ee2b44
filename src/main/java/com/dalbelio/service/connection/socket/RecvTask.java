/*
 * Runs a thread that reads protocols from the socket stream through ProtocolFactory and first lets
 * the service react, which acknowledges notifications. It then queues each protocol for
 * DispatchTask and wakes it. Any exception or Error ends the loop and closes the stream.
 */
package com.dalbelio.service.connection.socket;

import com.dalbelio.common.util.Util;
import com.dalbelio.service.connection.socket.protocol.Protocol;
import com.dalbelio.service.connection.socket.protocol.ProtocolFactory;

import java.io.DataInputStream;

public class RecvTask extends Thread{
	
	final SocketService service;
	
	protected boolean isCancel = false;
	protected DataInputStream dis;
	
	protected RecvTask(SocketService s){
		super();
		this.service = s;
	}
	
	@Override
	public void run(){
		
		while(!this.isCancel){
			
			Protocol pt = null;
			
			try{
				pt = ProtocolFactory.getInstance().parseData(dis);
			}catch(Exception e){
				// clearConnection sets isCancel before it closes the stream, so the read failure
				// that the close causes is not reported as a new connection error.
				if(!this.isCancel){
					this.service.onConnectionError(true);
				}
				break;
			}catch(Error e){
				break;
			}
			
			// A null result is skipped and the next read begins.
			if(pt != null){
				// 可以在这里对协议做个概括检查
				
				this.service.onIncomeProtocol(pt);
				
				//分发给所有分发器
				this.service.incomeMsgs.offer(pt);
				//唤醒所有分发器
				this.service.toNotifyAll(this.service.incomeMsgs);
			}
		}
		
		Util.close(dis);
	}
}
