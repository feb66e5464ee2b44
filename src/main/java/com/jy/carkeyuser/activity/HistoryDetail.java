/*
 * Shows the details of one past order, passed in through the Intent extra "order". Init sets the
 * title and back icon and, only when that extra is present, hands the OrderHistory to initView.
 * initView splits the order's two detail entries into a parking leg and a pick-up leg. It formats
 * their accept and completion times as month-day and hour-minute text, fills the text views, and
 * loads the parking leg's car and key photos.
 */
package com.jy.carkeyuser.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.Details;
import com.jy.carkeyuser.entity.OrderHistory;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;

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
	@ViewInject(R.id.park_time2_tv)
	TextView park_time2_tv;
	@ViewInject(R.id.park_time1_des_tv)
	TextView park_time1_des_tv;
	@ViewInject(R.id.park_time2_des_tv)
	TextView park_time2_des_tv;
	@ViewInject(R.id.park_price)
	TextView park_price;
	@ViewInject(R.id.get_date_tv)
	TextView get_date_tv;
	@ViewInject(R.id.get_time1_tv)
	TextView get_time1_tv;
	@ViewInject(R.id.get_time2_tv)
	TextView get_time2_tv;
	@ViewInject(R.id.get_time1_des_tv)
	TextView get_time1_des_tv;
	@ViewInject(R.id.get_time2_des_tv)
	TextView get_time2_des_tv;
	@ViewInject(R.id.park_car_imv)
	ImageView park_car_imv;
	@ViewInject(R.id.park_key_imv)
	ImageView park_key_imv;

	/**
	 * Only the back icon is bound here, and it closes the screen.
	 */
	@OnClick({ R.id.main_top_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	void Init() {
		main_top_mid.setText("订单详情");
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		// Each null check guards the call after it; without the extra, initView is skipped and the
		// views keep their layout contents.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("order") != null) {
			OrderHistory orderHistory = (OrderHistory) getIntent().getExtras()
					.getSerializable("order");
			initView(orderHistory);
		}
	}

	/**
	 * Expects getDetails() to hold at least two entries, since both branches read index 0 and
	 * index 1.
	 */
	public void initView(OrderHistory orderHistory) {
		// Both of these objects are replaced by the branch below, whichever way it goes.
		Details parkDetails = new Details();
		Details getDetails = new Details();
		// Type 0 marks the parking leg, the other entry is the pick-up leg
		if (orderHistory.getDetails().get(0).getType() == 0) {
			parkDetails = orderHistory.getDetails().get(0);
			getDetails = orderHistory.getDetails().get(1);
		} else {
			// Any non-zero type on the first entry sends it to the pick-up side; for example,
			// entries [type 1, type 0] put index 1 in parkDetails and index 0 in getDetails.
			parkDetails = orderHistory.getDetails().get(1);
			getDetails = orderHistory.getDetails().get(0);
		}
		// The date formatter keeps only month and day, and the time formatter gives 24-hour hours
		// and minutes, so 2:05 in the afternoon prints as 14:05. Both formatters use the device's
		// default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
		String parkdate = sdf.format(parkDetails.getAcceptTime());
		String parktime1 = sdf_time.format(parkDetails.getAcceptTime());
		String parktime2 = sdf_time.format(parkDetails.getCompleteTime());
		String getdate = sdf.format(getDetails.getAcceptTime());
		String gettime1 = sdf_time.format(getDetails.getAcceptTime());
		String gettime2 = sdf_time.format(getDetails.getCompleteTime());
		// Appending "" turns the price into text for setText.
		park_price.setText(orderHistory.getPrice() + "");
		park_date_tv.setText(parkdate + "");
		park_time1_tv.setText(parktime1 + "");
		park_time2_tv.setText(parktime2 + "");
		park_time1_des_tv.setText("停车员 " +  parkDetails.getDriverName() + "已经接单");
		park_time2_des_tv.setText("已到达停车场");
		// The car photo gets its own BitmapUtils instance, and its result is handled in the
		// callback instead of being used here directly.
		BitmapUtils bitmapUtils = new BitmapUtils(HistoryDetail.this);
		bitmapUtils.display(park_car_imv, parkDetails.getCarImg(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						// A loaded bitmap is set as the view's background, not its image source; a
						// null bitmap leaves the view unchanged.
						if (bitmap != null) {
							park_car_imv.setBackgroundDrawable(XLUtils
									.BitmapToDrawable(bitmap));
						}
					}

					// Load failures are ignored, so the view keeps whatever the layout gave it.
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				});
		// The key photo is handled the same way as the car photo; only the parking leg's photos
		// are shown, and the pick-up leg has none on this screen.
		BitmapUtils bitmapUtils2 = new BitmapUtils(HistoryDetail.this);
		bitmapUtils2.display(park_key_imv, parkDetails.getKeyImg(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						if (bitmap != null) {
							park_key_imv.setBackgroundDrawable(XLUtils
									.BitmapToDrawable(bitmap));
						}
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				});
		// The pick-up leg uses the same date and time formatting as the parking leg above.
		get_date_tv.setText(getdate + "");
		get_time1_tv.setText(gettime1 + "");
		get_time2_tv.setText(gettime2 + "");
		get_time1_des_tv.setText("取车员" + getDetails.getDriverName() + "已经接单");
		get_time2_des_tv.setText("已完成交车");
	}
}
