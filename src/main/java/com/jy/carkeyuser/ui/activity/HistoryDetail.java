/*
 * Shows the details of one finished order passed in as the Serializable extra "order". Init calls
 * initView only when that extra is present; otherwise the views keep their layout defaults apart
 * from the title. initView splits the order's two details into the parking leg and the pick-up
 * leg. It formats each leg's accept and complete times as dates and times, fills in the text
 * views, and loads the parking leg's car and key photos with BitmapUtils.
 */
package com.jy.carkeyuser.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.Details;
import com.jy.carkeyuser.business.entity.OrderHistory;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_history_detail)
public class HistoryDetail extends CKBase {

    @ViewInject(R.id.main_top_left)
    ImageView main_top_left;
    @ViewInject(R.id.main_top_mid)
    TextView main_top_mid;
    @ViewInject(R.id.park_date_tv)
    TextView park_date_tv;
    @ViewInject(R.id.park_time1_tv)
    TextView park_time1_tv;
    @ViewInject(R.id.park_time1_des_tv)
    TextView park_time1_des_tv;
    @ViewInject(R.id.park_time2_tv)
    TextView park_time2_tv;
    @ViewInject(R.id.park_time2_des_tv)
    TextView park_time2_des_tv;
    @ViewInject(R.id.get_date_tv)
    TextView get_date_tv;
    @ViewInject(R.id.get_time1_tv)
    TextView get_time1_tv;
    @ViewInject(R.id.get_time1_des_tv)
    TextView get_time1_des_tv;
    @ViewInject(R.id.get_time2_tv)
    TextView get_time2_tv;
    @ViewInject(R.id.get_time2_des_tv)
    TextView get_time2_des_tv;
    @ViewInject(R.id.park_car_imv)
    ImageView park_car_imv;
    @ViewInject(R.id.park_key_imv)
    ImageView park_key_imv;
    @ViewInject(R.id.park_price)
    TextView park_price;
    
	@Override
	void Init() {
		main_top_mid.setText("订单详情");
		main_top_left.setImageResource(R.drawable.top_back_dark);
		// Each level is checked for null before the cast, so a screen started without the extra
		// shows an empty detail page instead of failing.
		if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("order") != null){
			OrderHistory order = (OrderHistory) getIntent().getExtras().getSerializable("order");
			initView(order);
		}
	}
	
	public void initView(OrderHistory order){
		// initView expects getDetails to hold at least two entries, since indexes 0 and 1 are read
		// without a size check.
		Details park_details = new Details();
		Details get_details = new Details();
		// The detail with type 0 is the parking leg, the other one the pick-up leg
		if(order.getDetails().get(0).getType() == 0){
			// For example, details of [type 1, type 0] go to the else branch: index 1 becomes the
			// parking leg and index 0 the pick-up leg.
			park_details = order.getDetails().get(0);
			get_details = order.getDetails().get(1);
		}else{
			park_details = order.getDetails().get(1);
			get_details = order.getDetails().get(0);
		}
		// Both formats use the device's default locale and time zone, so the same timestamp can
		// show differently on other devices.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		// The accept and complete times are passed to Date(long) as milliseconds since the epoch;
		// the date comes from the accept time only.
		String park_date = sdf.format(new Date(park_details.getAcceptTime()));
		String park_time1 = sdf1.format(new Date(park_details.getAcceptTime()));
		String park_time2 = sdf1.format(new Date(park_details.getCompleteTime()));
		String get_date = sdf.format(new Date(get_details.getAcceptTime()));
		String get_time1 = sdf1.format(new Date(get_details.getAcceptTime()));
		String get_time2 = sdf1.format(new Date(get_details.getCompleteTime()));
		// Concatenating with "" turns the price into a String, so setText treats it as text
		// whatever numeric type getPrice returns.
		park_price.setText(""+order.getPrice());
		park_date_tv.setText(""+park_date);
		park_time1_tv.setText(""+park_time1);
		park_time2_tv.setText(""+park_time2);
		park_time1_des_tv.setText("停车员 "+park_details.getDriverName()+ "已经接单");
		park_time2_des_tv.setText("已到达停车场");
		
		BitmapUtils bitmapUtils = new BitmapUtils(HistoryDetail.this);
		// This callback takes over applying the image: a loaded bitmap is set as the view's
		// background drawable rather than as its image.
		bitmapUtils.display(park_car_imv, park_details.getCarImg(), new BitmapLoadCallBack<View>(){

			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				 if(arg2 != null)
					 park_car_imv.setBackgroundDrawable(XLUtils.BitmapToDrawable(arg2));
			}

			// A failed load leaves the view as it was in the layout.
			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
			}
		});
		// The key photo also comes from the parking leg and is loaded the same way, through a
		// second BitmapUtils instance.
		new BitmapUtils(HistoryDetail.this).display(park_key_imv, park_details.getKeyImg(), new BitmapLoadCallBack<View>(){

			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				 if(arg2 != null)
					 park_key_imv.setBackgroundDrawable(XLUtils.BitmapToDrawable(arg2));
			}

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
			}
		});
		
		get_date_tv.setText(""+get_date);
		get_time1_tv.setText(""+get_time1);
		get_time2_tv.setText(""+get_time2);
		// The pick-up description uses the driver name from the pick-up leg, while the parking
		// description above uses the parking leg's.
		get_time1_des_tv.setText("取车员"+get_details.getDriverName()+"已经接单");
		get_time2_des_tv.setText("已完成交车");
	}
	
	
	@OnClick({R.id.main_top_left})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		default:
			break;
		}
	}
}
