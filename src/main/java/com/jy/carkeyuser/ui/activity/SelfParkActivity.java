/*
 * Hosts the self-parking map screen: an AMap view centred on the user, with a bottom panel run by
 * SelfParkingController. onCreate sets up the map, the top bar and the traffic toggle, builds the
 * controller, and then feeds it the order data from the starting intent. The map drives location
 * through activate and deactivate, and each fix is kept in aMapLocation for the recenter button. A
 * mask over the map is hidden about two seconds after start. TCP notifications arrive through
 * TcpReciver, which either closes the screen or passes order updates to the controller.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.OrderBase;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.stack.PortalFragmentActivity;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.view.CarKeyPositionTrafficView;
import com.jy.carkeyuser.ui.view.TopBarView;
import com.jy.carkeyuser.ui.view.controller.selfpark.SelfParkingController;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @title SelfParkActivity
 * @description 自助停车类
 */
public class SelfParkActivity extends PortalFragmentActivity implements AMapLocationListener, AMap.OnMapLoadedListener, LocationSource {

	/**
	 * Owns the bottom panel and the order flow; back presses, activity results and TCP order
	 * updates are all forwarded to it.
	 */
	SelfParkingController coreController;

	/**
	 * Supplied by the map in activate; locationMyPosition pushes fixes to it so the map draws the
	 * user's position.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener; // 位置改变监听
	/**
	 * Last fix received; stays null until the first update, which disables locationMyPosition.
	 */
	private AMapLocation aMapLocation; // 定位数据
	private LocationManagerProxy mAMapLocationManager; // 位置服务

	AMap aMap;
	private MapView mapView;	// 地图
	private TopBarView topBarView; //通用头部

	View main_map_mong_layer;

	/**
	 * Zoom level applied once the map has loaded.
	 */
	public final int MAP_LOC_LEVEL = 16;


	private TcpReciver tcpReciver;

	/**
	 * Created with the activity on the main thread, so message 102 sent from the background thread
	 * in cancelRunnable hides the mask on the UI thread.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 102:
					main_map_mong_layer.setVisibility(View.GONE);
					break;
			}
			return false;
		}
	});

	/**
	 * Runs on its own thread, started in onCreate, to keep the main thread free. Nothing notifies
	 * the monitor it waits on, so the wait is a plain delay of about 2000 ms before message 102 is
	 * sent.
	 */
	private Runnable cancelRunnable = new Runnable() {

		@Override
		public void run() {
			try{
				synchronized (this) {
					this.wait(2000); // 延时后隐藏地图遮罩层
				}
				mHandler.sendEmptyMessage(102);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * 地图界面原始配置
	 */
	private void initAMapManager() {
		// 初始化地图定位句柄
		if (mAMapLocationManager == null) {
			// Created only once; deactivate nulls it so a later activate creates it again.
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.setGpsEnable(true); // 开启GPS
		}

		// 位置请求
		try {
			// Requests updates with a minimum interval of 5000 ms and a minimum distance of 10 m;
			// each fix arrives in onLocationChanged(AMapLocation).
			mAMapLocationManager.requestLocationUpdates("lbs",
					5000, 10, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initMapLoaded() {
		// 地图改变到默认级别
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(MAP_LOC_LEVEL);
		aMap.moveCamera(zoom);
	}

	/**
	 * 地图基本配置
	 */
	private void initMapView() {
		// 对amap添加修改
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false); // 不显示缩放按钮
		aMap.getUiSettings().setRotateGesturesEnabled(false); // 不允许旋转手势
		// The location source must be set before setMyLocationEnabled(true), because enabling the
		// layer is what makes the map call activate on this activity.
		aMap.setLocationSource(this); // 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.setOnMapLoadedListener(this);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.mylocation_icon));
		myLocationStyle.anchor(0.5f, 0.5f);
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));
		myLocationStyle.strokeWidth(0);
		mapView.getMap().setMyLocationStyle(myLocationStyle);

	}

	/**
	 * 数据初始化
	 */
	private void initOrderData(){
		// A missing "type" extra falls back to -1 and closes the screen. Type 0 passes a list of
		// nearby garages and resets the controller's status with null. Type 1 passes a single
		// order to the controller. Any other type changes nothing in the controller, but the
		// camera still moves.
		int type = getIntent().getIntExtra("type", -1);
		if(type == -1){
			finish();
		}else{
			Bundle extras = getIntent().getExtras();

			if(extras != null){
				Serializable data = extras.getSerializable("orderData");

				if(data != null){
					if(type == 0){
						ArrayList reData = (ArrayList)data;
						coreController.setNearGarageInfos(reData);
						coreController.changeStatus(null);
					}else if(type == 1){
						SelfParkOrderInfo orderInfo = (SelfParkOrderInfo)data;
						coreController.changeStatus(orderInfo);
					}

					// getDouble returns 0.0 when a key is absent, so a missing position moves the
					// camera to 0,0.
					double lat = extras.getDouble("positionLat");
					double lng = extras.getDouble("positionLng");
					// 地图改变到目标点
					CameraUpdate move = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16);
					aMap.animateCamera(move, 1000, null);
				}
			}
		}

	}

	/**
	 * 通用TopBar初始化
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) this.findViewById(R.id.topbar);
		topBarView.changeModel(TopBarView.Model.Title);
		topBarView.setTitle(this.getResources().getString(R.string.comm_title_selfpark));
		topBarView.changeLeftType(TopBarView.LeftType.back);
	}

	/**
	 * 定位及路况监听
	 */
	private void initTraffic(){
		CarKeyPositionTrafficView carKeyPositionTrafficView = (CarKeyPositionTrafficView)this.findViewById(R.id.car_key_traffic_view);
		carKeyPositionTrafficView.setOnClickChangeListener(new CarKeyPositionTrafficView.OnClickChangeListener() {

			@Override
			public void onTrafficChecked(View view, boolean isChecked) {
				aMap.setTrafficEnabled(isChecked);
			}

			@Override
			public void onPositionClick(View v) {
				locationMyPosition();
			}
		});
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this when its location layer is enabled; the listener is stored before
		// updates start so later fixes have somewhere to go.
		locationChangedListener = listener;
		initAMapManager();
	}

	@Override
	public void deactivate() {
		// Stops the updates and releases the manager. Nulling it lets a later activate build a
		// fresh one, and a second call does nothing.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 结束用户请求
	 */
	public void exitUser(){
		this.finish();
	}

	public OnLocationChangedListener getLocationChangedListener() {
		return locationChangedListener;
	}


	public TopBarView getTopBarView() {
		return topBarView;
	}

	public AMap getaMap() {
		return aMap;
	}

	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}

	/**
	 * 定位到指定的位置
	 */
	protected void locationMyPosition() {
		// Does nothing until a map exists and at least one fix has arrived.
		if (aMap == null || aMapLocation == null) {
			return;
		}
		if (locationChangedListener != null) {
			// onLocationChanged only stores fixes, so the map's position marker is updated here,
			// when the user asks to recenter.
			locationChangedListener.onLocationChanged(aMapLocation);
		}

		CameraUpdate move = CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16);
		aMap.animateCamera(move, 1000, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		coreController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed(){
		// super is not called; the controller alone decides whether the screen closes.
		coreController.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_park);

		mapView = (MapView) findViewById(R.id.parkmap);
		// mapView.onCreate must run before initMapView calls getMap.
		mapView.onCreate(savedInstanceState);

		main_map_mong_layer = (View) findViewById(R.id.main_map_mong_layer);

		initTopBarView(); //初始化头部View
		initMapView();
		initTraffic();

		// The controller is built after the map and top bar are ready, since it reaches them
		// through the getters. initOrderData runs after the controller is set up because it hands
		// the controller its data.
		coreController = new SelfParkingController(this);
		coreController.setRootView(findViewById(R.id.map_bottom_land));
		coreController.bindMapEvent();
		coreController.initController();
		coreController.initControllerView();

		initOrderData();
		regisTcpReciver();
		// Hides the mask over the map after a delay; see cancelRunnable.
		new Thread(cancelRunnable).start();

	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map view is destroyed.
		deactivate();
		mapView.onDestroy();
		coreController.redefineView();
		coreController.destroy();

		// Null only if onCreate did not get as far as regisTcpReciver.
		if(tcpReciver != null){
			unregisterReceiver(tcpReciver);
		}

		super.onDestroy();
	}

	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Each fix is copied to the application, both the city and the full location, so other
			// screens can read it. It is also kept locally for locationMyPosition.
			CarKeyApplication.setUserloc_city(this, amapLocation.getCity());
			CarKeyApplication.getInstance().setaMapLocation(amapLocation);
			aMapLocation = amapLocation;
		}
	}

	@Override
	public void onMapLoaded() {
		initMapLoaded();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	@Override
	protected void onResume() {
		mapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 注册tcp connection recever
	 */
	public void regisTcpReciver(){
		tcpReciver = new TcpReciver(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.dalbelio.service.connection.notify.action");
		// Registered with TcpService.NOTIFY_PERMISSION, so only senders that hold that permission
		// can deliver broadcasts to this receiver.
		registerReceiver(tcpReciver, myIntentFilter, TcpService.NOTIFY_PERMISSION, null);
	}

    /**
     * @title TcpReciver
     * @description 自助停车Tcp连接通知接收
     */
    public static class TcpReciver extends BroadcastReceiver{
        /**
         * Holds the activity so it can close the screen and reach its controller; onDestroy
         * unregisters the receiver.
         */
        final SelfParkActivity activity;

        public TcpReciver(SelfParkActivity activity){
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.dalbelio.service.connection.notify.action")) {
                String notify = intent.getStringExtra("notifyCode");
                String body = intent.getStringExtra("notifyBody");

                if(!StringUtils.isNullOrEmpty(notify)){
                    // Code "0000" ends the screen through exitUser.
                    if(notify.equals("0000")){
                        activity.exitUser();
                    }

                    if(notify.equals("1001")){
                        // The body is parsed twice: first as an OrderBase to check its type, and
                        // only for types 2 and 4 again as a SelfParkOrderInfo for the controller.
                        OrderBase ob = JsonUtil.fromJson(body, OrderBase.class);

                        if(ob != null && (ob.getType() == 2 || ob.getType() == 4)) {
                            SelfParkOrderInfo orderInfo = JsonUtil.fromJson(body, SelfParkOrderInfo.class);

                            if(orderInfo != null) {
                                activity.coreController.onSelfParkingOrderUpdate(orderInfo);
                            }else{
                                LogUtils.e("this is tcp reciver notifyBody data is null , notifyCode:" + notify);
                            }
                        }
                    }
                }
            }
        }

    }

}
