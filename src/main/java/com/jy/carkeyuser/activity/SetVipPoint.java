/*
 * Lets the user choose a monthly-service drop-off point by panning a map so that its centre falls
 * inside a service-area polygon. onCreate reads the ServerPoints extra and calls initCoverRange,
 * which fetches the area, draws it through addPolygon and centres the camera. Each time the camera
 * stops, onCameraChangeFinish checks the centre against the polygon. A centre inside the area is
 * reverse-geocoded, and onRegeocodeSearched then enables the confirm button; a centre outside
 * makes the camera snap back. On confirm, the point is either handed back to the caller or saved
 * to the server, using the shared lastOrderLatLng and addressName.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.CoverRange;
import com.jy.carkeyuser.entity.ServerPoints;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：SetVipPoint.class
 * 功能：包月点设置
 */
@ContentView(R.layout.activity_set_vip_point)
public class SetVipPoint extends CKBase implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener{
	@ViewInject(R.id.main_loc_infotxt)
	TextView main_loc_infotxt;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.set_vip_position_bt)
	TextView set_vip_position_bt;
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	
	@ViewInject(R.id.map_mapview)
	private MapView mapView;
    private LocationManagerProxy mAMapLocationManager;
    private AMapLocation amapLocation;
    private AMap aMap;
    private boolean isadd = false;
	private GeocodeSearch geocoderSearch;
	/**
	 * Service point id taken from the vip_cover extra; it is sent with both the cover-range
	 * request and the save request.
	 */
	private String guid;
	private CoverRange cRange;
	/**
	 * Overlay for the service area. It stays null until the cover range has loaded and has points,
	 * and while it is null every camera stop counts as outside the area.
	 */
	Polygon polygon;
	@OnClick({ R.id.main_top_left,R.id.set_vip_position_bt })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		// The button is clickable only after a successful reverse geocode, so addressName matches
		// the centre that was last accepted.
		case R.id.set_vip_position_bt://修改交车点
			// When the screen was not opened from the menu, the point goes back to the caller with
			// result code 9003 instead of being saved.
			if(!isFromMenu){
				Intent intent = new Intent();
				intent.putExtra("addr", addressName);
				intent.putExtra("lat", lastOrderLatLng.latitude);
				intent.putExtra("lng", lastOrderLatLng.longitude);
				setResult(9003, intent);
				finish();
			}else{
				doSaveConnectPoint();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Posts lastOrderLatLng, addressName and guid to the server. On code 0 it clears Main.isJump,
	 * sends message 8005 carrying guid to Main.mainHandler and closes; any other code shows the
	 * server message and stays open. A missing token closes the screen without sending anything.
	 */
	public void doSaveConnectPoint() {
		String sid = SPFUtils.init(this).getString("token");
		if(StringUtils.isNullOrEmpty(sid)){
			toast("您未登录");
			finish();
		}else{
			JSONObject json = new JSONObject();
	        String rootUrl = SPFUtils.init(this).getString("root_url");
	        try {
				json.put("action", "user.servicePoint.saveConnectPoint");
				json.put("token", sid);
				json.put("guid", guid);
				json.put("lat", lastOrderLatLng.latitude);
				json.put("lng", lastOrderLatLng.longitude);
				json.put("addr", addressName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        String jsonstr = json.toString();
	        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl, getRPJ2E_token(jsonstr,this), new RequestCallBack<String>() {
	            @Override
	            public void onStart() {
	                super.onStart();
	                XLUtils.CPDShow(SetVipPoint.this, "上传默认交车点");
	            }
	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo) {
	                XLUtils.CPDClose();
	                BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
	                if(be.getCode()==0){
	                	toast("修改包月服务交车点成功");
	                	Main.isJump = false;
		    			Message msg = new Message();
		    			msg.obj=guid;
		    			msg.what = 8005;
		    			Main.mainHandler.sendMessage(msg);
		    			finish();
	                }else{
	                	toast(be.getMsg());
	                }
	            }
	            @Override
	            public void onFailure(HttpException error, String msg) {
	            	toast(R.string.bug_net_work);
	            	XLUtils.CPDClose();
	            }
	        });
		}
	}
	
	/**
	 * Set when the extra "menu" is a non-empty string; onClick uses it to choose between saving
	 * and returning a result.
	 */
	private boolean isFromMenu = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// View injection must run first because mapView is an injected field, and initMap needs
		// aMap. If the extras or vip_cover are missing, the screen closes.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 ViewUtils.inject(this);
		 mapView.onCreate(savedInstanceState);
		 aMap = mapView.getMap();
		 initMap();
		 if(getIntent()!=null&&getIntent().getExtras()!=null){
			 if(getIntent().getExtras().getSerializable("vip_cover")!=null){
				 serverPoints = (ServerPoints)getIntent().getExtras().getSerializable("vip_cover");
				 guid = serverPoints.getGuid();
				 if(!StringUtils.isNullOrEmpty(getIntent().getExtras().getString("menu"))){
					 isFromMenu = true;
				 }
				 initCoverRange(serverPoints.getGuid());
				 main_top_mid.setText(serverPoints.getName());
			 }else{
				 finish();
			 }
		 }else{
			 finish();
		 }
		super.onCreate_Activity(savedInstanceState);
	}
	
	/**
	 * Fetches the area for guid and draws it. If there is no stored connect point, the camera
	 * centres on the average of the vertices. A stored point inside the polygon is centred on
	 * directly. A stored point outside it brings a toast and a fall-back to the vertex average.
	 */
	public void initCoverRange(String guid) {
		String sid = SPFUtils.init(this).getString("token");
		if(StringUtils.isNullOrEmpty(sid)){
			toast("您未登录");
			finish();
		}else{
			String rootUrl = SPFUtils.init(this).getString("root_url");
			JSONObject json = new JSONObject();
	        try {
				json.put("action", "user.servicePoint.getCoverRange");
				json.put("token", sid);
				json.put("guid", guid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        String jsonstr = json.toString();
	        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl, getRPJ2E_token(jsonstr,this), new RequestCallBack<String>() {
	            @Override
	            public void onStart() {
	                super.onStart();
	                XLUtils.CPDShow(SetVipPoint.this, "获取包月点范围");
	            }
	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo) {
	                XLUtils.CPDClose();
	                BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
	                if(be.getCode()==0){
	                	cRange = (CoverRange) XLUtils.JSONToObj(be.getData().toString(), CoverRange.class);
	                	// The mean of the vertices, not the area centroid: vertices (30,120),
	                	// (30,121) and (31,120.5) give (30.333, 120.5).
	                	double[] latlng = addPolygon(XLUtils.getCoverRangeList(cRange.getCoverRange()));
	                	if(cRange.getConnectPoint()==null){
	    					CameraUpdate moveCamra = CameraUpdateFactory.changeLatLng(new LatLng(latlng[0], latlng[1]));
	    					// Zoom is applied before the move, and the same order is used in every
	    					// camera reset in this class.
	    					CameraUpdate camera = CameraUpdateFactory.zoomTo(18);
	    					aMap.moveCamera(camera);
	    					aMap.moveCamera(moveCamra);
	                	}else{
	                		cRange.getConnectPoint().toString();
	                		double lat = cRange.getConnectPoint().getLat();
	                		double lng = cRange.getConnectPoint().getLng();
	                		//判断连接点是否在区域内
	                		if(polygon!=null&&polygon.contains((new LatLng(lat, lng)))){
	                			CameraUpdate moveCamra = CameraUpdateFactory.changeLatLng(new LatLng(lat, lng));
		    					CameraUpdate camera = CameraUpdateFactory.zoomTo(18);
		    					aMap.moveCamera(camera);
		    					aMap.moveCamera(moveCamra);
	                		}else{
	                			toast("你设置的包月服务点超出了包月服务区范围，请重新设置，谢谢～");
	                			CameraUpdate moveCamra = CameraUpdateFactory.changeLatLng(new LatLng(latlng[0], latlng[1]));
		    					CameraUpdate camera = CameraUpdateFactory.zoomTo(18);
		    					aMap.moveCamera(camera);
		    					aMap.moveCamera(moveCamra);
	                		}
	                	}                	
	                }else{
	                	toast(be.getMsg());
	                }
	            }
	            @Override
	            public void onFailure(HttpException error, String msg) {
	            	toast(R.string.bug_net_work);
	            	XLUtils.CPDClose();
	            }
	        });
		}
	}
	/**
	 * Adds the polygon to the map and returns {mean latitude, mean longitude} of the points. For a
	 * null or empty list it returns {-1000,-1000}, draws nothing and leaves polygon unchanged.
	 */
	public double[] addPolygon(List<LatLng> points) {
		double[] latlng = new double[]{-1000,-1000};
		if(points==null||points.size()==0){
			return latlng;
		}
		PolygonOptions po = new PolygonOptions();
		double latlng_plus0 =0;
		double latlng_plus1 =0;
		for(int i=0;i<points.size();i++){
			latlng_plus0+=points.get(i).latitude;
			latlng_plus1+=points.get(i).longitude;
			po.add(points.get(i));
		}
		latlng[0]=latlng_plus0/points.size();
		latlng[1]=latlng_plus1/points.size();
		po.fillColor(getResources().getColor(
				R.color.vip_range_color));
		po.strokeWidth(0);//隐藏边框
		po.visible(true);
		polygon = aMap.addPolygon(po);
		return latlng;
	}
	ServerPoints serverPoints;
	/**
	 * Needs aMap to be set. It disables the zoom, rotate and location-button controls and turns on
	 * a one-shot locate layer. It also registers this activity for camera-stop and geocode
	 * callbacks.
	 */
	public void initMap() {
		main_top_left.setImageResource(R.drawable.icon_back_dark);
    	aMap.getUiSettings().setZoomControlsEnabled(false);//屏蔽缩放的按钮
    	aMap.getUiSettings().setRotateGesturesEnabled(false);//屏蔽旋转
    	 aMap.getUiSettings().setMyLocationButtonEnabled(false);//屏蔽定位按钮
    	aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    	aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); //定位一次，且将视角移动到地图中心点。
    	aMap.setOnCameraChangeListener(this);
    	geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
    }
	
	/**
	 * MapView needs these lifecycle calls forwarded to keep the map rendering and its state.
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
	@Override
	void Init() {
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	/**
	 * Empty until the first successful geocode. Two spaces are appended to the formatted address,
	 * and the result is used both as the returned extra and as the saved addr.
	 */
	private String addressName = "";
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress() + "  ";
				addressName=addressName;
				set_vip_position_bt.setClickable(true);
				set_vip_position_bt.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke);
				main_loc_infotxt.setText(addressName);
			} else {
				main_loc_infotxt.setText("暂无结果");
			}
		} else {
			main_loc_infotxt.setText("网络异常,请稍后重试");
		}
	}
	/**
	 * lastOrderLatLng is the last centre accepted as the drop-off point; orderLatLng is the most
	 * recent camera target.
	 */
	LatLng lastOrderLatLng ,orderLatLng;
	@Override
	public void onCameraChange(CameraPosition arg0) {
		
	}
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		set_vip_position_bt.setClickable(false);
		set_vip_position_bt.setBackgroundResource(R.drawable.shape_dark_gray_bg_dark_gray_stroke);
		main_loc_infotxt.setText("正在查询...");
		orderLatLng = aMap.getCameraPosition().target;//获取中心点
		if(polygon!=null&&polygon.contains(orderLatLng)){
			lastOrderLatLng = orderLatLng;
			LatLonPoint latLonPoint = new LatLonPoint(orderLatLng.latitude, orderLatLng.longitude);
			// Reverse-geocode query with radius 10 in AMap coordinates; the answer arrives
			// asynchronously in onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10F, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
		}else{
			// With no accepted point yet, the current target becomes the snap-back target, so the
			// camera stays put instead of dereferencing null.
			if(lastOrderLatLng==null){
				lastOrderLatLng = aMap.getCameraPosition().target;
			}
			CameraUpdate moveCamra = CameraUpdateFactory.changeLatLng(new LatLng(lastOrderLatLng.latitude, lastOrderLatLng.longitude));
			CameraUpdate camera = CameraUpdateFactory.zoomTo(18);
			aMap.moveCamera(camera);
			aMap.moveCamera(moveCamra);
			toast("请将默认交车点设置在包月服务区范围内");
		}
	}
}
