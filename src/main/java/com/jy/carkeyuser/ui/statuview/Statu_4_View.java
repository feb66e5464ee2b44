/*
 * Uses the same main_bottom_get layout as the status-3 panel but builds its XLCircleParkView with
 * the argument 4 and a two-value init. The price label shows either a fixed monthly label or
 * priceValue, chosen by consumeType. A background thread posts the formatted elapsed time every
 * second to a Handler and, after 300000 ms of ticks, calls synchronizeTimePrice to refresh the
 * duration and price from the server. Only the parks image posts a message to mainHandler (8011).
 * status always returns true, and timeOut does nothing.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.PriceEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.TimePriceRet;
import com.jy.carkeyuser.connection.http.apirequest.GetTimePrice;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.view.XLCircleParkView;
import com.jy.carkeyuser.ui.view.XLCircleParkView.XLStatusCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_4_View extends BaseView implements XLStatusCallBack {

	private Context context;

	@ViewInject(R.id.main_bottom_parktime)
	TextView main_bottom_parktime;

	@ViewInject(R.id.main_bottom_price_tv)
	TextView main_bottom_price_tv;

	@ViewInject(R.id.main_bottom_servicetime_tv)
	TextView main_bottom_servicetime_tv;

	@ViewInject(R.id.main_bottom_get_llt)
	LinearLayout main_bottom_get_llt;

	@ViewInject(R.id.main_bottom_price_img)
	ImageView main_bottom_price_img;

	/**
	 * Neither this constructor nor the next one sets consumeType, so it stays 0 and setTimePrice
	 * shows the monthly label.
	 */
	public Statu_4_View(Context context, Handler mainHandler, long time) {
		super(context);
		this.context = context;
		this.mainHandler = mainHandler;
		this.time = time;
		init();
	}

	public Statu_4_View(Context context, Handler mainHandler, long time,
			String priceValue, String serviceTimeValue) {
		super(context);
		this.context = context;
		this.mainHandler = mainHandler;
		this.time = time;
		this.priceValue = priceValue;
		this.serviceTimeValue = serviceTimeValue;
		init();
	}

	public Statu_4_View(Context context, Handler mainHandler, long time,
			String priceValue, String serviceTimeValue, int consumeType) {
		super(context);
		this.context = context;
		this.mainHandler = mainHandler;
		this.time = time;
		this.priceValue = priceValue;
		this.serviceTimeValue = serviceTimeValue;
		this.consumeType = consumeType;
		init();
	}

	@Override
	public int getViewResource() {
		return R.layout.main_bottom_get;
	}

	private Handler mainHandler;

	private XLCircleParkView circleParkView;

	String priceValue;
	private String serviceTimeValue;
	private int consumeType;

	public Handler handler; // 接收计时线程的消息并刷新时长

	@Override
	public void init() {
		setTimePrice();
		main_bottom_get_llt.removeAllViews();
		circleParkView = new XLCircleParkView(context,
				4, this);
		// Takes one value after the size, where the status-3 view passes two.
		circleParkView.init(XLUtils.dp2px(context, 90), 60);
		main_bottom_get_llt.addView(circleParkView);
		
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				main_bottom_parktime.setText(msg.obj.toString());
			}
		};

		isStartInterval = true;
		// ticks the elapsed time every second and resyncs price and duration with the server periodically
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Counting starts from the constructor's time each time init starts a thread.
				lastTime = time;
				while (isStartInterval) {
					try {
						String format = XLUtils.formatDuring(lastTime);
						Message msg = new Message();
						msg.obj = format;
						handler.sendMessage(msg);
						Thread.sleep(1000);
						synchronized (Statu_4_View.this) {
							lastTime = lastTime + 1000;
							interval = interval + 1000;
						}
						// Same 300000 ms threshold as the status-3 view, so a sync fires on the
						// 300th tick after a reset.
						if (interval >= timeInterval) {
							synchronizeTimePrice();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	

	long time;
	/**
	 * Reset to 0 only by the response callbacks.
	 */
	int interval;
	int timeInterval = 5 * 1000 * 60;
	volatile boolean isStartInterval;
	volatile long lastTime;

	final void setTimePrice() {
		// Any value other than 0, such as 1 or -1, shows priceValue with the span drawable
		// instead.
		if (consumeType == 0) { // 已包月
			main_bottom_price_tv.setText("已包月");
			main_bottom_price_img.setImageResource(R.drawable.main_bottom_month);
		} else { // 未包月
			main_bottom_price_tv.setText(priceValue);
			main_bottom_price_img.setImageResource(R.drawable.main_bottom_span);
		}
		main_bottom_servicetime_tv.setText(serviceTimeValue);
	}

	final void synchronizeTimePrice() {
		String spToken = SPFUtils.init(context).getString("token");
		if (StringUtils.isNullOrEmpty(spToken)) {
			// Without a token, the loop stops and no request is made. setStartInterval(true)
			// cannot restart the finished thread.
			isStartInterval = false;
		} else {

			GetTimePrice getTimePrice = new GetTimePrice();
			getTimePrice.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(context));
			HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment
							.getInstance().getApiUrl(),
					getTimePrice.buildRequestParams(),
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request restarts the wait, so the next sync comes a full
							// interval later.
							interval = 0;
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							TimePriceRet ret = JsonUtil.fromJson(result,
									TimePriceRet.class);
							if (ApiChecker.checkIsOk(ret)) {
								PriceEntity data = ret.getData();
								synchronized (Statu_4_View.this) {
									// The server duration becomes the count that the next tick
									// displays.
									lastTime = data.getDuration();
								}
								priceValue = XLUtils.getPrettyNumber(data
										.getPrice()) + "元";
								// setTimePrice applies the consumeType branch again. With
								// consumeType 0 the new price is stored but the label still shows
								// the monthly text.
								setTimePrice();
								interval = 0;

							} else {
								interval = 0;
							}

						}
					});
		}
	}

	/**
	 * A circle timeout in this state posts nothing.
	 */
	@Override
	public void timeOut() {

	}

	@Override
	@OnClick({ R.id.main_bottom_parks_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bottom_parks_img:
			mainHandler.sendEmptyMessage(8011);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean status() {
		// Returns true without checking the token or posting a message.
		return true;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTimeValue = serviceTime;
		main_bottom_servicetime_tv.setText(serviceTimeValue);
	}

	/**
	 * Clearing this ends the counter after its current sleep.
	 */
	public void setStartInterval(boolean isStartInterval) {
		this.isStartInterval = isStartInterval;
	}
}
