/*
 * Waiting overlay that inflates ckwait_dialog into itself and spins the map_scanning image when
 * show is called, while it swallows touches.
 */
package com.jy.carkeyuser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jy.carkeyuser.R;
import com.lidroid.xutils.util.LogUtils;

public class CKWaitDialog extends RelativeLayout{
	ImageView map_scanning;
	RotateAnimation animation;
	Context context;

	public CKWaitDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public void initView(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ckwait_dialog, this);
		map_scanning = (ImageView) view.findViewById(R.id.map_scanning);
		// One full turn about the image centre every 2000 ms, repeated without end at constant
		// speed; nothing in this class stops it.
		animation = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());

	}
	
	public void show(){
		if(animation != null){
			map_scanning.startAnimation(animation);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		// 拦截所有触摸事件
		return true;
	}
	
	
	
}
