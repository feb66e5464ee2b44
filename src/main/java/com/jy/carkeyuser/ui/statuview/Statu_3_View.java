/*
 * Shows an elapsed-time counter, a price and a service time in the main_bottom_get layout, and
 * hosts an XLCircleParkView built with the argument 3 whose timeout is reported back through
 * timeOut. User actions and status checks are forwarded to the caller's mainHandler as integer
 * message codes. init builds the circle and starts a background thread. Once a second the thread
 * formats lastTime and posts the text to a Handler that updates main_bottom_parktime. After five
 * minutes of ticks the thread calls synchronizeTimePrice, whose HTTP callbacks may overwrite
 * lastTime and the price. The thread and the callbacks share lastTime and interval, and the loop
 * runs until isStartInterval is cleared.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.graphics.Color;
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
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_3_View extends BaseView implements XLStatusCallBack {

	/**
	 * Used for resources, shared preferences, request key info and building the circle view.
	 */
	private Context context;

	@ViewInject(R.id.main_bottom_parks_img)
	ImageView main_bottom_parks_img;


	@ViewInject(R.id.main_bottom_noservice_tv)
	TextView main_bottom_noservice_tv;

	@ViewInject(R.id.main_bottom_parkservice_list_tv)
	TextView main_bottom_parkservice_list_tv;

	@ViewInject(R.id.main_bottom_parktime)
	TextView main_bottom_parktime;

	@ViewInject(R.id.main_bottom_price_tv)
	TextView main_bottom_price_tv;

	@ViewInject(R.id.main_bottom_servicetime_tv)
	TextView main_bottom_servicetime_tv;

	@ViewInject(R.id.main_bottom_price_img)
	ImageView main_bottom_price_img;

	@ViewInject(R.id.main_bottom_get_llt)
	LinearLayout main_bottom_get_llt;



	@ViewInject(R.id.main_bottom_price_llt)
	LinearLayout main_bottom_price_llt;

	@ViewInject(R.id.main_bottom_servicetime_llt)
	LinearLayout main_bottom_servicetime_llt;
	
	/**
	 * Every constructor stores its arguments before calling init, because init reads priceValue
	 * and serviceTimeValue at once. With this constructor both are still null, so both labels
	 * start with no text.
	 */
	public Statu_3_View(Context context, Handler mainHandler, long time) {
		super(context);
		this.context = context;
		this.mainHandler = mainHandler;
		this.time = time;
		init();
	}
	
	public Statu_3_View(Context context, Handler mainHandler, long time,
			String priceValue, String serviceTimeValue) {
		super(context);
		this.context = context;
		this.mainHandler = mainHandler;
		this.time = time;
		this.priceValue = priceValue;
		this.serviceTimeValue = serviceTimeValue;
		init();
	}
	public Statu_3_View(Context context, Handler mainHandler, long time,
			String priceValue, String serviceTimeValue,int consumeType) {
		super(context);
		this.context = context;
		this.mainHandler = mainHandler;
		this.time = time;
		this.priceValue = priceValue;
		this.serviceTimeValue = serviceTimeValue;
		this.consumeType=consumeType;
		init();
	}

	@Override
	public int getViewResource() {
		return R.layout.main_bottom_get;
	}

	/**
	 * Receives the codes 8010, 8011, 8013, 8015, 1000 and 1001 from this view. What each code does
	 * is decided by whoever handles mainHandler.
	 */
	private Handler mainHandler;
	

	private XLCircleParkView circleParkView;


	/**
	 * Replaced by a successful sync with the server price run through getPrettyNumber with "元"
	 * appended.
	 */
	String priceValue;
	private String serviceTimeValue;
	private int consumeType;

	/**
	 * Built with the no-argument constructor in init, so it delivers on the Looper of the thread
	 * that ran init. init therefore has to run on the UI thread for the setText in handleMessage
	 * to be allowed.
	 */
	public Handler handler;

	@Override
	public void init() {
		// Fills the labels from the constructor values before the circle and the counter exist.
		setTimePrice();
		// Clears the container first, so a repeated init replaces the circle instead of adding a
		// second one.
		main_bottom_get_llt.removeAllViews();
		circleParkView = new XLCircleParkView(context, 3, this);
		// The 1800 passed here is the same bound that timeOut compares getNowTime against.
		circleParkView.init(XLUtils.dp2px(context, 90), 1800, 3599);
		main_bottom_get_llt.addView(circleParkView);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				main_bottom_parktime.setText(msg.obj.toString());
			}
		};

		// Set before the thread starts so its first loop check passes. Calling init again
		// overrides an earlier setStartInterval(false).
		isStartInterval = true;
		// ticks the elapsed time every second and resyncs price and duration with the server periodically
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop runs until isStartInterval turns false, either through
				// setStartInterval(false) or a missing token in synchronizeTimePrice. The change
				// is only noticed after the current sleep.
				// Counting starts from the constructor's time in milliseconds. With time 65000,
				// the first text is formatDuring(65000), then formatDuring(66000) a second later.
				lastTime = time;
				while (isStartInterval) {
					try {
						String format = XLUtils.formatDuring(lastTime);
						Message msg = new Message();
						msg.obj = format;
						handler.sendMessage(msg);
						Thread.sleep(1000);
						// Takes the same lock the response callback holds when it overwrites
						// lastTime, so a server duration cannot be lost inside this
						// read-add-write.
						synchronized (Statu_3_View.this) {
							lastTime = lastTime + 1000;
							interval = interval + 1000;
						}
						LogUtils.e("interval=="+interval);
						// timeInterval is 5*60*1000 = 300000 ms. Starting from interval 0, the
						// 300th tick brings interval to 300000 and triggers a sync.
						if (interval >= timeInterval) {
							LogUtils.e("interval大");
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
	 * Milliseconds counted since the last reset. Only the response callbacks set it back to 0.
	 */
	volatile int interval;
	int timeInterval = 5 * 60 * 1000;
	volatile boolean isStartInterval;
	volatile long lastTime;

	/**
	 * Always uses the green colour and the span drawable, whatever consumeType holds.
	 */
	final void setTimePrice() {
		main_bottom_servicetime_tv.setTextColor(context.getResources().getColor(R.color.main_status_green));
		main_bottom_price_tv.setText(priceValue);
		main_bottom_price_img.setImageResource(R.drawable.main_bottom_span);
		main_bottom_servicetime_tv.setText(serviceTimeValue);
	}

	final void synchronizeTimePrice() {
		String spToken = SPFUtils.init(context).getString("token");
		if (StringUtils.isNullOrEmpty(spToken)) {
			// With no stored token, no request is sent and the counter loop ends after its current
			// sleep. Setting the flag true again does not revive the finished thread; only a new
			// init starts one.
			isStartInterval = false;
		} else {
			GetTimePrice getTimePrice = new GetTimePrice();
			getTimePrice.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(context));
			HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(), getTimePrice.buildRequestParams(),
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							synchronized (Statu_3_View.this) {
								// Resetting on failure makes the next attempt wait another full
								// 300 ticks instead of retrying on the next second.
								interval = 0;
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							TimePriceRet ret = JsonUtil.fromJson(result, TimePriceRet.class);
							if (ApiChecker.checkIsOk(ret)) {
								PriceEntity data = ret.getData();
								synchronized (Statu_3_View.this) {
									// The server duration replaces the local count, so the next
									// tick displays that duration and counting continues from it.
									lastTime = data.getDuration();
								}
								priceValue = XLUtils.getPrettyNumber(data.getPrice()) + "元";
								setTimePrice();
								synchronized (Statu_3_View.this) {
									interval = 0;
								}
							} else {
								// A reply that fails ApiChecker is treated like a network failure:
								// nothing shown changes, and the wait restarts.
								synchronized (Statu_3_View.this) {
									interval = 0;
								}
							}
						}
					});
		}
	}

	public void circleEnable(boolean enable) {
		if (circleParkView != null) {
			circleParkView.setEnable(enable);
		}
	}

	public void circleEnableClick(boolean enableClick) {
		if (circleParkView != null) {
			circleParkView.setEnableClick(enableClick);
		}
	}

	@Override
	public void timeOut() {
		// Called by the circle on timeout. With getNowTime 1800 the view posts 8013; with 1801 it
		// posts 8015.
		if (circleParkView.getNowTime() <= 1800) {
			mainHandler.sendEmptyMessage(8013);
		} else {
			mainHandler.sendEmptyMessage(8015);
		}
	}

	@Override
	@OnClick({R.id.main_bottom_price_tv, R.id.main_bottom_parkservice_list_tv, R.id.main_bottom_parks_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bottom_price_tv:
			LogUtils.e("main_bottom_get_tvmain_bottom_get_tvmain_bottom_get_tv");
			break;
		case R.id.main_bottom_parkservice_list_tv:// 服务区列表
			skipParkserviceList();
			break;
		case R.id.main_bottom_parks_img:// 服务区信息
			showServiceAreaInfo();
			break;
		default:
			break;
		}
	}

	public void showServiceAreaInfo() {
		mainHandler.sendEmptyMessage(8011);
	}

	public void skipParkserviceList() {
		mainHandler.sendEmptyMessage(8010);
	}

	/**
	 * An empty token posts 1000 and returns false. Any other token posts 1001 and returns true.
	 */
	public boolean parkOrGet() {
		String spToken = SPFUtils.init(context).getString("token");
		if (spToken.equals("")) {
			mainHandler.sendEmptyMessage(1000);
			return false;
		}
		LogUtils.e("main_bottom_get_tvmain_bottom_get_tvmain_bottom_get_tv");
		mainHandler.sendEmptyMessage(1001);
		return true;
	}

	@Override
	public boolean status() {
		// Each status query therefore also posts 1000 or 1001 to mainHandler.
		return parkOrGet();
	}

	public void performParkClick() {
		circleParkView.reLoad();
	}

	public void performParkClick(int status) {
		circleParkView.reLoad(status);

	}

	/**
	 * Clearing this ends the counter loop. Setting it back to true after the thread has exited
	 * starts nothing.
	 */
	public void setStartInterval(boolean isStartInterval) {
		this.isStartInterval = isStartInterval;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTimeValue = serviceTime;
		main_bottom_servicetime_tv.setText(serviceTimeValue);
	}

	public void reFreshView() {
		circleParkView.exitTime();
	}

	public void setServiceAreaEnable(boolean isEnable) {
		main_bottom_parks_img.setEnabled(isEnable);
	}

	/**
	 * 设置显示的按钮
	 * 
	 * @param priceStatus
	 *            状态码
	 */
	public void setPriceBtStatus(int priceStatus) {
		// Runs before the switch, so the service-area image is enabled for every code, including
		// ones the switch ignores.
		setServiceAreaEnable(true);
		switch (priceStatus) {
		// 202 and 203 set the same views and differ only in whether the circle accepts clicks:
		// true here, false for 203.
		case 202:
			if (circleParkView != null) {
				circleParkView.setEnableClick(true);
			}
			main_bottom_noservice_tv.setVisibility(View.GONE);
			main_bottom_noservice_tv.setText(context.getResources().getText(R.string.park_servicetime_normal));
			main_bottom_noservice_tv.setTextColor(Color.BLACK);
			main_bottom_parkservice_list_tv.setVisibility(View.GONE);
			main_bottom_parkservice_list_tv.setClickable(false);

			main_bottom_price_llt.setVisibility(View.VISIBLE);
			main_bottom_servicetime_llt.setVisibility(View.VISIBLE);
			break;
		case 203:
			if (circleParkView != null) {
				circleParkView.setEnableClick(false);
			}
			main_bottom_noservice_tv.setVisibility(View.GONE);
			main_bottom_noservice_tv.setText(context.getResources().getText(R.string.park_servicetime_normal));
			main_bottom_noservice_tv.setTextColor(Color.BLACK);
			main_bottom_parkservice_list_tv.setVisibility(View.GONE);
			main_bottom_parkservice_list_tv.setClickable(false);
			main_bottom_price_llt.setVisibility(View.VISIBLE);
			main_bottom_servicetime_llt.setVisibility(View.VISIBLE);

			break;
		// 205 swaps the layout: it shows the no-service hint and a clickable service-list link,
		// and hides the price and service-time rows.
		case 205:
			circleParkView.setEnableClick(false);
			main_bottom_noservice_tv.setVisibility(View.VISIBLE);
			main_bottom_noservice_tv.setText(context.getResources().getText(R.string.park_servicetime_normal));
			main_bottom_noservice_tv.setTextColor(Color.BLACK);
			main_bottom_parkservice_list_tv.setVisibility(View.VISIBLE);
			main_bottom_parkservice_list_tv.setClickable(true);
			main_bottom_price_llt.setVisibility(View.GONE);
			main_bottom_servicetime_llt.setVisibility(View.GONE);
			break;
		// Any other code leaves everything as it was, apart from the image enabled above.
		default:
			break;
		}
	}

}
