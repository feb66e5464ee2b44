/*
 * Map screen showing one monthly service area. onCreate sets up the views by hand, reads a
 * ServerPoints from the "vip_cover" extra and registers itself as the map-loaded listener. Once
 * the map has loaded, onMapLoaded turns the area's cover range into points, and addPolygon draws a
 * filled polygon, fits the camera with locPolygon and places a "已购买" label at the average of the
 * vertices. The resume, pause and destroy callbacks are passed on to the MapView.
 */
package com.jy.carkeyuser.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds.Builder;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 查看包月区域
 */
@ContentView(R.layout.view_vip_arae)
public class ViewVipArae extends CKBase implements OnMapLoadedListener {
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;

	@ViewInject(R.id.map)
	private MapView mapView;

	private ServerPoints serverPoints;
	private AMap aMap;
	private Polygon polygon;

	/**
	 * Left empty because all setup is done in onCreate.
	 */
	@Override
	void Init() {
	}

	@OnClick({ R.id.main_top_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection fills the view fields, so it must come before mapView and the title views are
		// used; the no-title request has to precede it.
		ViewUtils.inject(this);
		// The MapView must receive onCreate with the saved state before getMap is called.
		mapView.onCreate(savedInstanceState);
		main_top_mid.setText("查看包月服务");
		main_top_left.setImageResource(R.drawable.top_back);
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 屏蔽旋转手势
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		// 屏蔽定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);

		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("vip_cover") != null) {
			serverPoints = (ServerPoints) getIntent().getExtras()
					.getSerializable("vip_cover");
			// The default title is replaced by the service area's name.
			main_top_mid.setText(""+serverPoints.getName());
		}

		// The polygon is drawn only after the map has loaded, since fitting the camera to bounds
		// needs a laid-out map.
		aMap.setOnMapLoadedListener(this);
		super.onCreate_Activity(savedInstanceState);
	}

	/**
	 * 往地图上添加多边形
	 */
	public void addPolygon(List<LatLng> coverpoints) {
		// 设置默认范围
		double lagLngBonds[] = { -1000, -1000 };
		// With no points, nothing is drawn and the camera is not moved.
		if (coverpoints == null || coverpoints.size() == 0) {
			return;
		}
		PolygonOptions polygonOptions = new PolygonOptions();
		double totalLatitude = 0;
		double TotalLongitude = 0;
		// One pass adds each vertex and sums the coordinates for the label position.
		for (int i = 0; i < coverpoints.size(); i++) {
			totalLatitude += coverpoints.get(i).latitude;
			TotalLongitude += coverpoints.get(i).longitude;
			polygonOptions.add(coverpoints.get(i));

		}
		polygonOptions.fillColor(this.getResources().getColor(
				R.color.vip_Transparent));
		// A zero stroke width leaves only the fill and draws no outline.
		polygonOptions.strokeWidth(0);
		polygonOptions.visible(true);
		polygon = aMap.addPolygon(polygonOptions);

		locPolygon(coverpoints);

		// 在多边形中心添加标注
		MarkerOptions maker = new MarkerOptions();
		TextView textView = new TextView(this);
		textView.setBackgroundResource(R.drawable.view_vip_bgtxt);
		textView.setTextSize(12);
		textView.setTextColor(this.getResources()
				.getColor(R.color.text_color_2));
		textView.setText("已购买");

		// The styled TextView is rendered into the marker bitmap, and the 0.5/0.5 anchor centres
		// it on the position.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
		maker.icon(bitmap);
		maker.anchor(0.5f, 0.5f);
		maker.setFlat(false);
		maker.title(null);
		// The label sits at the mean of the vertices; for example, a square with corners (0,0),
		// (0,2), (2,2) and (2,0) gets (1,1).
		maker.position(new LatLng((double) totalLatitude / coverpoints.size(),
				(double) TotalLongitude / coverpoints.size()));
		aMap.addMarker(maker);

	}

	/***
	 * 地图自适应放大
	 * 
	 * @param coverpoints
	 */
	public void locPolygon(List<LatLng> coverpoints) {
		Builder builder = new Builder();
		for (int i = 0; i < coverpoints.size(); i++) {
			builder.include(coverpoints.get(i));
		}
		// The bounds contain every vertex and are padded by 100 pixels; the camera moves there in
		// a 1000 ms animation with no callback.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
				builder.build(), 100);
		aMap.animateCamera(cameraUpdate, 1000, null);
	}

	@Override
	public void onMapLoaded() {
		if (serverPoints != null) {
			LogUtils.e("serverPoints.getCoverageRange()=="+serverPoints.getCoverRange());
		}
		if (serverPoints != null && serverPoints.getCoverRange() != null
				) {
			// XLUtils converts the stored cover range into the LatLng list that addPolygon draws.
			addPolygon(XLUtils.getCoverRangeList(serverPoints.getCoverRange()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView's lifecycle calls are made after the activity's own.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
