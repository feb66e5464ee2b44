/*
 * A full overlay that inflates ck_yinding_layout and shows a waiting text. Its handler switches
 * the text between one and two trailing dots by message code. TvDot is the loop that posts those
 * codes, and onTouchEvent consumes every touch that reaches the overlay.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.lidroid.xutils.util.LogUtils;

public class CKWaitDialog extends RelativeLayout {
	TextView tv_scanning;
	Context context;
	RotateAnimation animation;

	public CKWaitDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ck_yinding_layout, this);
		tv_scanning = (TextView) view.findViewById(R.id.tv_scanning);

	}

	public void show() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		return true;
	}

	/**
	 * A Handler built with no looper argument runs handleMessage on the thread that created this
	 * view, so setText is called there. Code 100 gives one dot, and any other code gives two.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==100) {
				tv_scanning.setText("已进入派单队列，请耐心等候.");
			}else {
				tv_scanning.setText("已进入派单队列，请耐心等候 ..");
			}


		};
	};

	// Alternates the trailing dots of the waiting text once per second
	class TvDot implements Runnable {
		/**
		 * Starts false, so the first message posted is 101 and shows two dots.
		 */
		boolean boo;

		TvDot() {
			boo = false;
		}

		@Override
		public void run() {

			// The loop has no exit. An interrupt only cuts the current sleep short and is printed.
			while (true) {
				if (boo) {
					handler.sendEmptyMessage(100);
					boo = false;
				} else {
					handler.sendEmptyMessage(101);
					boo = true;

				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
