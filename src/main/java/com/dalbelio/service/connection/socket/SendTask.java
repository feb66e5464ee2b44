/*
 * Runs a thread that takes protocols from the service's current outgoing queue and stamps
 * auto-sequenced ones from the shared counter. It writes each one as a length prefix built by
 * Util.longToBytes, followed by the content bytes. It waits on the queue's monitor when the queue
 * is empty. Any write failure reports a connection error and ends the thread.
 */
package com.dalbelio.service.connection.socket;

import com.dalbelio.common.util.Util;
import com.dalbelio.service.connection.socket.protocol.Protocol;
import com.dalbelio.service.connection.socket.protocol.SequenceProtocol;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;

public class SendTask extends Thread {
	
	final SocketService service;
	
	protected boolean isCancel = false;
	protected OutputStream os;
	
	protected SendTask(SocketService s){
		super();
		this.service = s;
	}
	
	/**
	 * Only SequenceProtocols that ask for an automatic sequence are changed; they get the next
	 * value of service.seq, which starts at 0 and is not reset anywhere in the service.
	 */
	private void addSeqIfNeed(Protocol pt){
		if(pt instanceof SequenceProtocol){
			SequenceProtocol spt = (SequenceProtocol)pt;
			if(spt.isNeedGenSequenceAuto()){
				spt.setSequence(
					service.seq.getAndAdd(1));
			}
		}
	}
	
	@Override
	public void run(){
		
		while(!this.isCancel){
			
			// togoReqs is read again on each pass because the service moves it from the handshake
			// queue to the cache queue after the first heartbeat.
			Protocol pt = this.service.togoReqs.poll();
			
			if(pt == null){
				this.service.toWait(service.togoReqs);
				continue;
			}
			
			try{
				// A protocol polled while the service is disconnected or the stream is gone is
				// discarded, not put back.
				if(!service.isConnected){
					continue;
				}
				if(this.os == null){
					continue;
				}
				
				this.addSeqIfNeed(pt);
				
				byte[] data = pt.getContentData();
				
				byte[] sizeData = Util.longToBytes(data.length);
				
				if(this.os != null){
					
					// clearConnection sets os to null while holding this same monitor, so the
					// inner re-check stops a write from starting after teardown.
					synchronized (os) {
						
						if(this.os != null){
							
							this.os.write(sizeData);
							this.os.write(data);
							this.os.flush();
						}
					}
				}
				
			}catch(SocketException e){
				this.service.onConnectionError(true);
				break;
			}catch(IOException e){
				this.service.onConnectionError(true);
				break;
			}catch(Exception e){
				this.service.onConnectionError(true);
				break;
			}
		}
		Util.close(os);
	}
}
