/*
 * Runs turn-by-turn driving navigation between one start and one end coordinate taken from the
 * launching Intent. onCreate wires the shared AMapNavi engine to this activity and to the speech
 * controller, and onResume refills the two point lists. The engine's callbacks then drive the
 * flow: init success triggers route planning, the int-array route success callback starts GPS
 * navigation, and cancelling from the navigation view finishes the activity. The map view is
 * passed the activity's create, resume, pause and destroy calls, and most other listener callbacks
 * are left empty.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.xunfei.TTSController;

import java.util.ArrayList;
import java.util.List;

public class NaviActivity extends Activity implements AMapNaviListener,
		AMapNaviViewListener {
	/**
	 * Engine from AMapNavi.getInstance in onCreate; it stays null if that call throws
	 * AMapException. Used by onInitNaviSuccess, onCalculateRouteSuccess and onDestroy.
	 */
	private AMapNavi mAMapNavi;
	/**
	 * Speech controller registered as a second navi listener, so it gets the engine's callbacks
	 * alongside this activity; stopped in onPause and destroyed in onDestroy.
	 */
	private TTSController mTtsManager;

	private AMapNaviView mAMapNaviView;
	
	/**
	 * Each list holds exactly one point after onResume, and both are read by calculateDriveRoute
	 * in onInitNaviSuccess.
	 */
	private List<NaviLatLng> mStartList = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mEndList = new ArrayList<NaviLatLng>();
	/**
	 * Intent extra keys for the coordinates, stored as doubles; a missing extra reads as 0, so
	 * that coordinate becomes 0.
	 */
	public static final String START_LAT_KEY = "start_lat_key";
	public static final String START_LNG_KEY = "start_lng_key";
	public static final String END_LAT_KEY = "end_lat_key";
	public static final String END_LNG_KEY = "end_lng_key";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView below, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mTtsManager = TTSController.getInstance(getApplicationContext());// 初始化语音
		mTtsManager.init();
		mTtsManager.startSpeaking();
		try {
			mAMapNavi = AMapNavi.getInstance(getApplicationContext());
			mAMapNavi.addAMapNaviListener(this);
			mAMapNavi.addAMapNaviListener(mTtsManager);
			// Speed used only by emulated navigation; onCalculateRouteSuccess starts NaviType.GPS
			// navigation, which follows the device position instead.
			mAMapNavi.setEmulatorNaviSpeed(150);
		} catch (AMapException e) {
			// The failure is only logged and mAMapNavi stays null.
			e.printStackTrace();
		}

		setContentView(R.layout.activity_navi);
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		// The navigation view needs the saved state here and each later lifecycle call, which
		// onResume, onPause and onDestroy forward.
		mAMapNaviView.onCreate(savedInstanceState);
		mAMapNaviView.setAMapNaviViewListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAMapNaviView.onResume();
		Intent intent = getIntent();
		// Clearing first keeps one point per list when onResume runs again after a pause, instead
		// of appending a second start and end.
		mStartList.clear();
		mEndList.clear();
		// Example: extras start_lat_key 31.2 and start_lng_key 121.5 give NaviLatLng(31.2, 121.5);
		// absent keys give 0 for that coordinate.
		mStartList.add(new NaviLatLng(intent.getDoubleExtra(START_LAT_KEY,0),
				intent.getDoubleExtra(START_LNG_KEY,0)));

		mEndList.add(new NaviLatLng(intent.getDoubleExtra(END_LAT_KEY,0),
				intent.getDoubleExtra(END_LNG_KEY,0)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAMapNaviView.onPause();
		// Speech stops while the activity is not in the foreground.
		mTtsManager.stopSpeaking();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown runs in this order: the view, then navigation is stopped before the engine is
		// destroyed, then the speech controller.
		mAMapNaviView.onDestroy();
		mAMapNavi.stopNavi();
		mAMapNavi.destroy();
		mTtsManager.destroy();
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
		
	}

	@Override
	public void onInitNaviFailure() {
		
	}

	@Override
	public void onInitNaviSuccess() {
		// Route planning reads mStartList and mEndList as they are when this callback fires, so it
		// depends on onResume having filled them. A null waypoint list means no stops in between,
		// and DRIVING_DEFAULT is the default driving strategy.
		mAMapNavi.calculateDriveRoute(mStartList, mEndList, null, PathPlanningStrategy.DRIVING_DEFAULT);
	}

	@Override
	public void onStartNavi(int type) {
		
	}

	@Override
	public void onTrafficStatusUpdate() {
		
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		
	}

	@Override
	public void onEndEmulatorNavi() {
		
	}

	@Override
	public void onArriveDestination() {
		
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {

	}

	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
		// Only this int-array overload starts navigation; the AMapCalcRouteResult overload further
		// down does nothing.
		mAMapNavi.startNavi(NaviType.GPS);
	}

	@Override
	public void onNaviSetting() {
		
	}

	@Override
	public void onNaviCancel() {
		// Cancelling from the navigation view closes the screen, and onDestroy then stops and
		// releases the engine.
		finish();
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {
		
	}

	@Override
	public void onReCalculateRouteForYaw() {
		
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
		
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
		
	}

	@Override
	public void onNaviMapMode(int isLock) {
		
	}

	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo info) {
		
	}

	@Override
	public void onNaviTurnClick() {
		
	}

	@Override
	public void onNextRoadClick() {
		
	}

	@Override
	public void onScanViewButtonClick() {
		
	}

	@Override
	public void onLockMap(boolean locked) {
		
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
		
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
		
	}

	public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
		
	}

	@Override
	public void hideCross() {
		
	}

	@Override
	public void hideLaneInfo() {
		
	}

	@Override
	public void showCross(AMapNaviCross cross) {
		
	}

	@Override
	public void onGetNavigationText(String text) {
		
	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
		
	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo startInfo, AMapNaviCameraInfo endInfo, int status) {
		
	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
		
	}

	@Override
	public void showModeCross(AMapModelCross cross) {
		
	}

	@Override
	public void hideModeCross() {
		
	}

	@Override
	public void showLaneInfo(AMapLaneInfo laneInfo) {
		
	}

	@Override
	public void notifyParallelRoad(int parallelRoadType) {
		
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
		
	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat stat) {
		
	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
		
	}

	@Override
	public void onPlayRing(int type) {
		
	}

	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
		
	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult result) {
		
	}

	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
		
	}

	@Override
	public void onGpsSignalWeak(boolean isWeak) {
		
	}

	@Override
	public void onNaviViewLoaded() {
		
	}

	@Override
	public void onMapTypeChanged(int mapType) {
		
	}

	@Override
	public void onNaviViewShowMode(int showMode) {
		
	}
}
