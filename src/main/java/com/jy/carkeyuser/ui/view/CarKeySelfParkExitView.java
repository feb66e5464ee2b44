/*
 * Shows the self-park exit details (code, remaining time, exit name and price) and runs a
 * per-second countdown. setData fills the fields and stores the starting seconds. startCountDown
 * then runs countDownTask on a one-thread scheduled executor. Each tick posts the remaining value
 * through MyHandler to update the time text and reschedules itself until the count reaches zero.
 * stopCountDown takes the task's lock, zeroes the count and shuts the executor down.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.XLUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CarKeySelfParkExitView extends LinearLayout{

	/**
	 * Holds the view weakly so pending messages do not keep it alive. A message that arrives after
	 * the view is collected is dropped.
	 */
	static class MyHandler extends Handler{
		
		private WeakReference<CarKeySelfParkExitView> view;
		public MyHandler(CarKeySelfParkExitView view) {
			this.view=new WeakReference<CarKeySelfParkExitView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIME:
				if(view.get()!=null){
					// obj carries the boxed countTime set by countDownTask.
					int time=(Integer) msg.obj;
					view.get().setTimeMessage(time);
				}
				break;

			default:
				break;
			}
		}
		
		
	}
	
	public static final int UPDATE_TIME=1000;
	
	int countTime;
	ScheduledExecutorService executorService;
	/**
	 * Created during construction, so the Handler binds to the Looper of the thread that builds
	 * the view, and setTimeMessage runs there.
	 */
	MyHandler myHandler=new MyHandler(this);
	OnTimeFinishListener timeFinishListener;
	
	
	/**
	 * The synchronized run locks this Runnable, which is the same object stopCountDown locks, so a
	 * tick and a stop never interleave.
	 */
	Runnable countDownTask=new Runnable() {
		
		@Override
		public synchronized void run() {
			// A stopped countdown's executor is shut down with shutdownNow, which interrupts its thread.
			if(executorService==null||Thread.currentThread().isInterrupted()) return;
			
			// Posts the value before decrementing. With countTime 3 the text shows 3, 2 and 1 one
			// second apart, and the tick that posts 1 drops the count to 0 and calls onFinish.
			Message msg=myHandler.obtainMessage(UPDATE_TIME);
			msg.obj=countTime;
			myHandler.sendMessage(msg);
			
			countTime--;
			if(countTime>0){
				executorService.schedule(countDownTask, 1l, TimeUnit.SECONDS);
			}else{
				// onFinish runs on the executor thread, not through the handler. The executor
				// stays set, so startCountDown does nothing until stopCountDown clears it.
				if(timeFinishListener!=null){
					timeFinishListener.onFinish();
				}
			}
		}
	};
	
	
	public interface OnTimeFinishListener{
		
		public void onFinish();
	}

	public CarKeySelfParkExitView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CarKeySelfParkExitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarKeySelfParkExitView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		String infService = Activity.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(infService);
		inflater.inflate(R.layout.view_selfpark_exit, this);

	}
	
	
	/**
	 * Formats seconds as an optional minutes part and a two-digit seconds part, each followed by
	 * its string resource. For 125, 125/60 gives 2, written 02, and 125%60 gives 5, written 05.
	 * For 45 the minutes part is omitted and only 45 appears. Zero or negative returns an empty
	 * string.
	 */
	private String timeToString(int time){
		final int ONE_SECONDS=60;
		
		if(time<=0) return "";
		
		StringBuilder builder=new StringBuilder();
		int minutes= time/ONE_SECONDS;
		if(minutes!=0){
			if(minutes<10) builder.append("0");
			builder.append(minutes).append(getResources().getString(R.string.selfpark_minutes));
		}
		int second= time%ONE_SECONDS;
		if(second<10) builder.append("0");
		builder.append(second).append(getResources().getString(R.string.selfpark_second));
		
		return builder.toString();
		
	}
	
	
	
	
	public void setCaptchaMessage(String text){
		TextView captchaTxtView=(TextView) findViewById(R.id.selfpark_exit_msg);
		
		text=XLUtils.getSecurityCodeForBlank(text, 1);
		captchaTxtView.setText(text);
	}
	
	
	
	/**
	 * Fills every field and sets countTime, but does not start the countdown; startCountDown must
	 * follow.
	 */
	public void setData(String message,int time,String exitName,double price){
		countTime=time;
		this.setCaptchaMessage(message);
		this.setTimeMessage(time);
		this.setExitNameMessage(exitName);
		this.setPriceMessage(price);
		
	}
	
	
	public void setExitNameMessage(String text){
		TextView exitNameTxtView=(TextView) findViewById(R.id.selfpark_exit_msg3);
		exitNameTxtView.setText(text);
	}
	
	public void setOnTimeFinishListener(OnTimeFinishListener onListener) {
		this.timeFinishListener=onListener;
	}
	
	
	public void setPriceMessage(double price){
		
		// Only a positive price shows the price group and its trailing label. Zero or negative
		// hides both.
		if(price>0){
			findViewById(R.id.selfpark_exit_msg2_grp).setVisibility(View.VISIBLE);
			
			TextView priceTxtView=(TextView) findViewById(R.id.selfpark_exit_msg4);
			priceTxtView.setText(String.valueOf(price));
			
			findViewById(R.id.selfpark_exit_msg5).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.selfpark_exit_msg2_grp).setVisibility(View.GONE);
			findViewById(R.id.selfpark_exit_msg5).setVisibility(View.GONE);
		}
		
	}
	
	
	public void setTimeMessage(int second){
		TextView timeTxtView=(TextView) findViewById(R.id.selfpark_exit_msg2);
		timeTxtView.setText(timeToString(second));
	}
	
	
	/**
	 * Creates the executor only when none exists, so repeated calls do not start parallel
	 * countdowns. The first tick runs at once.
	 */
	public void startCountDown(){
		if(executorService==null){
			executorService= Executors.newScheduledThreadPool(1);
			executorService.schedule(countDownTask, 0l,TimeUnit.SECONDS);
		}

	}
	
	/**
	 * Under the task's lock, shutdownNow drops the queued tick, and setting executorService to
	 * null makes any tick that still starts return at once.
	 */
	public void stopCountDown(){
		synchronized(countDownTask){
			countTime=0;
			if(executorService!=null){
				executorService.shutdownNow();
				executorService=null;
			}
		}
	}


	

}
