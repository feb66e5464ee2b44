/*
 * Base for LinearLayout views that count down once a second and show the time left. Each
 * constructor builds the handler and then calls the subclass's init. A subclass sets countDownTime
 * and calls startCountDown. A one-thread scheduled executor then runs countDownTask, which posts
 * each value to the handler, and the handler passes it to updateCountdown; timeToString formats
 * it. stopCountDown and the task share the task's monitor, and a null executor means no countdown
 * is running.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class CarKeySelfParkingEntryView extends LinearLayout{
	/**
	 * Built with no Looper argument, so its messages are handled on the thread that constructed
	 * the view.
	 */
	Handler handler;
	protected int countDownTime;
	ScheduledExecutorService stpe;
	protected abstract void init(Context context);
	public static final int UPDATE_COUNTDOWN_TIME=1000;
	public CarKeySelfParkingEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler=new MyHandler(this);
		// init runs inside the base constructor, before any subclass field initializers, so it
		// must not rely on subclass fields.
		init(context);
	}
	
	public CarKeySelfParkingEntryView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		handler=new MyHandler(this);
		init(context);
	}

	public CarKeySelfParkingEntryView(Context context) {
		super(context);
		handler=new MyHandler(this);
		init(context);
	}
	public abstract void setData(int type,String number,String address);
	public abstract void setData(int seconds);
	
	public void startCountDown(){
		// A running countdown keeps its executor, so a second call does nothing instead of
		// starting a second ticking chain.
		if(stpe==null){
			stpe=Executors.newScheduledThreadPool(1);
			stpe.schedule(countDownTask, 0, TimeUnit.SECONDS);
		}
	}
	/**
	 * Posts the current value, then decrements, and schedules itself again one second later while
	 * the count stays above zero. For example, a start value of 3 posts 3, 2 and 1, then stops and
	 * drops the executor, so that the next startCountDown builds a fresh one.
	 */
	Runnable countDownTask=new Runnable(){
		public synchronized void run() {
				// A stopped countdown's executor is shut down with shutdownNow, which interrupts its thread.
				if(stpe==null||Thread.currentThread().isInterrupted()) return;
				Message msg=handler.obtainMessage(UPDATE_COUNTDOWN_TIME);
				msg.obj=countDownTime;
				handler.sendMessage(msg);
				countDownTime--;
				if(countDownTime>0){
					stpe.schedule(countDownTask, 1, TimeUnit.SECONDS);
				}else{
					stpe.shutdown();
					stpe=null;
				}
		}
	};
	
	public void stopCountDown(){
		// Locks the same object as the synchronized run, so a tick cannot reschedule itself while
		// the countdown is being torn down.
		synchronized(countDownTask){
			countDownTime=0;
			if(stpe!=null){
				stpe.shutdownNow();
				stpe=null;
			}
		}
	}
	
	static class MyHandler extends Handler{
		private WeakReference<CarKeySelfParkingEntryView> view;
		public MyHandler(CarKeySelfParkingEntryView eventView) {
			this.view=new WeakReference<CarKeySelfParkingEntryView>(eventView);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_COUNTDOWN_TIME:
				// The view is held weakly, so a queued tick for a view that has already been
				// collected is dropped.
				if(view.get()!=null){
					view.get().updateCountdown((Integer)msg.obj);
				}
				break;

			default:
				break;
			}
		}
	}
	
	protected String timeToString(int seconds){
		if(seconds<=0){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		// For example, 125 seconds gives 2 minutes and 5 seconds, shown as 02, the minute text, 05
		// and the second text, while 45 seconds skips the minute part.
		int minute=seconds/60;
		if(minute!=0){
			if(minute<10){
				sb.append("0"+minute);
			}else{
				sb.append(minute);
			}
			sb.append(getResources().getString(R.string.min));
		}
		int second=seconds%60;
		if(second<10){
			sb.append("0"+second);
		}else{
			sb.append(second);
		}
		sb.append(getResources().getString(R.string.sec));
		return sb.toString();
	}
	
	protected abstract void updateCountdown(int seconds);
}
