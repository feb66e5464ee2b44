/*
 * Lets the user add or edit a frequent address by dragging a map until its center marks the spot.
 * Each time the camera stops, the center is reverse-geocoded into an address name. After a short
 * debounce on a worker thread, the server is asked for service areas near the center, which are
 * drawn as pins or as filled polygons depending on the reply. The first location fix centers the
 * map once, and saving posts the current center and name, then copies the change into the cached
 * user info. Callbacks share state through orderLatLng, addressName and mLockUserAddressRecord.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.AllFrequentAddress;
import com.jy.carkeyuser.business.entity.FreqAddrServerPoints;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.FreqAddRet;
import com.jy.carkeyuser.connection.apiret.FreqAddrServerPointsRet;
import com.jy.carkeyuser.connection.http.apirequest.BaseApiRequest;
import com.jy.carkeyuser.connection.http.apirequest.FreAddrServerAreaRequest;
import com.jy.carkeyuser.connection.http.apirequest.FreqAddRequest;
import com.jy.carkeyuser.connection.http.apirequest.FreqAddUpdateRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@ContentView(R.layout.set_usually)
public class SetUsually extends CKBase implements AMapLocationListener, OnCameraChangeListener, OnMarkerClickListener, LocationSource, OnGeocodeSearchListener {

	/**
	 * MAP_LEVEL_2 is the zoom used for every point-centered camera move and for the one-time zoom
	 * after the first camera stop.
	 */
	public static final int MAP_LEVEL_1 = 16;
	public static final int MAP_LEVEL_2 = 17;
	
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	// 定位Button
	@ViewInject(R.id.vip_map_loc_bt)
	ImageView vip_map_loc_bt;
	/**
	 * Opens SearchPosition; the picked point comes back through onActivityResult.
	 */
	@ViewInject(R.id.to_search_rl)
	RelativeLayout to_search_rl;

	// 下面的地址
	@ViewInject(R.id.map_loc_addr_ll)
	RelativeLayout map_loc_addr_ll;
	/**
	 * Hidden in initMap and shown only after the first location fix has centered the map.
	 */
	@ViewInject(R.id.main_center_loc_rl_v2)
	RelativeLayout main_center_loc_rl_v2;
	@ViewInject(R.id.map)
	MapView mapView;
	@ViewInject(R.id.position_tv)
	TextView position_tv;
	/**
	 * Made visible on every camera change.
	 */
	@ViewInject(R.id.layout_center_img)
	ImageView layout_center_img;

	/**
	 * Save button: grayed and unclickable while the camera moves or a searched point loads, and
	 * re-enabled only by a successful reverse geocode.
	 */
	@ViewInject(R.id.set_vip_position_bt)
	TextView set_vip_position_bt;
	
	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	// 记录用户最后一次操作地址的记录，如果是FALSE那么从地图中获取
	// 如果从搜索结果获取的地址,那么可以锁定这个地址为最后一次操作地址
	private boolean mLockUserAddressRecord = false;
	/**
	 * Latest fix; locationMyPosition does nothing until the first one arrives.
	 */
	private AMapLocation amapLocation;
	private GeocodeSearch geocoderSearch;
	/**
	 * Drawn polygons keyed by service-area guid.
	 */
	private Map<String, Polygon> mapPolygon = new HashMap<String, Polygon>();
	/**
	 * Address category taken from the intent; after a save, 0 updates the "other" list, 1 the home
	 * list and 2 the company list in the cache.
	 */
	int type = 0;
	boolean isAddAddr = true;			// 是否是新添加的常用地址
	boolean isNeedShowPoly = false;		// 是否需要地图上显示
	/**
	 * True from onCameraChange until onCameraChangeFinish; the debounced area request is skipped
	 * if it is true when the wait ends.
	 */
	boolean ischangeing = false;
	/**
	 * The debounce waits delayCount sleeps of delayTime ms, so at least 7 × 100 = 700 ms after the
	 * last camera stop.
	 */
	long delayTime = 100;
	/**
	 * True while no debounce thread is running; the thread clears it at start and sets it again
	 * after posting its request.
	 */
	boolean isNeedChange = true;
	int delayCount = 7;
	/**
	 * Set by camera stops that arrive while a debounce thread waits, making that thread restart
	 * its count.
	 */
	boolean need_iback = false;
	
	/**
	 * Ensures the first-fix centering in onLocationChanged happens once.
	 */
	private boolean isadd = false;
	/**
	 * Ensures the zoom to MAP_LEVEL_2 in onCameraChangeFinish happens once.
	 */
	private boolean isZoomed = false;
	private List<LatLng> listLatLng;
	
	/**
	 * Name sent on save: from the intent when editing, from a search result, or from the latest
	 * reverse geocode.
	 */
	String addressName;

	/**
	 * Camera target at the last stop, used for the save request and the area request; null until
	 * the first camera stop.
	 */
	LatLng orderLatLng;
	/**
	 * Address passed in the "addr" extra; stays null when no such extra exists.
	 */
	FrequentAddress frequent;	
	
	/**
	 * Group pins keyed by marker id; onMarkerClick only reacts to markers found here.
	 */
	Map<String, Marker> markerIds = new HashMap<String, Marker>();
	
	/**
	 * Areas already drawn as polygons, used by addPolyGon to skip repeats.
	 */
	ArrayList<ServerPoints> servicePoints = new ArrayList<ServerPoints>();
	/**
	 * Areas already drawn as group pins, used by addMarkers to skip repeats.
	 */
	ArrayList<ServerPoints> servicePointsMarker = new ArrayList<ServerPoints>();
	ArrayList<Marker> arrMarkers = new ArrayList<Marker>();
	ArrayList<MarkerOptions> arrMarkerOption = new ArrayList<MarkerOptions>();
	/**
	 * Status labels placed at polygon centers; they are not in markerIds.
	 */
	ArrayList<Marker> arrMarker_price = new ArrayList<Marker>();
	ArrayList<Polygon> arrPoly = new ArrayList<Polygon>();
	
	/**
	 * Guid of the last clicked group pin; the next polygon reply zooms to the area with this guid
	 * and then resets it.
	 */
	String lastClickGuid = "";
	
	
	/**
	 * Filters out areas whose guid is already in servicePointsMarker, records the rest, then adds
	 * a pin for each whose cover range gives a point. For example, with {A} already shown and list
	 * {A, B}, only B is recorded and pinned. An area whose point is null is recorded but gets no
	 * pin.
	 */
	final void addMarkers(ArrayList<ServerPoints> list) {		
		if (list==null || list.size()==0)
			return;
		
		if ( list != null ) {
			// 去除重复的点
			ArrayList<ServerPoints> list_nonRepeat = new ArrayList<ServerPoints>();
			// Filters a copy so the outer loop can keep walking the unchanged input list.
			list_nonRepeat.addAll(list);
			for (int i=0; i<list.size(); i++) {
				ServerPoints p = list.get(i);
				for (int j=0; j<servicePointsMarker.size(); j++) {
					ServerPoints ps = servicePointsMarker.get(j);
					if (p.getGuid().equals(ps.getGuid())) {
						list_nonRepeat.remove(p);
					}
				}
			}
			servicePointsMarker.addAll(list_nonRepeat);
			list = list_nonRepeat;
			for ( int i=0; i<list.size(); i++) {
				// Points are parsed from the cover range string by XLUtils; a null result means no
				// pin for that area.
				LatLng p = XLUtils.getCoverPoint(list.get(i).getCoverRange());
				if (p != null) {
					MarkerOptions o = new MarkerOptions();
					o.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end));
					// Bottom-center anchor puts the pin tip on the point.
					o.anchor(0.5f, 1.0f);
					o.setFlat(false);	
					// The title carries the guid, which onMarkerClick copies into lastClickGuid.
					o.title(list.get(i).getGuid());
					o.position(p);
					arrMarkerOption.add(o);
					Marker m = aMap.addMarker(o);
					// Registering the id lets onMarkerClick recognise this pin.
					markerIds.put(m.getId(), m);
					arrMarkers.add(m);
				}
			}
		}
		
	}
	
	/**
	 * Removes all group pins and forgets their guids so a later reply can draw them again; callers
	 * clear markerIds separately.
	 */
	public void clearGroupMarkers() {
		servicePointsMarker.clear();
		if ( arrMarkers != null ) {
			for (Marker m : arrMarkers) {
				m.remove();
			}
			arrMarkers.clear();
		}
	}
	
	/**
	 * Removes every polygon and status label and forgets their guids, so the same areas can be
	 * redrawn from the next reply.
	 */
	public void clearPolyAndMarker() {
		servicePoints.clear();
		if ( arrMarker_price != null ) {
			for (Marker m : arrMarker_price) {
				m.remove();
			}
			arrMarker_price.clear();
		}
		
		mapPolygon.clear();
		for (Polygon poly : arrPoly) {
			poly.remove();
		}
		arrPoly.clear();
	}
	
	/**
	 * Filters out areas already in servicePoints, then for each new area parses its cover range
	 * into vertices and draws a filled polygon. The fill marks adjusted areas first, then monthly
	 * ones, then normal ones. Only adjusted or monthly areas also get a text label at the vertex
	 * average.
	 */
	final void addPolyGon(ArrayList<ServerPoints> list)
	{
		if ( list==null || list.size()==0 )
			return;
		
		if ( list != null ) {
			// 去除重复的点
			ArrayList<ServerPoints> list_nonRepeat = new ArrayList<ServerPoints>();
			list_nonRepeat.addAll(list);
			for (int i=0; i<list.size(); i++) {
				ServerPoints p = list.get(i);
				for (int j=0; j<servicePoints.size(); j++) {
					ServerPoints ps = servicePoints.get(j);
					if (p.getGuid().equals(ps.getGuid())) {
						list_nonRepeat.remove(p);
					}
				}
			}
			servicePoints.addAll(list_nonRepeat);
			list = list_nonRepeat;
			for ( int i=0; i<list.size(); i++) {
				String guid = list.get(i).getGuid();
				List<LatLng> latList = XLUtils.getCoverRangeList(list.get(i).getCoverRange());
				if ((latList == null) || (latList.size() == 0))
				{
					// An area with no parsable cover range is skipped. Later areas in this call
					// are still drawn.
					continue;
				}

				// The label position is the plain average of the vertices: (0,0),(0,2),(2,2),(2,0)
				// gives (1,1).
				double latSum = 0, lonSum = 0;
				
				PolygonOptions o = new PolygonOptions();
				for (int j = 0; j < latList.size(); j++)
				{
					o.add(latList.get(j));
					latSum += latList.get(j).latitude;
					lonSum += latList.get(j).longitude;
				}
				
				if (list.get(i).getAdjust())
				{
					o.fillColor(getResources().getColor(R.color.poly_price_changed));
				}
				else if (list.get(i).getMonthly())
				{
					o.fillColor(getResources().getColor(R.color.poly_price_monthly));
				}
				else
				{
					o.fillColor(getResources().getColor(R.color.poly_price_normal));
				}
				
				// Zero stroke leaves only the fill visible.
				o.strokeWidth(0);
				o.visible(true);
				Polygon poly = aMap.addPolygon(o);
				arrPoly.add(poly);
				// Keys are the area guid, so an area seen again maps to its newest polygon.
				mapPolygon.put(guid+"", poly);
				
				//获取所有点的平均值，显示mark;
				MarkerOptions mo = new MarkerOptions();
				
				// The TextView is turned into a bitmap by fromView, so its text and colors must be
				// set before that call.
				TextView textview = new TextView(this);
				boolean showMarker = false;
				textview.setBackgroundResource(R.drawable.custom_info_bubble_special);
				textview.setTextSize(12);
				if (list.get(i).getAdjust())
				{
					showMarker = true;
					textview.setTextColor(getResources().getColor(R.color.poly_price_text_changed));
					textview.setText("已调整");
				}				
				else if (list.get(i).getMonthly())
				{
					showMarker = true;
					textview.setTextColor(getResources().getColor(R.color.poly_price_text_monthly));
					textview.setText("已包月");
				}
				else
				{
					textview.setText("");
				}

				mo.icon(BitmapDescriptorFactory.fromView(textview));
				mo.anchor(0.5f, 0.5f);
				mo.setFlat(false);
				
				mo.title(guid);
				mo.position(new LatLng(latSum / latList.size(), lonSum / latList.size()));
				
				// Normal areas get no label; their empty TextView is built but never added.
				if (showMarker)
				{
					Marker m_price = aMap.addMarker(mo);
					arrMarker_price.add(m_price);
				}
			}
		}
	}
	
	/**
	 * Called by the map once setMyLocationEnabled(true) runs in initMap. It creates the location
	 * manager only once and asks for network fixes every 2000 ms or 10 m, with GPS enabled.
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
	 * Stops updates and drops the manager so a later activate can create a new one.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before ViewUtils.inject, which sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// The MapView must get onCreate before getMap and any other map call.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// initData runs first because initMap reads isAddAddr to pick the title.
		initData();
		initMap();
		super.onCreate_Activity(savedInstanceState);

	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onResume() {
		// Each lifecycle step is forwarded to the MapView, as the map SDK requires.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map view is destroyed.
		deactivate();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	void Init() {
		
	}

	@OnClick({ R.id.vip_map_loc_bt, R.id.to_search_rl, R.id.main_top_left, R.id.set_vip_position_bt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_vip_position_bt:
			// Saving needs a stored token; without one the login screen opens instead.
			String userToken = SPFUtils.init(this).getString("token");
			if (StringUtils.isNullOrEmpty(userToken)) {
				toActivity(new Intent(this, Login.class));
			} else {
				doSaveVipAddr();
			}
			break;
		case R.id.to_search_rl:
			// onActivityResult checks the result code 9005, not this request code.
			startActivityForResult(new Intent(this, SearchPosition.class), 9005);
			break;
		case R.id.vip_map_loc_bt:
			locationMyPosition();
			break;
		case R.id.main_top_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Posts the token, center, city, and the half-view extents in km from onCameraChangeFinish.
	 * The reply's group flag chooses pins or polygons, and each mode clears the other's drawings
	 * first.
	 */
	public void getFreAddrServerArea(double lat, double lng){
		String userToken = SPFUtils.init(this).getString("token");
		FreAddrServerAreaRequest ap = new FreAddrServerAreaRequest().setToken(userToken).setLat(lat).setLng(lng)
				.setMinDistance(minDistance).setMaxDistance(maxDistance).setCity(CarKeyApplication.getUserloc_city());
		ap.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));
		
		HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(), ap.buildRequestParams(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				toast(R.string.network_error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				LogUtils.e(resp.result);
				// Also closes any progress dialog still showing, such as the locating one from
				// initData.
				XLUtils.CPDClose();
				FreqAddrServerPointsRet p = (FreqAddrServerPointsRet)JsonUtil.fromJson(resp.result, FreqAddrServerPointsRet.class);
				if (ApiChecker.checkIsOk(p)) {
					FreqAddrServerPoints ps = (FreqAddrServerPoints) p.getData();
					if ((ps != null) && (ps.getServiceArea() != null) && (ps.getServiceArea().size() > 0)) {
						if (ps.getGroup()) {
							clearPolyAndMarker();
							addMarkers(ps.getServiceArea());
						} else {
							clearGroupMarkers();
							// Polygon mode drops pin ids so clicks on old pins are ignored.
							markerIds.clear();
							addPolyGon(ps.getServiceArea());
							//缩放到点
							for( ServerPoints point : ps.getServiceArea()){
								// Zooms to the polygon matching the clicked pin, then clears the
								// guid so this happens once.
								if( lastClickGuid!=null && !lastClickGuid.equals("") && point.getGuid().equals(lastClickGuid)) {
									List<LatLng> pointlatLng = XLUtils.getCoverRangeList(point.getCoverRange());
									locPolygon(pointlatLng);
								}
							}
							lastClickGuid ="";
						}
					}
				} else {
					// Shows the server message, or a fixed text if reading it throws; a null reply
					// shows nothing.
					if (p != null) {
						try{
							toast(p.getMsg());
						}catch (Exception e) {
							toast("获取失败");
						}
					}
				}
			}
		});
	}

	// 缩放地图并显示
	public void locPolygon(List<LatLng> list) {
		// Fits the camera to all given points with 100 px padding over 1000 ms.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for(int i=0;i<list.size();i++){
			builder.include( list.get(i));
		}
		LatLngBounds bounds = builder.build();
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
		aMap.animateCamera(cu, 1000, null);
	}

	// 显示自定义常用地址的位置
	public void locPosition(double lat, double lng) {
		// Centers on the point at MAP_LEVEL_2; the resulting camera stop triggers the geocode and
		// the area request.
		LatLng latlng = new LatLng(lat, lng);
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlng, MAP_LEVEL_2);
		aMap.animateCamera(cu, 1000, null);
	}

	/**
	 * Pushes the last fix to the location layer again and centers on it.
	 */
	public void locationMyPosition() {
		if (aMap != null && amapLocation !=null) {
			if (mListener != null) {
				mListener.onLocationChanged(amapLocation);
			}
			LatLng latlng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlng, MAP_LEVEL_2);
			aMap.animateCamera(cu, 1000, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result from the search screen. Locking the name stops the next reverse geocode from
		// replacing the chosen name.
		if (resultCode == 9005) {
			double lat = data.getDoubleExtra("lat", 0);
			double lng = data.getDoubleExtra("lng", 0);
			addressName = data.getStringExtra("add_name");
			mLockUserAddressRecord = true;
			refresh(lat, lng);
		}
		// Result code 9004 closes this screen as well.
		if(resultCode == 9004)
		{
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Disables saving until the reverse geocode for the new center succeeds.
	 */
	public void refresh(double lat, double lng) {
		set_vip_position_bt.setClickable(false);
		set_vip_position_bt.setBackgroundResource(R.drawable.bt_gray);
		locPosition(lat, lng);
	}
	
	@SuppressWarnings("deprecation")
	private void initMap() {
		main_top_left.setImageResource(R.drawable.back);
		set_vip_position_bt.setClickable(false);
		set_vip_position_bt.setBackgroundResource(R.drawable.bt_gray);
		if (isAddAddr) {
			main_top_mid.setText(R.string.title_add_addr);
		} else {
			main_top_mid.setText(R.string.title_modify_addr);
		}
		// Together with setMyLocationEnabled(true), this makes the map call activate.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位一次
		aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
		
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		MyLocationStyle location_style = new MyLocationStyle();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		location_style.myLocationIcon(BitmapDescriptorFactory.fromView(layoutInflater.inflate(R.layout.position_center_map, null)));// 设置小蓝点的图标
		location_style.anchor(0.5f, 0.5f);
		location_style.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		// Alpha 0 makes the accuracy circle invisible.
		location_style.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
		location_style.strokeWidth(0);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(location_style);
		aMap.setOnMarkerClickListener(this);
		// The center marker stays hidden until the first fix.
		main_center_loc_rl_v2.setVisibility(View.GONE);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (mListener != null && location != null) {
			amapLocation = location;
			mListener.onLocationChanged(location);// 显示系统小蓝点
			if (!isadd) {
				XLUtils.CPDClose();
				
				if (isAddAddr) {
					if ( isNeedShowPoly ) {
						locPolygon(listLatLng);
					} else {
						locationMyPosition();
					}
				} else { // 编辑常用地址
					// Reached only when initData found an address with a guid, so frequent is set
					// here.
					locPosition(frequent.getLat(), frequent.getLng());
				}
				main_center_loc_rl_v2.setVisibility(View.VISIBLE);
				isadd = true;
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		map_loc_addr_ll.setVisibility(View.VISIBLE);
		layout_center_img.setVisibility(View.VISIBLE);
		position_tv.setText("正在查询,请稍候...");
		set_vip_position_bt.setClickable(false);
		set_vip_position_bt.setBackgroundResource(R.drawable.bt_gray);
		ischangeing = true;
	}

	private double maxDistance;
	private double minDistance;
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		orderLatLng = aMap.getCameraPosition().target;
		float meters = aMap.getScalePerPixel();// 每个p 多少米
		int height = mapView.getHeight() / 2; // 高度
		int width = mapView.getWidth() / 2; // 宽
		// At 2 m per pixel on a 1080 × 1920 view, half height is 960 px = 1.92 km and half width
		// is 540 px = 1.08 km, so max is 1.92 and min is 1.08.
		double testny = meters * height / 1000.0F * 1.0D;// 高的千米/km
		double testnx = meters * width / 1000.0F * 1.0D;// 宽的千米/km
		if (testny >= testnx) {
			maxDistance = testny;// km
			minDistance = testnx;
		} else {
			maxDistance = testnx;// km
			minDistance = testny;
		}
		ischangeing = false;
		// The first camera finish zooms once. The initial move on the first fix is left to
		// onLocationChanged.
		if (!isZoomed) {
			isZoomed = true;
			CameraUpdate cu = CameraUpdateFactory.zoomTo( MAP_LEVEL_2);
			aMap.animateCamera(cu, 1000, null);
		}

		// 拖动地图获取附近点
		LatLonPoint latLonPoint = new LatLonPoint(orderLatLng.latitude, orderLatLng.longitude);
		// Reverse geocode with a 10 m radius; the result arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		// -----控制不要太快速拖动-------
		if (isNeedChange) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					isNeedChange = false;
					for (int i = 0; i < delayCount; i++) {
						try {
							if( need_iback){
								// Resetting i makes the current sleep the first of seven new ones.
								i=0;
								need_iback = false;
							}
							Thread.sleep(delayTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The request is posted to the UI thread, where the map and callbacks run.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!ischangeing) {
								getFreAddrServerArea(orderLatLng.latitude, orderLatLng.longitude);
							}
						}
					});
					isNeedChange = true;
				}
			}).start();
		} else {
			need_iback = true;
		}
	}
	

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		map_loc_addr_ll.setVisibility(View.VISIBLE);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				if (!mLockUserAddressRecord) {
					if (result.getRegeocodeAddress().getPois() != null && !result.getRegeocodeAddress().getPois().isEmpty()) {
						addressName = result.getRegeocodeAddress().getPois().get(0).toString();
					} else {
						addressName = "" + result.getRegeocodeAddress().getFormatAddress();
					}
				}
				// The lock covers a single reverse geocode: the one after a search pick, or the
				// first one when editing.
				mLockUserAddressRecord = false;
				set_vip_position_bt.setClickable(true);
				set_vip_position_bt.setBackgroundResource(R.drawable.bt_redish);
				map_loc_addr_ll.setVisibility(View.VISIBLE);
				position_tv.setText(XLUtils.getShortStr(addressName));
			} else {
				position_tv.setText(R.string.position_no_find);
			}
		} else {
			position_tv.setText(R.string.network_error);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocoderesult, int rCode) {
	}

	@Override
	public boolean onMarkerClick(Marker m) {
		for (Entry<String, Marker> entry : markerIds.entrySet()) {
			if( m.getId().equals(entry.getKey())){
				lastClickGuid = m.getTitle();
				locPosition(entry.getValue().getPosition().latitude, entry.getValue().getPosition().longitude);
			}
		}
		return true;
	}

	/**
	 * These four callbacks have the android LocationListener signatures and do nothing here.
	 */
	public void onLocationChanged(Location location) {
		
	}

	public void onProviderDisabled(String provider) {
		
	}

	public void onProviderEnabled(String provider) {
		
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * An "addr" extra with a non-empty guid means edit mode, keeping its name and locking it.
	 * Otherwise the screen is in add mode and shows a locating dialog, which the first fix closes.
	 */
	public void initData(){
		if (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().get("addr") != null){
			frequent = (FrequentAddress)getIntent().getExtras().get("addr");
			type = frequent.getType();
			if (!StringUtils.isNullOrEmpty(frequent.getGuid())){
				isAddAddr = false;
				addressName= frequent.getAddress();
				mLockUserAddressRecord = true;
			}
			else {
				isAddAddr = true;
			}	
			
			if (isAddAddr)
			{
				XLUtils.CPDShow(SetUsually.this, "正在定位");	
			}
		} 
		else {
			XLUtils.CPDShow(SetUsually.this, "正在定位");			
			isAddAddr = true;
		}
	}
	
	public void doSaveVipAddr() {
		
		BaseApiRequest vipApi = null;
		String userToken = SPFUtils.init(this).getString("token");
		// Add is chosen when in add mode or when the address has no guid; otherwise the update
		// request carries that guid. Both send orderLatLng and addressName.
		if (isAddAddr || StringUtils.isNullOrEmpty(frequent.getGuid())){// 添加常用地址
			vipApi = new FreqAddRequest().setToken(userToken)
					.setLat(orderLatLng.latitude).setLng(orderLatLng.longitude)
					.setAddress(addressName).setType(type);
			vipApi.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));
		} else { // 修改常用地址
			vipApi = new FreqAddUpdateRequest().setToken(userToken)
					.setGuid(frequent.getGuid())
					.setLat(orderLatLng.latitude).setLng(orderLatLng.longitude)
					.setAddress(addressName).setType(type);
			vipApi.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));
		}
		// The dialog is shown here and again in onStart.
		XLUtils.CPDShow(SetUsually.this, "正在提交");		
		HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(), vipApi.buildRequestParams(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast(R.string.network_error);
				XLUtils.CPDClose();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				XLUtils.CPDShow(SetUsually.this, "正在提交");	
			}
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				XLUtils.CPDClose();
				FreqAddRet ret = JsonUtil.fromJson(resp.result, FreqAddRet.class);
				if (ApiChecker.checkIsOk(ret, false)) {
					
					// On an add, the returned address gets the local name, coordinates and type,
					// and is inserted at the head of the matching cached list, which is created if
					// absent. The screen closes only when the reply has data.
					if (isAddAddr)
					{
						toast("新增常用地址成功");
						if (ret.getData() != null)
						{
							FrequentAddress data = (FrequentAddress) ret.getData();
							data.setAddress(addressName);
							data.setLat(orderLatLng.latitude);
							data.setLng(orderLatLng.longitude);
							data.setType(type);
							UserInfo info = (UserInfo) SPFUtils.readOAuth("user_info", SetUsually.this);
							if (info != null && info.getFrequentAddress() != null)
							{
								AllFrequentAddress afa = info.getFrequentAddress();
								if (type == 0)
								{
									if (afa.getOther() != null)
									{
										afa.getOther().add(0, data);
									}
									else
									{
										List<FrequentAddress> other = new ArrayList<FrequentAddress>();
										other.add(0, data);
										afa.setOther(other);
									}
								}
								if (type == 1)
								{
									if (afa.getHome() != null)
									{
										afa.getHome().add(0, data);
									}
									else
									{
										List<FrequentAddress> other = new ArrayList<FrequentAddress>();
										other.add(0, data);
										afa.setHome(other);
									}
								}
								if (type == 2)
								{
									if (afa.getCompany() != null)
									{
										afa.getCompany().add(0, data);
									}
									else
									{
										List<FrequentAddress> other = new ArrayList<FrequentAddress>();
										other.add(0, data);
										afa.setCompany(other);
									}
								}	
								info.setFrequentAddress(afa);
								SPFUtils.saveOAuth("user_info", info, SetUsually.this);
							}
							
							finish();
						}
							
					}
					else
					{
						UserInfo info = (UserInfo) SPFUtils.readOAuth("user_info", SetUsually.this);
						if ((info != null) && (info.getFrequentAddress() != null))
						{
							AllFrequentAddress afa = info.getFrequentAddress();
							// On an edit, type 0 updates every cached entry with the same guid,
							// while types 1 and 2 update the first entry of the home or company
							// list.
							if (type == 0)
							{
								if (afa.getOther() != null)
								{
									for (int i=0; i<afa.getOther().size(); i++)
									{
										if (afa.getOther().get(i).getGuid().equals(frequent.getGuid()))
										{
											afa.getOther().get(i).setAddress(addressName);
											afa.getOther().get(i).setLat(orderLatLng.latitude);
											afa.getOther().get(i).setLng(orderLatLng.longitude);
										}
									}
								}
							}
							if (type == 1)
							{
								if (afa.getHome() != null)
								{
									afa.getHome().get(0).setAddress(addressName);
									afa.getHome().get(0).setLat(orderLatLng.latitude);
									afa.getHome().get(0).setLng(orderLatLng.longitude);
								}
							}
							if (type == 2)
							{
								if (afa.getCompany() != null)
								{
									afa.getCompany().get(0).setAddress(addressName);
									afa.getCompany().get(0).setLat(orderLatLng.latitude);
									afa.getCompany().get(0).setLng(orderLatLng.longitude);
								}
							}
							info.setFrequentAddress(afa);
							SPFUtils.saveOAuth("user_info", info, SetUsually.this);
						}
						
						finish();
						toast("修改常用地址成功");
					}
				} else {
					// Shows the server message, or a fixed text if reading it throws; a null reply
					// shows nothing.
					if (ret != null) {
						try {
							toast(ret.getMsg());
						} catch (Exception e) {
							toast("获取失败");
						}
					}
				}
			}
		});
	}
}
