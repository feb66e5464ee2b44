/*
 * Runs the main map screen of a parking and car-return client. It shows the user's position along
 * with nearby parks and drivers, and it leads the user through an order whose stage is held in
 * status_Code. A CheckThread polls checkOrderStatus every five seconds, and a changed server stage
 * is usually applied through changeStatus, which swaps the top and bottom panels, clears and
 * redraws markers and starts a route search whose callback draws the overlay. When a camera move
 * ends, showLocInfo records the map centre as the order point and may request nearby info and a
 * reverse geocode. MainHandler, which is handed to the menu fragment and the status views, brings
 * their messages back into this activity.
 */
package com.jy.carkeyuser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.application.CarKeyApplication;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.BaseOrderStatus;
import com.jy.carkeyuser.entity.DriverInfo;
import com.jy.carkeyuser.entity.InServerPosition;
import com.jy.carkeyuser.entity.NearInfo;
import com.jy.carkeyuser.entity.Order_STATUS_1;
import com.jy.carkeyuser.entity.Order_STATUS_3;
import com.jy.carkeyuser.entity.ParkInfo;
import com.jy.carkeyuser.entity.PrePayEntity;
import com.jy.carkeyuser.fragment.MenuFragment;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.map.CKDrivingRouteOverlay;
import com.jy.carkeyuser.map.CKWalkRouteOverlay;
import com.jy.carkeyuser.statuview.Statu_0_View;
import com.jy.carkeyuser.statuview.Statu_1_View;
import com.jy.carkeyuser.statuview.Statu_3_View;
import com.jy.carkeyuser.statuview.Statu_Top_View;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.jy.carkeyuser.view.CKMarkerView;
import com.jy.carkeyuser.view.CKMarkerView_2;
import com.jy.carkeyuser.view.CKWaitDialog;
import com.jy.carkeyuser.view.XLDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_main)
public class Main extends FragmentActivity implements LocationSource,
		AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
		View.OnClickListener, RouteSearch.OnRouteSearchListener {

	/**
	 * Taken from mapView in initMap and null before that, so any map call made before initMap has
	 * run would fail.
	 */
	private AMap aMap;
	private MapView mapView;
	/**
	 * Supplied by the map through activate. It stays null until then, and onLocationChanged and
	 * locationMyPosition skip the blue-dot update while it is null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Created by whichever runs first, initMap (5000 ms interval) or activate (2000 ms).
	 * deactivate sets it back to null so that either one can build it again.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Zoom used when the camera centres on the user, a monthly point or a parked order.
	 * MAP_SERVER_LEVEL (15) is the slightly wider zoom used by the active-order stages in
	 * changeStatus.
	 */
	private static final int MAP_LOC_LEVEL = 16;
	/**
	 * Static, so a new onCreate replaces the instance that every holder of this field sees. The
	 * menu fragment and the status views get it at construction time.
	 */
	static MainHandler mainHandler;
	@ViewInject(R.id.drawerLayout)
	DrawerLayout drawerLayout;
	public MenuFragment menuFragment;
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;

	@ViewInject(R.id.main_top_right)
	TextView main_top_right;

	@ViewInject(R.id.main_frag_ll)
	LinearLayout main_frag_ll;

	/**
	 * Set by jump_to_vip. While it is true, getNearInfo neither redraws the coverage polygon nor
	 * jumps to a monthly point again. Statuses 3, 7 and 8 in changeStatus clear it.
	 */
	public static boolean isJump = false;

	@ViewInject(R.id.layout_center_img)
	ImageView layout_center_img;

	@ViewInject(R.id.main_top_rl)
	RelativeLayout main_top_rl;

	@ViewInject(R.id.take_car_ll)
	LinearLayout take_car_ll;

	@ViewInject(R.id.take_car_tv)
	TextView take_car_tv;

	@ViewInject(R.id.show_park_status_bt)
	ImageView show_park_status_bt;

	@ViewInject(R.id.map_scanning_ll)
	LinearLayout map_scanning_ll;

	/**
	 * Holds the park and driver markers from nearby info. clearMarkers removes all of them, and
	 * both getNearInfo and addMoveMarker call it before drawing.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * The next three markers belong to the active order. addMoveMarker creates them or moves them,
	 * and clearMoveMarkers removes them and nulls them.
	 */
	Marker moveDriverMarker;
	Marker move_UserMarker;
	Marker move_GarageMarker;
	/**
	 * The garage marker of a parked order. It is kept out of listMarker so that clearMarkers
	 * leaves it alone, and only clearSpecailMarker removes it.
	 */
	Marker specialMarker;
	CKDrivingRouteOverlay drivingRouteOverlay;
	CKWalkRouteOverlay walkRouteOverlay;
	/**
	 * checkOrderStatus fills order1 from server statuses 1 and 5, order2 from 2 and 6, and order3
	 * from 3. Each holds the latest poll result for its stage.
	 */
	Order_STATUS_1 order1 = null, order2 = null;
	Order_STATUS_3 order3 = null;

	/**
	 * The current camera centre, rewritten by showLocInfo after each camera move. getOrPark sends
	 * it as the place where the car is handed over.
	 */
	private LatLng orderLatLng;
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;
	private BusRouteResult busRouteResult;
	private RouteSearch routeSearch;
	/**
	 * The single coverage polygon. addPolygon removes the old one before adding the new one, so at
	 * most one polygon is on the map at a time.
	 */
	Polygon lolygon;

	@ViewInject(R.id.main_loc_infotxt)
	TextView main_loc_infotxt;

	@ViewInject(R.id.main_center_loc_rl)
	RelativeLayout main_center_loc_rl;

	private GeocodeSearch geocoderSearch;

	@ViewInject(R.id.main_top_status_0)
	RelativeLayout main_top_status_0;

	@ViewInject(R.id.left)
	RelativeLayout left;

	@ViewInject(R.id.main_top_status_1)
	LinearLayout main_top_status_1;

	/**
	 * The local order stage. 406 means no order and is the starting value, and 0 to 8 follow the
	 * server's status. It is compared with each poll result so that changeStatus runs only on a
	 * change.
	 */
	private int status_Code = 406;

	private Statu_0_View status_0_View;
	private Statu_1_View status_1_View;
	private Statu_3_View status_3_View;
	private Statu_Top_View status_top_View;

	public AMapLocation amapLocation;

	/**
	 * Set by CheckThread on every pass. onResume starts a new poller only while this is false,
	 * which keeps repeated resumes from stacking threads.
	 */
	public boolean isRun = false;

	/**
	 * Volatile because the poller thread reads it while onDestroy writes it on the UI thread. Once
	 * it is true, the loop exits after its current sleep.
	 */
	private volatile boolean isStopped = false;

	private static final int MAP_SERVER_LEVEL = 15;

	/**
	 * Set after a successful cancel. When the server then moves from status 4 back to 3,
	 * checkOrderStatus reads it to skip the no-free-parker toast, and then clears it.
	 */
	private boolean isCancel = false;

	@ViewInject(R.id.main_map_loc_bt)
	private ImageView main_map_loc_bt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before the content view is set. ViewUtils.inject sets the
		// content view from @ContentView, so these two lines cannot swap places.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// The handler is built before initSlide, because the menu fragment and the first status
		// panel both receive it there.
		mainHandler = new MainHandler(this);
		mapView = (MapView) findViewById(R.id.map_mapview);
		// The MapView lifecycle must start here before initMap calls getMap. onResume, onPause,
		// onSaveInstanceState and onDestroy forward the rest of the lifecycle.
		mapView.onCreate(savedInstanceState);
		XLUtils.netCheck(this);
		XLUtils.gpsCheck(this);
		// Route queries made by searchRouteResult come back asynchronously to onDriveRouteSearched
		// and onWalkRouteSearched on this activity.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		MobclickAgent.updateOnlineConfig(this);

		// Analytics setup: encrypted logging, debug output off, and automatic activity duration
		// tracking off. onResume and onPause report to the analytics agent themselves.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);

		initSlide();
		initMap();

	}

	/**
	 * Sets up the map once per activity. It gets the AMap, starts network location updates, styles
	 * the my-location icon, registers this activity for marker, info-window and camera callbacks,
	 * and creates the geocoder.
	 */
	public void initMap() {

		if (aMap == null) {
			aMap = mapView.getMap();

		}
		// Requests an update at most every 5000 ms or every 10 m of movement. Because the manager
		// exists from this point, the later activate call only stores the listener and does not
		// create a second manager.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.setGpsEnable(true);
			mAMapLocationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 5000, 10, this);
		}
		// Optional start position from the launching intent. A missing extra reads as 0, so the
		// camera moves only when both values are non-zero. For example, a lat of 31.2 with lng 0
		// leaves the camera where it is.
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lng = getIntent().getDoubleExtra("lng", 0);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(LayoutInflater
				.from(this).inflate(R.layout.map_loc_bg, null));
		myLocationStyle.myLocationIcon(bd);
		myLocationStyle.anchor(0.5F, 0.5F);
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		// The accuracy circle gets zero alpha and no stroke, so only the inflated map_loc_bg icon
		// marks the user.
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));
		myLocationStyle.strokeWidth(0.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Must be set before setMyLocationEnabled(true), which makes the map call activate with
		// its listener.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		if (lat != 0 && lng != 0) {
			aMap.moveCamera(CameraUpdateFactory
					.changeLatLng(new LatLng(lat, lng)));
		}
		// Reverse-geocode results arrive in onRegeocodeSearched, which writes the address to
		// main_loc_infotxt and CarKeyApplication.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

	}

	/**
	 * 开始搜索
	 */
	public void searchRouteResult(int routeType, LatLonPoint startPoint,
			LatLonPoint endPoint) {

		// routeType 1 is bus, 2 is driving and 3 is walking, and any other value sends nothing.
		// changeStatus uses only 2 and 3, so onBusRouteSearched is never needed for the order
		// stages.
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		if (routeType == 1) {// 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, 0, "上海", 0);
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, 0, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == 3) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
					fromAndTo, 0);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * The drawer is 75% of the screen width. For example, a 1080 px wide display gives a drawer of
	 * 810 px. commitAllowingStateLoss lets the fragment swap go through even if the state has
	 * already been saved.
	 */
	public void initSlide() {
		int width = XLUtils.getDisplay(this).widthPixels;
		left.setLayoutParams(new DrawerLayout.LayoutParams((int) (width * 0.75),
				DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		menuFragment = MenuFragment.getInstance(mainHandler);
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_frag, menuFragment)
				.commitAllowingStateLoss();
		// The bottom panel starts as Statu_0_View, which matches the starting status_Code of 406.
		main_frag_ll.removeAllViews();
		status_0_View = new Statu_0_View(this, mainHandler);
		main_frag_ll.addView(status_0_View);
	}

	@Override
	@OnClick({ R.id.main_top_left, R.id.main_top_right, R.id.main_map_loc_bt,
			R.id.show_park_status_bt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			menuPressed();
			break;
		case R.id.main_top_right:
			// The analytics event differs by stage: 0 and 406 are tagged as a cancelled park, and
			// 3 and 4 as a cancelled get. cancelOrder runs in every status, whether or not an
			// event was sent.
			if (status_Code == 0 || status_Code == 406) {
				HashMap<String, String> map001 = new HashMap<String, String>();
				map001.put("type_e_001", "cance_order");
				map001.put("value_e_001", "cancel_park");
				MobclickAgent.onEvent(this, "CK_EVENT_002", map001);
			}
			if (status_Code == 4 || status_Code == 3) {
				HashMap<String, String> map001 = new HashMap<String, String>();
				map001.put("type_e_001", "cance_order");
				map001.put("value_e_001", "cancel_get");
				MobclickAgent.onEvent(this, "CK_EVENT_002", map001);
			}
			cancelOrder();
			break;
		case R.id.main_map_loc_bt:
			locationMyPosition();
			break;
		case R.id.show_park_status_bt:
			// The park details screen opens only once a status-3 order has been received. Before
			// that, the button does nothing.
			if (order3 != null) {
				Intent intent = new Intent(this, ParkInfoACT.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("parkInfo", order3);
				intent.putExtras(bundle);
				toActivity(intent);
				overridePendingTransition(R.anim.top_in,
						R.anim.bottom_donothing);
			}

			break;

		}

	}

	/**
	 * Posts user.order.cancel with the stored token to root_url and shows a progress dialog while
	 * the request runs. On code 0 it resets the current panel's price button and hides the
	 * scanning area and the cancel button. status_Code is left as it is, and the next
	 * checkOrderStatus result moves the screen on.
	 */
	public void cancelOrder() {

		JSONObject json = new JSONObject();
		try {
			json.put("action", "user.order.cancel");
			json.put("token",
					SPFUtils.init(Main.this).getString("token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String rootUrl = SPFUtils.init(Main.this).getString(
				"root_url");
		String jsonstr = json.toString();

		HttpTools
				.getInstance()
				.send(HttpRequest.HttpMethod.POST, rootUrl,
						XLUtils.getRPJ2E_token(jsonstr, this),
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								XLUtils.CPDShow(getActivity(), "正在取消订单");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								XLUtils.CPDClose();
								BaseEntity be = XLUtils.JSONToObj_Base(responseInfo
										.result);
								if (be != null && be.getCode() == 0) {
									// Status 0 came from the idle panel, and status 4 came from
									// the parked panel, because MainHandler 1001 makes a get
									// request only from status 3. That is why each branch resets a
									// different view.
									if (status_Code == 0 && status_0_View != null && status_0_View.isShown()) {
										status_0_View.setPriceBtStatus(
												202,"");
									}
									if (status_Code == 4) {
										status_3_View.setPriceBtStatus(
												202);
									}
									map_scanning_ll.setVisibility(View.GONE);
									main_top_right.setVisibility(View.GONE);
									toast("取消订单成功");
									// Read by checkOrderStatus case 3, so a cancelled get request
									// does not also show the no-free-parker toast.
									isCancel = true;
								} else {
									toast("取消订单失败");
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								XLUtils.CPDClose();
								toast(R.string.bug_net_work);

							}

						});
	}

	/**
	 * Inside the anonymous callbacks `this` is the callback object, so this accessor gives them
	 * the activity for the progress dialog.
	 */
	public Activity getActivity() {

		return this;
	}

	/**
	 * id 0 sends a park request and id 1 a get request. Both send the camera centre held in
	 * orderLatLng, the token and the last reverse-geocoded address. On success with data,
	 * status_Code and isNeedCheck change so the poller starts asking for the order. On failure,
	 * the panel, scanning area and cancel button are reset. Any other id does nothing.
	 */
	public void getOrPark(int id) {

		String sid = SPFUtils.init(Main.this).getString("token");
		String rootUrl = SPFUtils.init(Main.this).getString(
				"root_url");
		switch (id) {
		case 0:
			// Before the first camera move finishes, orderLatLng is null, so a park request shows
			// a toast and returns instead of sending.
			if (orderLatLng == null) {
				toast("正在等待定位");
				return;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("action", "user.park.request");
				json.put("lat", orderLatLng.latitude);
				json.put("lng", orderLatLng.longitude);
				json.put("token", sid);
				json.put("addr", CarKeyApplication.getUserloc_addr());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonstr = json.toString();
			HttpTools
					.getInstance()
					.send(HttpRequest.HttpMethod.POST, rootUrl,
							XLUtils.getRPJ2E_token(jsonstr, this),
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();
									main_top_mid.setText("寻找停车员中");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									BaseEntity be = XLUtils
											.JSONToObj_Base(responseInfo
													.result);
									if (be != null && be.getCode() == 0
											&& be.getData() != null) {
										// Only flags change here, because MainHandler 1001 has
										// already shown the scanning area and the cancel button.
										// With isNeedCheck on, the next poll after at most 5 s
										// fetches the real stage.
										isNeedCheck = true;
										status_Code = 0;
									} else {
										if (be != null) {
											toast(be.getMsg());
										}
										if (status_0_View != null && status_0_View.isShown()) {
											status_0_View
												.setPriceBtStatus(202,"");
										}
										
										map_scanning_ll
												.setVisibility(View.GONE);
										main_top_right
												.setVisibility(View.GONE);
									}

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {

									toast(R.string.bug_net_work);
									if (status_0_View != null && status_0_View.isShown()) {
										status_0_View
												.setPriceBtStatus(202,"");
									}
									
									main_top_mid.setText("车钥匙");
									map_scanning_ll.setVisibility(View.GONE);
									main_top_right.setVisibility(View.GONE);
								}
							});
			break;
		case 1:

			// The get request is silently skipped when no camera centre is known yet, unlike the
			// park branch, which shows a toast.
			if (orderLatLng != null) {
				JSONObject json2 = new JSONObject();
				try {
					json2.put("action", "user.take.request");
					json2.put("lat", orderLatLng.latitude);
					json2.put("lng", orderLatLng.longitude);
					json2.put("token", sid);
					json2.put("addr", CarKeyApplication.getUserloc_addr());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String jsonstr2 = json2.toString();
				HttpTools
						.getInstance()
						.send(HttpRequest.HttpMethod.POST, rootUrl,
								XLUtils.getRPJ2E_token(jsonstr2, this),
								new RequestCallBack<String>() {

									@Override
									public void onStart() {
										super.onStart();
										main_top_mid.setText("寻找取车员中");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										LogUtils.e("getOrder="+responseInfo.result);
										BaseEntity be = XLUtils
												.JSONToObj_Base(responseInfo
														.result);
										if (be != null && be.getCode() == 0
												&& be.getData() != null) {
											// Setting 4 here means that when the server later
											// reports 4, the status is unchanged and changeStatus
											// is not called, so the scanning area stays visible.
											status_Code=4;
											isNeedCheck = true;
										} else {
											if (be != null) {
												toast(be.getMsg());
											}
											if (status_3_View != null && status_3_View.isShown()) {
												status_3_View
														.setPriceBtStatus(202);
											}
											
											map_scanning_ll
													.setVisibility(View.GONE);
											main_top_right
													.setVisibility(View.GONE);
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {

										toast(R.string.bug_net_work);

										if (status_3_View != null && status_3_View.isShown()) {
											status_3_View
													.setPriceBtStatus(202);
										}
										
										// The title returns to the parked text because a get
										// request is made only from status 3.
										main_top_mid.setText("停车完成");
										map_scanning_ll
												.setVisibility(View.GONE);
										main_top_right.setVisibility(View.GONE);

									}
								});
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Moves the screen into a stage. The route overlays, the order markers and the garage marker
	 * are always removed first, so each case redraws from nothing. info must be an Order_STATUS_1
	 * for 1, 2, 5 and 6 (non-null for 1, 5 and 6), an Order_STATUS_3 or null for 3, a PrePayEntity
	 * for 7, and it is ignored for 0, 4, 406 and 8.
	 */
	public void changeStatus(int status, Object info) {
		clearOverlay();
		clearMoveMarkers();
		clearSpecailMarker();
		// This zoom-15 camera is applied only in cases 1, 2, 5 and 6, where a route is about to be
		// drawn.
		CameraUpdate camera = CameraUpdateFactory.zoomTo(MAP_SERVER_LEVEL);
		
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.view_anim_bottom_out);
		Animation animation_bottom = AnimationUtils.loadAnimation(this,
				R.anim.bottom_in);
		switch (status) {
		// Status 4, a get request waiting for a parker: only the title and the cancel button
		// change, and the bottom panel from status 3 stays.
		case 4:
			take_car_ll.setVisibility(View.GONE);
			main_top_mid.setText("正在寻找停车员");
			main_top_right.setVisibility(View.VISIBLE);
			break;
		// Status 3, parked. It opens the park details screen with the isFromMain extra, replaces
		// the bottom panel with a Statu_3_View built from the order's duration, and marks the
		// garage.
		case 3:
			isJump = false;
			clearMoveMarkers();
			take_car_ll.setVisibility(View.GONE);
			main_top_mid.setText("停车完成");
			main_top_right.setVisibility(View.GONE);
			map_scanning_ll.setVisibility(View.GONE);
			show_park_status_bt.setVisibility(View.VISIBLE);
			main_frag_ll.setVisibility(View.VISIBLE);
			main_top_status_0.setVisibility(View.VISIBLE);
			main_top_status_1.setVisibility(View.INVISIBLE);
			main_center_loc_rl.setVisibility(View.VISIBLE);
			
			// Without an order3 the panel starts with a duration of 0, and neither the details
			// screen nor the garage marker is shown.
			long time = 0;
			if (order3 != null) {
				time = order3.getDuration();
			}
			if (order3 != null) {
				Intent intent = new Intent(this, ParkInfoACT.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("parkInfo", order3);
				intent.putExtra("isFromMain", "isFromMain");
				intent.putExtras(bundle);
				toActivity(intent);
				overridePendingTransition(R.anim.top_in,
						R.anim.bottom_donothing);
			}
			main_frag_ll.removeAllViews();
			status_3_View = new Statu_3_View(Main.this, mainHandler, time);
			main_frag_ll.addView(status_3_View);

			if (order3 != null) {
				ParkInfo prakInfo = new ParkInfo();
				prakInfo.setLat(order3.getGarageLat());
				prakInfo.setLng(order3.getGarageLng());
				prakInfo.setName(order3.getGarageName());
				addPark_special(prakInfo);
			}

			break;
		// Status 5: the bottom panel is hidden, the top panel shows the order, and a walking route
		// from the driver to the garage is requested.
		case 5:
			clearPolygon();
			clearMarkers();
			aMap.moveCamera(camera);
			take_car_ll.setVisibility(View.GONE);
			main_top_right.setVisibility(View.GONE);
			map_scanning_ll.setVisibility(View.GONE);
			main_top_status_0.setVisibility(View.GONE);
			main_top_status_1.setVisibility(View.VISIBLE);
			main_frag_ll.setVisibility(View.GONE);
			show_park_status_bt.setVisibility(View.GONE);

			main_top_mid.setText("正在取车");
			Order_STATUS_1 order_1 = (Order_STATUS_1) info;
			main_top_status_1.removeAllViews();
			status_top_View = new Statu_Top_View(this, mainHandler, order_1);
			main_top_status_1.addView(status_top_View);
			main_top_status_1.startAnimation(animation);
			LatLonPoint llstart = new LatLonPoint(order_1.getDriverLat(),
					order_1.getDriverLng());
			LatLonPoint llend = new LatLonPoint(order_1.getGarageLat(),
					order_1.getGarageLng());
			searchRouteResult(3, llstart, llend);
			break;
		// Status 1: walking route from the driver to the user. The top panel uses info but the
		// route reads the order1 field, and checkOrderStatus assigns order1 before passing it as
		// info.
		case 1:
			clearPolygon();
			clearMarkers();
			take_car_ll.setVisibility(View.GONE);
			aMap.moveCamera(camera);
			map_scanning_ll.setVisibility(View.GONE);
			main_top_mid.setText("停车员正在赶来");
			main_top_right.setVisibility(View.GONE);
			show_park_status_bt.setVisibility(View.GONE);
			main_top_status_0.setVisibility(View.GONE);
			main_top_status_1.setVisibility(View.VISIBLE);

			order_1 = (Order_STATUS_1) info;
			main_top_status_1.removeAllViews();
			status_top_View = new Statu_Top_View(this, mainHandler, order_1);
			main_top_status_1.addView(status_top_View);
			main_top_status_1.startAnimation(animation);

			main_frag_ll.removeAllViews();
			status_1_View = new Statu_1_View(this, mainHandler);
			main_frag_ll.addView(status_1_View);
			llstart = new LatLonPoint(order1.getDriverLat(),
					order1.getDriverLng());

			llend = new LatLonPoint(order1.getUserLat(), order1.getUserLng());

			searchRouteResult(3, llstart, llend);
			break;
		// Status 0, a park request waiting for a parker: only the title and the cancel button
		// change.
		case 0:
			clearMoveMarkers();
			main_top_mid.setText("正在停车");
			take_car_ll.setVisibility(View.GONE);
			main_top_right.setVisibility(View.VISIBLE);
			break;
		// Status 406, no order. It restores the idle panels, builds a fresh Statu_0_View and, when
		// logged in, reloads nearby info around the current camera centre.
		case 406:
			clearMoveMarkers();
			main_top_mid.setText("车钥匙");
			take_car_ll.setVisibility(View.GONE);
			show_park_status_bt.setVisibility(View.GONE);
			LogUtils.e("changeStatus==" + status);
			map_scanning_ll.setVisibility(View.GONE);
			main_top_right.setVisibility(View.GONE);
			main_top_status_0.setVisibility(View.VISIBLE);
			main_top_status_1.setVisibility(View.INVISIBLE);
			main_frag_ll.setVisibility(View.VISIBLE);
			main_center_loc_rl.setVisibility(View.VISIBLE);
			main_frag_ll.removeAllViews();
			status_0_View = new Statu_0_View(Main.this, mainHandler);
			main_frag_ll.addView(status_0_View);
			String sid = SPFUtils.init(Main.this).getString("token");
			if (!StringUtils.isNullOrEmpty(sid)) {
				LatLng ll = aMap.getCameraPosition().target;
				getNearInfo(sid, ll.latitude, ll.longitude, null);
			}

			break;
		// Status 2: driving route from the driver to the garage. The order's positions are copied
		// into an InServerPosition to place the markers. status_Code is set here because
		// MainHandler 8002 enters this case without going through checkOrderStatus.
		case 2:
			clearPolygon();
			clearMarkers();
			aMap.moveCamera(camera);
			take_car_ll.setVisibility(View.GONE);
			map_scanning_ll.setVisibility(View.GONE);
			main_top_right.setVisibility(View.GONE);
			main_top_mid.setText("停车员正在停车");
			show_park_status_bt.setVisibility(View.GONE);
			main_top_status_0.setVisibility(View.GONE);
			main_top_status_1.setVisibility(View.VISIBLE);
			main_frag_ll.setVisibility(View.GONE);

			order_1 = (Order_STATUS_1) info;
			main_top_status_1.removeAllViews();
			status_top_View = new Statu_Top_View(this, mainHandler, order_1);
			main_top_status_1.addView(status_top_View);

			if (order_1 != null) {
				InServerPosition inServerP = new InServerPosition();
				inServerP.setDriverLat(order_1.getDriverLat());
				inServerP.setDriverLng(order_1.getDriverLng());
				inServerP.setGarageAddr(order_1.getGarageAddr());
				inServerP.setGarageLat(order_1.getGarageLat());
				inServerP.setGarageLng(order_1.getGarageLng());
				inServerP.setUserAddr(order_1.getUserAddr());
				inServerP.setUserLat(order_1.getUserLat());
				inServerP.setUserLng(order_1.getUserLng());
				addMoveMarker(inServerP, status);
				status_Code = 2;
			}
			if (order_1 != null) {
				llstart = new LatLonPoint(order_1.getDriverLat(),
						order_1.getDriverLng());

				llend = new LatLonPoint(order_1.getGarageLat(),
						order_1.getGarageLng());

				searchRouteResult(2, llstart, llend);
			}

			break;

		// Status 6: shows the take-car code strip with a slide-in animation and requests a driving
		// route from the driver to the user.
		case 6:
			clearPolygon();
			aMap.moveCamera(camera);
			clearMarkers();
			take_car_ll.setVisibility(View.VISIBLE);
			main_top_right.setVisibility(View.GONE);
			map_scanning_ll.setVisibility(View.GONE);
			main_top_status_0.setVisibility(View.GONE);
			main_top_status_1.setVisibility(View.VISIBLE);
			main_frag_ll.setVisibility(View.GONE);
			show_park_status_bt.setVisibility(View.GONE);

			main_top_mid.setText("正在前往交车点");
			Order_STATUS_1 order_2 = (Order_STATUS_1) info;
			take_car_tv.setText(order_2.getTakeCarCode() + "");
			take_car_ll.startAnimation(animation_bottom);

			main_top_status_1.removeAllViews();
			status_top_View = new Statu_Top_View(this, mainHandler, order_2);
			main_top_status_1.addView(status_top_View);

			llstart = new LatLonPoint(order_2.getDriverLat(),
					order_2.getDriverLng());
			llend = new LatLonPoint(order_2.getUserLat(), order_2.getUserLng());
			searchRouteResult(2, llstart, llend);
			break;
		// ==============================状态被重置=====================================

		case 8:
			isJump = false;
			take_car_ll.setVisibility(View.GONE);
			changeStatus(406, null);
			break;

		// Status 7 hides the order panels and hands the PrePayEntity to the PrePay screen in a
		// bundle.
		case 7:

			clearMoveMarkers();
			clearMarkers();
			isJump = false;
			main_top_mid.setText("正在确认支付结果");
			take_car_ll.setVisibility(View.GONE);
			main_top_right.setVisibility(View.GONE);
			main_top_status_0.setVisibility(View.GONE);
			main_top_status_1.setVisibility(View.INVISIBLE);
			map_scanning_ll.setVisibility(View.GONE);
			show_park_status_bt.setVisibility(View.GONE);
			status_Code = 7;
			PrePayEntity ppe = (PrePayEntity) info;
			Intent intent = new Intent(this, PrePay.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("prepay", ppe);
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		// One immediate check on resume, so the screen does not wait up to 5 s for the poller.
		reFreshStatus();
		String sid = SPFUtils.init(this).getString("token");
		// Because isRun stays true while a poller runs, resuming again does not start a second
		// thread.
		if (!StringUtils.isNullOrEmpty(sid) && !isRun) {
			LogUtils.e("isRunisRunisRunisRun=false");
			new Thread(new CheckThread()).start();
		}

		mapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Pausing stops server checks but not the loop. The next reFreshStatus result sets
		// isNeedCheck to true again for any active stage.
		isNeedCheck = false;
		mapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The poller ends after its current sleep. deactivate releases the location manager after
		// the map has been destroyed.
		isStopped = true;
		mapView.onDestroy();
		super.onDestroy();
		deactivate();
	}

	/**
	 * These four methods are required by the listener interface. Updates are handled in the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * The centre pin is shown only outside statuses 1, 2, 5 and 6, where addMoveMarker hides it.
	 * The fix is kept for locationMyPosition, the 5 km check in showLocInfo and MainHandler 8005,
	 * and its city is shared through CarKeyApplication.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			if (status_Code != 1
					&& status_Code != 2
					&& status_Code != 5
					&& status_Code != 6) {
				main_center_loc_rl.setVisibility(View.VISIBLE);
			}
			this.amapLocation = amapLocation;
			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			String city = amapLocation.getCity();
			CarKeyApplication.setUserloc_city(city);
			CarKeyApplication.setaMapLocation(amapLocation);
		}
	}

	/**
	 * The map calls this once setLocationSource and setMyLocationEnabled are in place. Since
	 * initMap has usually created the manager already, often only the listener is stored, and the
	 * 2000 ms interval applies only when no manager exists.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;

		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.setGpsEnable(true);
			mAMapLocationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);

		}

	}

	/**
	 * Unlike activate, this always builds a fresh manager and request, whether or not one already
	 * exists.
	 */
	public void selfActivate() {
		aMap.setLocationSource(this);
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager.setGpsEnable(true);
		mAMapLocationManager.requestLocationUpdates(
				LocationProviderProxy.AMapNetwork, 2000, 10, this);
	}

	/**
	 * Removes this listener, destroys the manager and nulls it, so a later initMap or activate can
	 * start updates again.
	 */
	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Needs both the map and a location fix, and does nothing without them. It pushes the last fix
	 * to the blue dot again, then zooms to 16 and centres on the fix.
	 */
	public void locationMyPosition() {

		if (aMap != null && amapLocation != null) {
			if (mListener != null) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			}
			CameraUpdate moveCamra = CameraUpdateFactory.changeLatLng(new LatLng(
							amapLocation.getLatitude(), amapLocation.getLongitude()));
			CameraUpdate camera = CameraUpdateFactory.zoomTo(MAP_LOC_LEVEL);
			aMap.moveCamera(camera);
			aMap.moveCamera(moveCamra);

		}

	}

	/**
	 * Shows the tapped marker's info window and starts a MarkerTime to hide it about 2 s later.
	 * Returning true consumes the tap, so the map's own marker-click handling does not run.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		new Thread(new MarkerTime(marker)).start();
		return true;
	}

	/**
	 * Receives the marker from MarkerTime and hides its window only if it is still shown, so a
	 * window already closed by the user is left alone.
	 */
	static Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg != null && msg.obj != null) {
				if (((Marker) msg.obj).isInfoWindowShown()) {
					((Marker) msg.obj).hideInfoWindow();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sleeps two steps of 1000 ms, about 2 s in all, then hands the marker to timeHandler so that
	 * the sleeping thread never touches the marker itself. An interrupt only cuts one step short.
	 */
	class MarkerTime implements Runnable {

		Marker marker;

		public MarkerTime(Marker marker) {
			this.marker = marker;
		}

		@Override
		public void run() {

			for (int i = 1; i <= 2; i++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			android.os.Message msg = new android.os.Message();
			msg.obj = marker;
			timeHandler.sendMessage(msg);

		}

	}

	/**
	 * Both info-window callbacks inflate the same layout and show the marker's title in it.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.marker_infowindow,
				null);
		TextView tv = (TextView) view.findViewById(R.id.item_marker_infowindow);
		tv.setText(marker.getTitle());
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.marker_infowindow,
				null);
		TextView tv = (TextView) view.findViewById(R.id.item_marker_infowindow);
		tv.setText(marker.getTitle());
		return view;
	}

	@Override
	public void onCameraChange(CameraPosition cp) {

	}

	/**
	 * Ensures that only the first finished camera move forces zoom 16. After that, the user's own
	 * zoom level is kept.
	 */
	boolean isadd = false;

	@Override
	public void onCameraChangeFinish(CameraPosition cp) {
		if (!isadd) {
			isadd = true;
			CameraUpdate camera = CameraUpdateFactory
					.zoomTo(MAP_LOC_LEVEL);
			aMap.moveCamera(camera);
		}
		// Every finished camera move, including the ones this class makes, ends here and updates
		// the order point and the address text.
		showLocInfo();
	}

	/**
	 * The camera centre always becomes orderLatLng. Lookups run only while the centre pin is
	 * visible and the status is 406 or 3, and they also need a known user fix. Without a fix, the
	 * address text stays on its querying message.
	 */
	public void showLocInfo() {
		main_loc_infotxt.setText("正在查询..");
		orderLatLng = aMap.getCameraPosition().target;
		if (orderLatLng != null
				&& main_center_loc_rl.isShown()
				&& (status_Code == 406 || status_Code == 3)) {
			if (amapLocation != null) {
				LatLng start = new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				float juli = AMapUtils.calculateLineDistance(start, orderLatLng);// start为AMapLocation获得起始点的经纬度
				// Nearby info is requested only when the centre is under 5000 m in a straight line
				// from the user. For example, 4999 m sends the request, while 5000 m shows the
				// long too-far toast instead.
				if (juli < 5000) {
					checkStatus(orderLatLng.latitude, orderLatLng.longitude);
				} else {
					toastLong(R.string.loc_toofar);
				}

			}

			if (status_Code == 0 || status_Code == 406 || status_Code == 3
					|| status_Code == 4) {
				if (amapLocation != null) {
					LatLonPoint latLonPoint = new LatLonPoint(
							orderLatLng.latitude, orderLatLng.longitude);
					RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10,
							GeocodeSearch.AMAP);
					geocoderSearch.getFromLocationAsyn(query);
				}
			}
		}
	}

	/**
	 * An empty stored token becomes a null sid, which makes getNearInfo use its token-free
	 * request.
	 */
	public void checkStatus(double lat, double longtude) {
		String sid = SPFUtils.init(this).getString("token");
		if (sid.equals("")) {
			getNearInfo(null, lat, longtude, null);
		} else {
			getNearInfo(sid, lat, longtude, null);
		}
	}

	public void clearMarkers() {
		for (int i = 0; i < listMarker.size(); i++) {
			Marker marker = listMarker.get(i);
			marker.remove();
		}
		listMarker.clear();

	}

	/**
	 * Loads parks, drivers, the price and the coverage area around a point. It clears the old
	 * markers before sending. With a token it posts to the stored root_url using the token helper,
	 * and without one it posts to a fixed endpoint using the plain helper. guid, when given,
	 * limits the monthly-point jump to the matching service.
	 */
	public void getNearInfo(String sid, double lat, double lng,
			final String guid) {
		clearMarkers();
		String rootUrl = null;
		RequestParams data = null;
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user.park.info");
			json.put("lat", lat);
			json.put("lng", lng);
			if(!StringUtils.isNullOrEmpty(sid)){
				json.put("token", sid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = json.toString();
		if(!StringUtils.isNullOrEmpty(sid)){
			rootUrl = SPFUtils.init(Main.this).getString("root_url");
			data= XLUtils.getRPJ2E_token(jsonstr, this);
		}else{
			rootUrl="http://api.server.example/api";
			data= XLUtils.getRPJ2E(jsonstr);
		}
		

		HttpTools
				.getInstance()
				.send(HttpRequest.HttpMethod.POST, rootUrl,
						data,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								// The price button state is switched only on the panel that
								// matches the current stage. Other stages leave both panels
								// untouched.
								if (status_Code == 406 && status_0_View != null) {
									status_0_View
										.setPriceBtStatus(201,"");
								}
								

								if (status_Code == 3 && status_3_View != null) {
									status_3_View
											.setPriceBtStatus(203);
								}

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtils.e("getNearInfoXXXXX="+responseInfo
										.result);
								BaseEntity be = XLUtils
										.JSONToObj_Base(responseInfo
												.result);
								if (be != null && be.getCode() == 0
										&& be.getData() != null) {
									NearInfo nearInfo = XLUtils.JSONToObj(be
											.getData().toString(),
											NearInfo.class);
									addNearInfo(nearInfo);
									// The polygon and the jump run only while isJump is false.
									// After a jump has set it, the camera move that the jump
									// causes cannot trigger another jump.
									if (!isJump
											&& !StringUtils.isNullOrEmpty(nearInfo
													.getCoverRange())) {
										List<LatLng> lll = XLUtils
												.getCoverRangeList(nearInfo
														.getCoverRange());
										addPolygon(lll);
										if (nearInfo.getMonthlyConnectPoint() != null &&  status_Code==406) {
											// With no guid, any monthly point makes the camera
											// jump. With a guid, the camera jumps only when the
											// server's monthly service guid equals it. For
											// example, a guid from MainHandler 8005 that differs
											// from the server's leaves the camera where it is.
											if (guid == null) { 
												jump_to_vip(nearInfo.getMonthlyConnectPoint().getLat(), 
														nearInfo.getMonthlyConnectPoint().getLng());
											} else {
												if (nearInfo.getMonthlyServiceGuid()
														.equals(guid)) {
													jump_to_vip(nearInfo.getMonthlyConnectPoint().getLat(), nearInfo.getMonthlyConnectPoint().getLng());
												}
											}
											

										}
									}
									
								} else if (be != null) {
									toast(be.getMsg());
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (status_Code == 406 && status_0_View != null) {
									status_0_View
										.setPriceBtStatus(202,"");
								}
								if (status_Code == 3 && status_3_View != null) {
									status_3_View
											.setPriceBtStatus(202);
								}
							}
						});
	}


	/**
	 * Sets isJump before moving, so the nearby-info request caused by this camera move will not
	 * jump again. The camera zooms to 16 first and then centres on the point.
	 */
	public void jump_to_vip(double lat,double lng){
		isJump = true;
		CameraUpdate moveCamra = CameraUpdateFactory
				.changeLatLng(new LatLng(lat,lng));
		CameraUpdate camera = CameraUpdateFactory
				.zoomTo(MAP_LOC_LEVEL);
		aMap.moveCamera(camera);
		aMap.moveCamera(moveCamra);
	}
	
	public void clearPolygon() {
		if (lolygon != null) {
			lolygon.remove();
		}
	}

	/**
	 * Copies the points in order into a filled polygon with no outline, removes the previous
	 * polygon and keeps the new one. An empty list yields a polygon with no points.
	 */
	public void addPolygon(List<LatLng> lll) {
		PolygonOptions po = new PolygonOptions();
		for (int i = 0; i < lll.size(); i++) {
			po.add(lll.get(i));
		}
		po.fillColor(getResources().getColor(R.color.vip_range_color));
		po.strokeWidth(0);
		po.visible(true);
		if (lolygon != null) {
			lolygon.remove();
		}

		lolygon = aMap.addPolygon(po);
	}

	/**
	 * A null NearInfo changes nothing. Parks are skipped in status 3, where the garage marker
	 * shows the car's location, while drivers are always added. A null list counts as empty.
	 */
	public void addNearInfo(NearInfo nearInfo) {

		if (nearInfo == null) {

		} else {
			List<ParkInfo> parks = nearInfo.getParks();
			List<DriverInfo> drivers = nearInfo.getDrivers();
			if (status_Code != 3) {
				if (parks == null) {
					parks = new ArrayList<ParkInfo>();
				}
				for (ParkInfo pinfo : parks) {
					addPark(pinfo);
				}
			}
			if (drivers == null) {
				drivers = new ArrayList<DriverInfo>();
			}
			for (DriverInfo dinfo : drivers) {
				addDriver(dinfo, 0);
			}
			// In the idle stage the price button shows the monthly-free label when the point is
			// inside a monthly area, and the numeric price otherwise. status_0_View exists here
			// because initSlide and changeStatus(406) both create it.
			if (status_Code == 406) {
				if (!nearInfo.getNearVip()) {
					status_0_View
							.setPriceBtStatus(200,nearInfo.getPrice()+"");
				} else {
					status_0_View
							.setPriceBtStatus(200,"包月免费");
				}

			}
			if (status_Code == 3 && status_3_View != null) {
				status_3_View.setPriceBtStatus(202);
			}
		}

	}

	/**
	 * Uses CKMarkerView_2 type 2 with a fixed garage caption. The result goes to specialMarker and
	 * not into listMarker, so nearby-info refreshes keep it.
	 */
	public void addPark_special(ParkInfo pinfo) {
		MarkerOptions mo = new MarkerOptions();
		View view = new CKMarkerView_2(this, "您的爱车所在车库",
				pinfo.getName() + "", 2, R.drawable.map_parking);
		mo.icon(BitmapDescriptorFactory.fromView(view));
		mo.anchor(0.5f, 0.5f);
		mo.setFlat(false);
		mo.title(null);
		mo.position(new LatLng(pinfo.getLat(), pinfo.getLng()));
		specialMarker = aMap.addMarker(mo);

	}

	public void clearSpecailMarker() {
		if (specialMarker != null) {
			specialMarker.remove();
			specialMarker = null;
		}
	}

	/**
	 * CKMarkerView_2 type 1 shows the park's name and amount. The marker joins listMarker so that
	 * the next clearMarkers removes it.
	 */
	public void addPark(ParkInfo pinfo) {
		MarkerOptions mo = new MarkerOptions();
		View view = new CKMarkerView_2(this, pinfo.getName(), pinfo.getAmount()
				+ "", 1, R.drawable.map_parking);
		mo.icon(BitmapDescriptorFactory.fromView(view));
		mo.anchor(0.5f, 0.5f);
		mo.setFlat(false);
		mo.title(null);
		mo.position(new LatLng(pinfo.getLat(), pinfo.getLng()));
		Marker marker = aMap.addMarker(mo);

		listMarker.add(marker);
	}

	/**
	 * The caption is empty and showInfo is passed through. addNearInfo always passes 0.
	 */
	public void addDriver(DriverInfo dinfo, int showInfo) {
		MarkerOptions mo = new MarkerOptions();
		View view = new CKMarkerView(this, "", showInfo);
		mo.icon(BitmapDescriptorFactory.fromView(view));
		mo.anchor(0.5f, 0.5f);
		mo.setFlat(false);
		mo.title(null);
		mo.position(new LatLng(dinfo.getLat(), dinfo.getLng()));
		Marker marker = aMap.addMarker(mo);
		listMarker.add(marker);
	}

	/**
	 * Sleeps 1 s on the calling thread, posts the current status_Code and token to a fixed check
	 * endpoint, and calls itself again from both the success and failure callbacks. Once started,
	 * it repeats about once per second plus the round-trip time, with no stop condition.
	 */
	public void TestCheckStatus() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("status", status_Code + "");
			json.put("token", SPFUtils.init(this).getString("token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String rootUrl = "http://203.0.113.10:80/check/checkOrderStatus";
		String jsonstr = json.toString();
		HttpTools
				.getInstance()
				.send(HttpRequest.HttpMethod.POST, rootUrl,
						XLUtils.getRPJ2E_token(jsonstr, this),
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								LogUtils.e("正在测试刷新状态");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtils.e("收到回复+" + responseInfo.result);
								LogUtils.e("收到回复，重新发起请求");
								TestCheckStatus();

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								LogUtils.e("发送失败，重新发起请求");
								TestCheckStatus();
							}
						});
	}

	/**
	 * Static gate for the poller. Successful requests and active server stages set it. It is
	 * cleared by onPause, by server codes 406, 407 and 103, by server status 3 and by a logout.
	 */
	public static boolean isNeedCheck = false;

	/**
	 * Polls every 5 s until the activity is destroyed. With a token and isNeedCheck set, it asks the
	 * server for order status. With no token, it stops polling and posts 406 through mainHandler,
	 * because changeStatus touches views and this is not the UI thread. Only an interruption sets
	 * isRun back to false, and the loop keeps going after that.
	 */
	class CheckThread implements Runnable {
		public CheckThread() {
		}

		@Override
		public void run() {
			while (!isStopped) {
				// Written on every pass, so a false left behind by an interrupt lasts only until
				// the next iteration.
				isRun = true;
				LogUtils.e("isRunisRunisRunisRun=true");
				try {
					String sid = SPFUtils.init(Main.this).getString(
							"token");
					if (!StringUtils.isNullOrEmpty(sid) && isNeedCheck) {
						checkOrderStatus(sid);
					} else if (StringUtils.isNullOrEmpty(sid)) {
						isNeedCheck = false;
						// This guard posts the 406 message once per logout, instead of once every
						// 5 s while logged out.
						if (status_Code != 406) {
							status_Code = 406;
							mainHandler.sendEmptyMessage(406);
						}
						LogUtils.e("未登陆");
					}

					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					isRun = false;
				}
			}
		}
	}

	/**
	 * Posts user.order.check with the token. Code 406 means no order: polling stops, a toast
	 * appears if a parker had already been assigned (1 or 2), and the screen returns to idle. Code
	 * 0 carries a status that picks a case below. Codes 407 and 103 are handled after that. A
	 * failed request changes nothing, and the next poll retries.
	 */
	public void checkOrderStatus(String sid) {

		JSONObject json = new JSONObject();
		try {
			json.put("action", "user.order.check");
			json.put("token", sid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = json.toString();
		String rootUrl = SPFUtils.init(Main.this).getString(
				"root_url");
		HttpTools
				.getInstance()
				.send(HttpRequest.HttpMethod.POST, rootUrl,
						XLUtils.getRPJ2E_token(jsonstr, this),
						new RequestCallBack<String>() {
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								BaseEntity be = XLUtils
										.JSONToObj_Base(responseInfo.result);
								LogUtils.e("checkOrderStatus======" + responseInfo.result);
								if (be != null
										&& (be.getCode() == 406 || be.getCode() == 0)) {
									if (be.getCode() == 406) {
										isNeedCheck = false;
										
										if (status_Code == 2) {
											toast("停车员取消订单");
										}
										if (status_Code == 1) {
											toast("停车员取消订单");
										}
										if (status_Code != 406) {
											status_Code = 406;
											changeStatus(406, null);
										}
									} else {
										BaseOrderStatus baseOrderStatus = XLUtils
												.JSONToObj(be.getData()
														.toString(),
														BaseOrderStatus.class);
										// Each active case stores the latest order and calls
										// changeStatus only when the status differs, so panels and
										// routes are built once per stage. After that, each poll
										// only moves the markers through addMoveMarker.
										switch (baseOrderStatus.getStatus()) {
										case 1:
											isNeedCheck = true;
											order1 = XLUtils.JSONToObj(be
													.getData().toString(),
													Order_STATUS_1.class);
											if (status_Code != baseOrderStatus.getStatus()) {
												status_Code = baseOrderStatus.getStatus();
												changeStatus(
														status_Code,
														order1);
												
											}
											if (order1 != null) {
												InServerPosition inServerP = new InServerPosition();
												inServerP.setDistance(order1
														.getDistance());
												inServerP.setDriverLat(order1
														.getDriverLat());
												inServerP.setDriverLng(order1
														.getDriverLng());
												inServerP.setGarageAddr(order1
														.getGarageAddr());
												inServerP.setGarageLat(order1
														.getGarageLat());
												inServerP.setGarageLng(order1
														.getGarageLng());
												inServerP.setUserAddr(order1
														.getUserAddr());
												inServerP.setUserLat(order1
														.getUserLat());
												inServerP.setUserLng(order1
														.getUserLng());
												addMoveMarker(inServerP,
														1);
											}
											break;
										case 2:
											isNeedCheck = true;
											order2 = XLUtils.JSONToObj(be
													.getData().toString(),
													Order_STATUS_1.class);
											if (status_Code != baseOrderStatus.getStatus()) {
												status_Code = baseOrderStatus.getStatus();
												changeStatus(
														status_Code,
														order2);
												
												
											}
											if (order2 != null) {
												InServerPosition inServerP = new InServerPosition();
												inServerP.setDriverLat(order2
														.getDriverLat());
												inServerP.setDriverLng(order2
														.getDriverLng());
												inServerP.setGarageAddr(order2
														.getGarageAddr());
												inServerP.setGarageLat(order2
														.getGarageLat());
												inServerP.setGarageLng(order2
														.getGarageLng());
												inServerP.setUserAddr(order2
														.getUserAddr());
												inServerP.setUserLat(order2
														.getUserLat());
												inServerP.setUserLng(order2
														.getUserLng());
												addMoveMarker(inServerP,
														2);
											}
											break;
										case 3:
											isNeedCheck = false;
											// Arriving at 3 from 5 means the car was not fetched,
											// so the user is told that the parker cancelled.
											if (status_Code == 5) {
												toast("停车员取消订单");
											}
											// Arriving from 4 means the get request ended without
											// a parker. The views are updated by hand and
											// status_Code is set to 3 first, so the comparison
											// below finds no change. The details screen then does
											// not reopen, and the existing status-3 panel stays.
											if (status_Code == 4) {
												status_3_View
														.setPriceBtStatus(202);
												if (!isCancel)
													toast("当前无空闲停车员");
												isCancel = false;
												status_Code = 3;
												clearMoveMarkers();
												main_top_mid.setText("停车完成");
												main_top_right
														.setVisibility(View.GONE);
												map_scanning_ll
														.setVisibility(View.GONE);
												show_park_status_bt
														.setVisibility(View.VISIBLE);
												main_frag_ll
														.setVisibility(View.VISIBLE);
												main_top_status_0
														.setVisibility(View.VISIBLE);
												main_top_status_1
														.setVisibility(View.INVISIBLE);
											}

											
											order3 = XLUtils.JSONToObj(be
													.getData().toString(),
													Order_STATUS_3.class);
											// For any other earlier status, changeStatus(3) opens
											// the details screen and marks the garage, then moveTo
											// centres the camera on the order's user position.
											if (status_Code != baseOrderStatus.getStatus()) {
												status_Code = baseOrderStatus.getStatus();
												changeStatus(
														status_Code,
														order3);
												moveTo(order3);
											}

											break;
										// Statuses 4, 8 and 0 keep polling without changing the
										// screen.
										case 4:
											isNeedCheck = true;
											break;
										case 5:
											isNeedCheck = true;
											order1 = XLUtils.JSONToObj(be
													.getData().toString(),
													Order_STATUS_1.class);
											if (status_Code != baseOrderStatus.getStatus()) {
												status_Code = baseOrderStatus.getStatus();
												changeStatus(
														status_Code,
														order1);
												
												
											}
											if (order1 != null) {
												InServerPosition inServerP = new InServerPosition();
												inServerP.setDistance(order1
														.getDistance());
												inServerP.setDriverLat(order1
														.getDriverLat());
												inServerP.setDriverLng(order1
														.getDriverLng());
												inServerP.setGarageAddr(order1
														.getGarageAddr());
												inServerP.setGarageLat(order1
														.getGarageLat());
												inServerP.setGarageLng(order1
														.getGarageLng());
												inServerP.setUserAddr(order1
														.getUserAddr());
												inServerP.setUserLat(order1
														.getUserLat());
												inServerP.setUserLng(order1
														.getUserLng());
												addMoveMarker(inServerP,
														5);
											}

											break;
										case 6:
											isNeedCheck = true;
											order2 = XLUtils.JSONToObj(be
													.getData().toString(),
													Order_STATUS_1.class);
											if (status_Code != baseOrderStatus.getStatus()) {
												status_Code = baseOrderStatus.getStatus();
												changeStatus(
														status_Code,
														order2);
											}
											if (order2 != null) {
												InServerPosition inServerP = new InServerPosition();
												inServerP.setDriverLat(order2
														.getDriverLat());
												inServerP.setDriverLng(order2
														.getDriverLng());
												inServerP.setGarageAddr(order2
														.getGarageAddr());
												inServerP.setGarageLat(order2
														.getGarageLat());
												inServerP.setGarageLng(order2
														.getGarageLng());
												inServerP.setUserAddr(order2
														.getUserAddr());
												inServerP.setUserLat(order2
														.getUserLat());
												inServerP.setUserLng(order2
														.getUserLng());
												// Stage 6 replaces the distance with a straight-line
												// value between the user and the driver, computed on
												// the device. For example, points 800 m apart give a
												// hint of about 800 m.
												LatLng start = new LatLng(order2
														.getUserLat(), order2
														.getUserLng());
												LatLng end = new LatLng(order2
														.getDriverLat(), order2
														.getDriverLng());
												float distance = AMapUtils
														.calculateLineDistance(
																start,
																end);
												inServerP
														.setDistance(distance);
												addMoveMarker(inServerP,
														6);
											}

											break;
										case 7:
											isNeedCheck = true;
											// The PrePayEntity is parsed only on the first poll
											// that reports 7, so PrePay opens once per entry into
											// that stage.
											if (status_Code != baseOrderStatus.getStatus()) {
												status_Code = baseOrderStatus.getStatus();
												PrePayEntity ppe = XLUtils.JSONToObj(
														be.getData().toString(),
														PrePayEntity.class);
												ppe.toString();
												changeStatus(
														status_Code,
														ppe);
											}

											break;
										case 8:
											isNeedCheck = true;
											break;

										case 0:
											isNeedCheck = true;
											break;
										default:
											break;
										}
									}

								} else if (be != null) {
									// Code 407 resets to idle by hand and sets status_Code to 406
									// without calling changeStatus, so the bottom panel is not
									// rebuilt and only its price button is reset.
									if(be.getCode()==407){
										isNeedCheck = false;
										toast(be.getMsg());
										status_0_View
												.setPriceBtStatus(202,"");
										 clearMoveMarkers();
										main_top_mid.setText("车钥匙");
										show_park_status_bt.setVisibility(View.GONE);
										map_scanning_ll.setVisibility(View.GONE);
										main_top_right.setVisibility(View.GONE);
										main_top_status_0.setVisibility(View.VISIBLE);
										main_top_status_1.setVisibility(View.INVISIBLE);
										main_frag_ll.setVisibility(View.VISIBLE);
										status_Code = 406;
									}
									// Code 103 clears the stored token and refreshes the menu. On
									// its next pass, CheckThread sees no token and posts 406,
									// which returns the screen to idle.
									if (be.getCode() == 103) {
										isNeedCheck = false;
										SPFUtils.init(Main.this).putString(
												"token", null);
										toastLong("您的登录信息已经失效,请重新登录");
										if (menuFragment != null) {
											menuFragment.initView();
										}
									}
								}
							};

							public void onFailure(HttpException error,
									String msg) {

							};
						});

	}

	/**
	 * Removes the three order markers and nulls them, so the next addMoveMarker builds fresh ones
	 * with icons for the new stage.
	 */
	public void clearMoveMarkers() {
		if (moveDriverMarker != null) {
			moveDriverMarker.remove();
		}
		if (move_UserMarker != null) {
			move_UserMarker.remove();
		}

		if (move_GarageMarker != null) {
			move_GarageMarker.remove();
		}
		moveDriverMarker = null;
		move_UserMarker = null;
		move_GarageMarker = null;
	}

	/**
	 * Draws the order's positions for stages 1, 2, 5 and 6. It first removes the nearby markers
	 * and hides the centre pin. The driver marker is created once and then re-iconed and moved.
	 * The user (handover) marker belongs to 1 and 6 and the garage marker to 2 and 5.
	 */
	public void addMoveMarker(InServerPosition isp, int status) {
		clearMarkers();
		String strText = "";
		String driver_Hint = "";
		int showInfo = 0;
		int resID = R.drawable.map_car;
		main_center_loc_rl.setVisibility(View.GONE);
		if (moveDriverMarker == null) {
			MarkerOptions mo = new MarkerOptions();
			// Stages 1 and 6 show the distance to the handover point, truncated to whole metres:
			// 123.9 becomes 123. Stages 2 and 5 say the parker is heading to the garage. Any other
			// stage gets an empty hint.
			if (status == 1 || status == 6) {
				driver_Hint = "停车员距离交车点约" + (int) isp.getDistance() + "米";
			} else if (status == 2 || status == 5) {
				driver_Hint = "停车员正在前往车库";
			}
			showInfo = 1;
			// Stages 1 and 5 use the driver icon, and 2 and 6 keep the car icon.
			if (status == 1 || status == 5) {
				resID = R.drawable.map_driver;
			}

			View view = new CKMarkerView(this, driver_Hint, showInfo, resID);
			mo.icon(BitmapDescriptorFactory.fromView(view));
			mo.anchor(0.5f, 0.5f);
			mo.setFlat(false);
			mo.title(null);
			mo.position(new LatLng(isp.getDriverLat(), isp.getDriverLng()));
			moveDriverMarker = aMap.addMarker(mo);
		} else {
			if (status == 1 || status == 6) {
				if (status == 1) {
					resID = R.drawable.map_driver;
				}
				View view = new CKMarkerView(this, "停车员距离交车点约"
						+ (int) isp.getDistance() + "米", 1, resID);
				moveDriverMarker.setIcon(BitmapDescriptorFactory.fromView(view));
			} else if (status == 2 || status == 5) {
				if (status == 5) {
					resID = R.drawable.map_driver;
				}
				View view = new CKMarkerView(this, "停车员正在前往车库", 1, resID);
				moveDriverMarker.setIcon(BitmapDescriptorFactory.fromView(view));
			}
			moveDriverMarker.setPosition(new LatLng(isp.getDriverLat(), isp
					.getDriverLng()));
		}

		// A user marker is created only outside stages 2 and 5. If one already exists, it is moved
		// to the new position instead.
		if (move_UserMarker == null
				&& status != 2 && status != 5) {
			MarkerOptions mo = new MarkerOptions();
			strText = isp.getUserAddr();
			View view = new CKMarkerView(this, strText, 1,
					R.drawable.map_handshake);
			mo.icon(BitmapDescriptorFactory.fromView(view));
			mo.anchor(0.5f, 0.5f);
			mo.setFlat(false);
			mo.title(null);
			mo.position(new LatLng(isp.getUserLat(), isp.getUserLng()));
			move_UserMarker = aMap.addMarker(mo);
		} else {
			if (move_UserMarker != null) {
				move_UserMarker.setPosition(new LatLng(isp.getUserLat(), isp
						.getUserLng()));
			}

		}

		if (move_GarageMarker == null && status != 1
				&& status != 6) {
			MarkerOptions mo = new MarkerOptions();
			strText = isp.getGarageAddr();
			View view = new CKMarkerView(this, strText, 1,
					R.drawable.map_parking);
			mo.icon(BitmapDescriptorFactory.fromView(view));
			mo.anchor(0.5f, 0.5f);
			mo.setFlat(false);
			mo.title(null);
			mo.position(new LatLng(isp.getGarageLat(), isp.getGarageLng()));
			move_GarageMarker = aMap.addMarker(mo);
		} else {
			if (move_GarageMarker != null) {
				move_GarageMarker.setPosition(new LatLng(isp.getGarageLat(),
						isp.getGarageLng()));
			}

		}

		// Drops the marker that does not belong to the stage, so that 1 and 6 show only the driver
		// and the user, and 2 and 5 show only the driver and the garage.
		if (status == 1 || status == 6) {
			if (move_GarageMarker != null) {
				move_GarageMarker.remove();
			}
		}
		if (status == 2 || status == 5) {
			if (move_UserMarker != null) {
				move_UserMarker.remove();
			}
		}
	}

	/**
	 * Centres the camera at zoom 16 on the order's user position.
	 */
	public void moveTo(Order_STATUS_3 order3) {
		CameraUpdate moveCamra = CameraUpdateFactory
				.changeLatLng(new LatLng(order3.getUserLat(), order3
						.getUserLng()));
		CameraUpdate camera = CameraUpdateFactory
				.zoomTo(MAP_LOC_LEVEL);
		aMap.moveCamera(camera);
		aMap.moveCamera(moveCamra);

	}

	/**
	 * Runs a single status check outside the poll interval, and only when a token is stored.
	 */
	public void reFreshStatus() {
		String sid = SPFUtils.init(this).getString("token");
		if (!StringUtils.isNullOrEmpty(sid)) {
			checkOrderStatus(sid);
		}
	}

	public void menuPressed() {
		// 3 is the value of Gravity.LEFT, the side the drawer was given in initSlide.
		if (!drawerLayout.isDrawerOpen(3)) {
			drawerLayout.openDrawer(3);
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A code of 0 counts as success here. Any other code shows the network error text, and a
		// success without a formatted address shows the no-result text.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress()
						.getFormatAddress() + "";
				CarKeyApplication
						.setUserloc_city(result.getRegeocodeAddress().getCity());
				// The address stored here is the addr that getOrPark sends with a request.
				CarKeyApplication.setUserloc_addr(addressName);
				main_loc_infotxt.setText(addressName);
			} else {
				main_loc_infotxt.setText("暂无结果");
			}
		} else {
			main_loc_infotxt.setText("网络异常,请稍后重试");
		}
	}

	/**
	 * Reverse-geocodes the last camera centre without the status and distance checks that
	 * showLocInfo applies, and does nothing before the first camera move.
	 */
	public void selfRegeocode() {
		if (orderLatLng != null) {
			LatLonPoint latLonPoint = new LatLonPoint(orderLatLng.latitude,
					orderLatLng.longitude);
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10,
					GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
		}
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resID) {
		Toast.makeText(this, getResources().getString(resID), Toast.LENGTH_SHORT)
				.show();
	}

	public void toastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void toastLong(int resID) {
		Toast.makeText(this, getResources().getString(resID), Toast.LENGTH_LONG)
				.show();
	}

	public void toActivity(Intent intent) {
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Otherwise it asks for confirmation, and confirming
		// reports the exit to analytics and ends the whole process with System.exit.
		if (drawerLayout.isDrawerOpen(3)) {
			drawerLayout.closeDrawer(3);
		} else {
			XLDialog xldialog = new XLDialog(this, R.style.XLDialog);
			xldialog.init(new XLDialog.Dialog_BT_CallBack() {

				@Override
				public void doSure(XLDialog dialog) {
					dialog.dismiss();
					MobclickAgent.onKillProcess(Main.this);
					System.exit(0);
				}

				@Override
				public void doCancel(XLDialog dialog) {
					dialog.dismiss();

				}
			});
			xldialog.show();
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	/**
	 * Removes both route overlays and nulls them, so that only the route of the stage about to be
	 * drawn remains.
	 */
	public void clearOverlay() {
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay = null;
		}

		if (walkRouteOverlay != null) {
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay = null;
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Draws only the first path returned, keeps the overlay so clearOverlay can remove it on
		// the next stage change, and zooms the camera to fit the route.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				CKDrivingRouteOverlay drivingRouteOverlay = new CKDrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				this.drivingRouteOverlay = drivingRouteOverlay;
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// Same flow as the driving result: the first walking path is drawn, kept for clearOverlay
		// and fitted to the screen.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);

				CKWalkRouteOverlay walkRouteOverlay = new CKWalkRouteOverlay(
						this, aMap, walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				this.walkRouteOverlay = walkRouteOverlay;
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			}
		}
	}

	/**
	 * Holds the activity through a WeakReference, so pending messages do not keep a finished
	 * activity in memory. It runs requests from other components on the activity: 1000 opens
	 * login, 8002 enters stage 2, 406 and 8003 reset, 1001 starts a park or get request, and 8005
	 * reloads nearby info.
	 */
	static class MainHandler extends Handler {
		WeakReference<Main> mActivity;

		MainHandler(Main activity) {
			mActivity = new WeakReference<Main>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Main theActivity = mActivity.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				Intent intent = new Intent(theActivity, Login.class);
				theActivity.startActivity(intent);
				break;
			case 8002:
				if (theActivity.order1 != null) {
					theActivity.changeStatus(2, theActivity.order1);
				}

				break;
			case 406:
				theActivity.changeStatus(406, null);

				break;
			case 1001:

				// Without saved user info, the SetInfo screen opens instead of a request and the
				// case ends at the break below.
				boolean isSetted = SPFUtils.init(theActivity).getBoolean(
						"issetted");
				if (!isSetted) {
					theActivity.toActivity(new Intent(theActivity,
							SetInfo.class));
					HashMap<String, String> map001 = new HashMap<String, String>();
					map001.put("type_e_001", "park_or_get");
					map001.put("value_e_001", "info_no_setted");

					MobclickAgent.onEvent(theActivity, "CK_EVENT_001", map001);
					break;
				}
				// The scanning area and the cancel button appear in every stage. Only 406 (park)
				// and 3 (get) then send a request.
				theActivity.map_scanning_ll.setVisibility(View.VISIBLE);
				CKWaitDialog ckw = new CKWaitDialog(theActivity);
				ckw.show();
				theActivity.map_scanning_ll.addView(ckw);
				theActivity.main_top_right.setVisibility(View.VISIBLE);

				if (theActivity.status_Code == 406) {
					theActivity.status_0_View
							.setPriceBtStatus(203,"");
					theActivity.getOrPark(0);
					HashMap<String, String> map001 = new HashMap<String, String>();
					map001.put("type_e_001", "park_or_get");
					map001.put("value_e_001", "park");
					MobclickAgent.onEvent(theActivity, "CK_EVENT_001", map001);
				}

				if (theActivity.status_Code == 3) {
					theActivity.status_3_View
							.setPriceBtStatus(204);
					theActivity.getOrPark(1);
					HashMap<String, String> map001 = new HashMap<String, String>();
					map001.put("type_e_001", "park_or_get");
					map001.put("value_e_001", "get");
					MobclickAgent.onEvent(theActivity, "CK_EVENT_001", map001);
				}
				break;

			// Unlike 406, this also removes the nearby markers that changeStatus(406) itself left
			// in place.
			case 8003:
				theActivity.changeStatus(406, null);
				theActivity.clearMarkers();
				theActivity.clearMoveMarkers();
				break;

			case 8005:
				String token = SPFUtils.init(theActivity).getString(
						"token");
				if(!StringUtils.isNullOrEmpty(token)){
					// Uses the user's last fix instead of the camera centre. msg.obj, when
					// present, becomes the guid that limits which monthly point may trigger a
					// jump.
					if (theActivity.amapLocation != null) {
						double lat = theActivity.amapLocation.getLatitude();
						double lng = theActivity.amapLocation.getLongitude();
						if (msg.obj != null) {
							theActivity.getNearInfo(token, lat, lng,msg.obj.toString());
						} else {
							theActivity.getNearInfo(token, lat, lng,null);
						}

					}
				}
				break;
			}
		}
	}

}
