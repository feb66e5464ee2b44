/*
 * Shows one service point's coverage area as a filled polygon on an AMap map, with a vertical list
 * of service packages below it. onCreate injects the views, Init reads the ServerPoints extra and
 * sets the title, initMap creates the map and registers this class as its load listener, and
 * initServiceAreaPackages builds the list. Only when the map reports it has loaded does
 * initViewData draw the polygon, fit the camera and fill the adapter. The MapView gets its
 * lifecycle and saved-state calls forwarded from the matching activity callbacks.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.business.entity.ServiceAreaPackages;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.adapter.ServiceAreaAdapter;
import com.jy.carkeyuser.ui.view.DividerItemDecoration;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_service_area)
public class ServiceAreaActivity extends CKBase implements OnMapLoadedListener, ServiceAreaAdapter.OnButtonItemClickListener{

	/**
	 * Taken from the launching intent and null when that intent carried no such extra, so every
	 * use checks it first.
	 */
	private ServerPoints serverPoints;
	@ViewInject(R.id.main_top_left) private ImageView main_top_left;// 子标题：左边按钮
	@ViewInject(R.id.main_top_mid) private TextView main_top_mid;// 子标题：中间文字
	@ViewInject(R.id.service_area_mapview) private MapView service_area_mapview;
	@ViewInject(R.id.service_area_llt) private LinearLayout service_area_llt;
	
	/**
	 * Null until initMap runs; initViewData uses it only from onMapLoaded, which comes after.
	 */
	private AMap aMap;
	private ServiceAreaAdapter serviceAreaAdapter;

	@Override
	void Init() {
		// With no extra under this key the result is null, and the title then keeps whatever text
		// the layout gives it.
		serverPoints = (ServerPoints) getIntent().getSerializableExtra("SERVERPOINTS");
		main_top_left.setImageResource(R.drawable.icon_back_btn);
		if(serverPoints != null){
			String positionName = serverPoints.getName();
			if(!TextUtils.isEmpty(positionName)){
				main_top_mid.setText(positionName);
			}
		}
	}
	
	private void initMap(Bundle savedInstanceState){
		// The MapView must get the saved bundle before getMap, pairing with the forwarding in
		// onSaveInstanceState.
		service_area_mapview.onCreate(savedInstanceState);
		aMap = service_area_mapview.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		
		// Drawing waits for this callback so the polygon and the bounds-based camera move run on a
		// ready map.
		aMap.setOnMapLoadedListener(this);
	}
	
	private void initServiceAreaPackages(){
		// The list is built in code and appended to the container rather than declared in the
		// layout.
		RecyclerView recyclerView = new RecyclerView(ServiceAreaActivity.this);
		service_area_llt.addView(recyclerView);
        recyclerView.setHasFixedSize(true);
        
        serviceAreaAdapter = new ServiceAreaAdapter(this);
  		recyclerView.setAdapter(serviceAreaAdapter);
  		serviceAreaAdapter.setOnButtonItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(Color.GRAY, 1));
	}
	
	public void getServerInfo(){
		
	}
	
	/**
	 * Fills the adapter with three fixed packages whose names, prices, time windows and flags are
	 * set here; the first sets the most flags, the others only a few.
	 */
	private void initTestData(){
		ArrayList<ServiceAreaPackages> ServiceAreaPackagesList = new ArrayList<ServiceAreaPackages>();
		ServiceAreaPackages serviceAreaPackages1 = new ServiceAreaPackages();
		serviceAreaPackages1.setName("全天任性套餐");
		serviceAreaPackages1.setPrice(300);
		serviceAreaPackages1.setShowTime("00:00-24:00 (周一至周日)");
		serviceAreaPackages1.setRefund(true);
		serviceAreaPackages1.setBuy(true);
		serviceAreaPackages1.setCanbuy(true);
		serviceAreaPackages1.setRenewals(true);
		
		ServiceAreaPackages serviceAreaPackages2 = new ServiceAreaPackages();
		serviceAreaPackages2.setName("工作日套餐");
		serviceAreaPackages2.setPrice(200);
		serviceAreaPackages2.setShowTime("08:00-17:00 (周一至周五)");
		serviceAreaPackages2.setCanbuy(true);
		
		ServiceAreaPackages serviceAreaPackages3 = new ServiceAreaPackages();
		serviceAreaPackages3.setName("休息时套餐");
		serviceAreaPackages3.setPrice(100);
		serviceAreaPackages3.setShowTime("19:00-07:00 (周一至周五)\n00:00-24:00 (周末及法定节假日)");
		serviceAreaPackages3.setCanbuy(true);
		serviceAreaPackages3.setReamin(true);
		
		ServiceAreaPackagesList.add(serviceAreaPackages1);
		ServiceAreaPackagesList.add(serviceAreaPackages2);
		ServiceAreaPackagesList.add(serviceAreaPackages3);
		
		// Replaces the adapter's list, and the notify call then redraws every row.
		serviceAreaAdapter.setServiceAreaPackages(ServiceAreaPackagesList);
		serviceAreaAdapter.notifyDataSetChanged();
	}
	
	private void initViewData(){
		// Stays null without serverPoints, which skips the polygon and camera move but still fills
		// the list.
		List<LatLng> latLngList = null;
		if(serverPoints != null){
			latLngList = XLUtils.getCoverRangeList(serverPoints.getCoverRange());
		}
		
        //创建一个 LatLngBoundsBuilder
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if(latLngList != null && latLngList.size() > 0){
			PolygonOptions polygonOptions = new PolygonOptions();
			for (int i = 0; i < latLngList.size(); i++) {
				polygonOptions.add(latLngList.get(i));
				// Each vertex also widens the bounds, so the camera later frames the whole
				// polygon.
				builder.include(latLngList.get(i));
			}

			polygonOptions.fillColor(getResources().getColor(R.color.service_area_color));
			// A zero stroke draws the area as fill only, with no outline.
			polygonOptions.strokeWidth(0);
			polygonOptions.visible(true);
			aMap.addPolygon(polygonOptions);
	      
			// Bounds padded by 100 pixels on each side, then animated over 1000 ms with no
			// completion callback.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
			aMap.animateCamera(cu, 1000, null);
		}
		
		// Runs whether or not any polygon was drawn.
		initTestData();
	}
	
	@OnClick({ R.id.main_top_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:// 返回按钮
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 9004 from a screen started here closes this one as well, while super
		// still receives the result.
		if (resultCode == 9004) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate_Activity(savedInstanceState);
		// Must run before ViewUtils.inject sets the content view, since window features have to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Init and initMap need the injected views, and the adapter must exist before the map load
		// triggers initViewData.
		Init();
		initMap(savedInstanceState);
		initServiceAreaPackages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		service_area_mapview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		service_area_mapview.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		service_area_mapview.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Map state goes into the bundle before super saves the rest, so initMap can restore it on
		// the next onCreate.
		service_area_mapview.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onMapLoaded() {
		initViewData();
	}

	@Override
	public void onButtonItemClick(View view, int viewType, int position) {
		// Types 2 and 3 both call getServerInfo, type 1 does nothing, and any other value is
		// ignored.
		switch (viewType) {
		case 1:
			break;
		case 2:
			getServerInfo();
			break;
		case 3:
			getServerInfo();
			break;
		}
	}
}
