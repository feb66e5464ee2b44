/*
 * Shows the top panel for one order: driver photo, name, service count, driving years and a
 * five-slot star row, all read from the Order_STATUS_1 given to the constructor. The constructor
 * stores context and order before calling init, which fills the injected views. The right-hand
 * image is wired through the xUtils OnClick annotation to start a phone call to the order's mobile
 * number.
 */
package com.jy.carkeyuser.statuview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.Order_STATUS_1;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.view.circle.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_Top_View extends BaseView{
	@ViewInject(R.id.top_info_left_imv)
	CircularImage top_info_left_imv;
	@ViewInject(R.id.top_info_name)
	TextView top_info_name;
	@ViewInject(R.id.top_info_tv_left)
	TextView top_info_tv_left;
	@ViewInject(R.id.top_info_tv_right)
	TextView top_info_tv_right;
	@ViewInject(R.id.top_info_right_imv)
	ImageView top_info_right_imv;
	@ViewInject(R.id.top_info_star_ll)
	LinearLayout top_info_star_ll;
	
	private Context context;
	private Order_STATUS_1 order1;
	private Handler mainHandler;

	/**
	 * order1 must be non-null here, since init reads it without a check even though onClick tests
	 * it.
	 */
	public Statu_Top_View(Context context,Handler mainHandler,Order_STATUS_1 order1) {
		super(context);
		this.context = context;
		this.mainHandler = mainHandler;
		this.order1 = order1;
		init();
	}
	
	@Override
	public int getViewResource() {
		return R.layout.main_top_info_status_1;
	}


	/**
	 * ACTION_CALL dials at once rather than opening the dialer, and Android allows that only with
	 * the CALL_PHONE permission.
	 */
	@OnClick({R.id.top_info_right_imv})
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.top_info_right_imv:
			if(order1!=null){
				LogUtils.e("xxx=="+order1.getMobile());
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+order1.getMobile()));
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {
		top_info_name.setText(order1.getName()+"");//名字
		top_info_tv_left.setText("服务:"+order1.getServiceAmount()+"次");
		top_info_tv_right.setText("驾龄:"+order1.getDrivingAge()+"年");
		// The bundled head drawable is set first so the circle is never empty; when a photo URL
		// exists, BitmapUtils loads it and replaces the drawable.
		top_info_left_imv.setImageResource(R.drawable.driver_head);
		if (!StringUtils.isNullOrEmpty(order1.getPhoto())) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(top_info_left_imv,order1.getPhoto());
		}
		
		//星级
		int star = order1.getStarLevel();
		// Star level 3 adds three filled images and then 5 - 3 = 2 empty ones, five in total; a
		// level above five makes zero_star negative, so no empty stars are added.
		for (int i = 0; i < star; i++) {
			ImageView imv = new ImageView(context);
			imv.setImageResource(R.drawable.grade_one);
			top_info_star_ll.addView(imv);
		}
		int zero_star = 5-star;
		for (int i = 0; i < zero_star; i++) {
			ImageView imv = new ImageView(context);
			imv.setImageResource(R.drawable.grade_zero);
			top_info_star_ll.addView(imv);
		}
	}
}
