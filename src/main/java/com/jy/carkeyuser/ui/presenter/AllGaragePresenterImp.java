/*
 * Drives a map screen of garages. When the camera stops, a timer waits, then the map centre is
 * reverse-geocoded for the address bar and posted to fetch nearby garages. Results are filtered to
 * half the screen width and drawn as cached price markers, with one marker kept selected through a
 * static guid and the detail panel. setTopSearchTextListener must run before any callback, since
 * it supplies the context, fragment, map and geocoder the other methods use. A marker's tag is its
 * index in garageModelList, which links taps back to garage data.
 */
package com.jy.carkeyuser.ui.presenter;

import com.jy.carkeyuser.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.ubt.events.UBTEventConfig;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.AllGarageRet;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.http.apirequest.AllGarageRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfo;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.cover.data.PositionData;
import com.jy.carkeyuser.ui.cover.marker.AllGarageMarkerItem;
import com.jy.carkeyuser.ui.fragment.AllGarageFragment;
import com.jy.carkeyuser.ui.imagebrowse.utils.DeviceUtil;
import com.jy.carkeyuser.ui.module.AllGarageModel;
import com.jy.carkeyuser.ui.module.GarageModel;
import com.jy.carkeyuser.ui.viewinter.IAllGarageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllGaragePresenterImp implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,IAllgaragePresenter {
	IAllGarageView iAllGarageView;
	Context context;
	private AllGarageFragment allGarageFragment;
	private GeocodeSearch mGeocodeSearch;
	private boolean showing = true;
	/**
	 * Set by searchGarage so the next camera stop and geocode result leave the search text alone;
	 * the next geocode that has an address resets it.
	 */
	private boolean isFromSearch = false;
	private AMap aMap;
	/**
	 * Static, so the selected garage outlives this presenter instance; null or empty means nothing
	 * is selected.
	 */
	private static String selectedGuid;
	/**
	 * True until the first garage marker is drawn; that marker is auto-selected, and later camera
	 * stops wait 300 ms instead of 1400.
	 */
	private boolean isFirst = true;
	ArrayList<GarageModel> garageModelList;
	/**
	 * Half the screen width in map distance, recomputed on each camera stop and used as the
	 * maximum garage distance kept.
	 */
	long searchWidth;
	private CountDownTimer countDownTimer;
	int period = 0;
	/**
	 * Static: any non-empty value means markers were drawn before, so even a new presenter's first
	 * camera stop waits only 300 ms.
	 */
	private static String hasCache = "";

	public AllGaragePresenterImp(IAllGarageView iAllGarageView){
		this.iAllGarageView = iAllGarageView;
	}

	/**
	 * Reverse-geocodes the point with radius 10 in AMap coordinates, answered asynchronously in
	 * onRegeocodeSearched; the garage fetch below reads the current camera centre, not this
	 * target.
	 */
	final void initLoadGarage(LatLng target) {
		LatLonPoint latLonPoint = new LatLonPoint(target.latitude,target.longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10.0F, GeocodeSearch.AMAP);
		mGeocodeSearch.getFromLocationAsyn(query);
		if (allGarageFragment.isVisible())
			initGarageData();
	}

	/**
	 * Scans the markers now on screen for one titled with the guid; it returns false for an empty
	 * title or when none matches.
	 */
	private boolean isClickedMarkerVisiable(String title){
		boolean isVisiable = false;
		if(!TextUtils.isEmpty(title)) {
			if (aMap.getMapScreenMarkers().size() != 0) {
				for (int i = 0; i < aMap.getMapScreenMarkers().size(); i++) {

					if (title.equals(aMap.getMapScreenMarkers().get(i).getTitle())) {

						isVisiable =  true;
					}
				}
			}
		}
		return isVisiable;
	}

	/**
	 * Looks up the cached marker by guid and uses its tag as an index into garageModelList. A
	 * missing marker, or a stale index such as tag 5 after a reload to 3 garages, does nothing.
	 * Selecting brings the marker to the top, records the guid and shows its detail.
	 */
	private void reloadMarkerIcon(String title,boolean isSelected)  {
		AllGarageMarkerItem myMarker = (AllGarageMarkerItem) CoverCache.getInstance().getCover(title);
		if (myMarker != null) {
			int position = (int) myMarker.getTag();
			if (garageModelList == null || position >= garageModelList.size()) {
				return;
			}
			GarageModel garageModelBean = garageModelList.get(position);
			myMarker.setPrice(garageModelBean.getPrice());
			myMarker.setIsClick(isSelected);
			myMarker.updateCover();
			myMarker.draw();
			if(isSelected){
				myMarker.setToTop();
				selectedGuid = title;
				if (iAllGarageView != null) {
					iAllGarageView.showGarageDetail(garageModelBean);
				}
			}
		}
	}

	/**
	 * Keeps models whose distance is at most range, in order: range 800 keeps 800 and 350 but
	 * drops 801. It returns null, not an empty list, for null or empty input, and callers treat
	 * both as no garages.
	 */
	public ArrayList<GarageModel> getRangeGarageModels(long range, ArrayList<GarageModel> models){
		ArrayList<GarageModel> garageModels=null;
		if(models!=null&&(models.size()!=0)) {
			garageModels=new ArrayList<>();
			for (int i = 0, length = models.size(); i < length; i++) {
				if (models.get(i).getDistance() <= range) {
					garageModels.add(models.get(i));
				}
			}
		}
		return garageModels;
	}
	//进入地图默认定位点车位数据

	public void initGarageData() {
		// Emptying the list before the request means a tap in flight finds no garage for a stale
		// tag.
		if (garageModelList != null && garageModelList.size() > 0)
			garageModelList.clear();
		AllGarageRequest request = new AllGarageRequest();
		RequestKeyInfo info = RequestKeyInfoAccessor.getKeyInfo(context);
		SPFUtils spfUtils = SPFUtils.init(context);
		String token = spfUtils.getString("token");
		// Key info, carrying the token, is attached only when a token is stored.
		if (!TextUtils.isEmpty(token)) {
			info.setToken(token);
			if (info != null) {
				request.setKeyInfo(info);
			}
		}
		request.setLat(aMap.getCameraPosition().target.latitude).setLng(aMap.getCameraPosition().target.longitude);
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getDefaultApiUrl(), request.buildRequestParams(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				iAllGarageView.showErrorToast(context.getResources().getString(R.string.get_garages_failed));
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AllGarageRet ret = JsonUtil.fromJson(responseInfo.result, AllGarageRet.class);

				// The order matters: the list is filtered, the empty state set and markers rebuilt
				// before setOldMarkerDetailVisiable, which reads both the new list and the drawn
				// markers.
				if ( ApiChecker.checkIsOk(ret)) {
					ArrayList<GarageModel> garages = (ArrayList<GarageModel>) ((AllGarageModel) ret.getData()).getGarages();
					garageModelList = getRangeGarageModels(searchWidth,garages);
					if (garageModelList == null || garageModelList.size() == 0) {
						iAllGarageView.showEmptyGarage(true);
					} else {
						iAllGarageView.showEmptyGarage(false);
					}
					initGarageMarkerForData();
					setOldMarkerDetailVisiable();
				} else {
					iAllGarageView.showErrorToast(context.getString(R.string.get_garages_failed));
				}
			}
		});

	}

	//进入地图默认定位点车位数据
	public void initGarageMarkerForData() {
		// Markers are only built while the fragment is visible.
		if (allGarageFragment.isVisible()) {

			ArrayList<String> garageGuids = new ArrayList<>();
			if (garageModelList != null && garageModelList.size() > 0) {
				for (int j = 0; j < garageModelList.size(); j++) {
					GarageModel garage = garageModelList.get(j);
					String garageGuid = garage.getGarageGuid();
					garageGuids.add(garageGuid);
					// Markers are reused from CoverCache by guid, so a garage present in
					// consecutive loads keeps its marker object.
					AllGarageMarkerItem myMaker = (AllGarageMarkerItem) CoverCache.getInstance().getCover(garageGuid);
					if (myMaker == null) {
						myMaker = new AllGarageMarkerItem(context);
						CoverCache.getInstance().putCover(garageGuid, myMaker);
					}
					myMaker.setTitle(garageGuid);
					PositionData position = new PositionData();
					position.lat = (garage.getLat());
					position.lng = (garage.getLng());
					myMaker.setPosition(new PositionData[]{position});
					myMaker.setPrice(garage.getPrice());
					// Only for the first marker ever drawn: it becomes the selection, hasCache is
					// set and the bottom view is shown.
					if(isFirst) {
						myMaker.setIsClick(true);
						selectedGuid = garageGuid;
						isFirst = false;
						hasCache = "hasCache";
						iAllGarageView.showGarageDetailBottomView(true, false);
					}
					// The tag is this garage's index in garageModelList, which reloadMarkerIcon
					// reads back.
					myMaker.setTag(j);
					myMaker.init(aMap);
					myMaker.updateCover();
					myMaker.draw();
				}
			}

			// Drops cached markers whose guid is not in this load, then re-highlights the
			// remembered selection so it survives the reload.
			CoverCache.getInstance().clearSurplusMarkerCover(garageGuids);
			if (!StringUtils.isNullOrEmpty(selectedGuid)) {
				reloadMarkerIcon(selectedGuid, true);
				if (isClickedMarkerVisiable(selectedGuid)) {
					iAllGarageView.showGarageDetailBottomView(true,false);
				}
			}
		}
	}

	public void isFragmentShowing(boolean isShowing){
		showing = isShowing;
	}

	@Override
	public void locatingCurPos() {
		iAllGarageView.curLocationChange();
		UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_LOCATION);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// The search bar and bottom view are hidden only while the parent reports a drag;
		// onCameraChangeFinish shows them again.
		if (allGarageFragment.getParent() != null) {
			// hide search bar and bottom view while the map is being dragged
			if (allGarageFragment.getParent().isMapDragging)
			{
				iAllGarageView.setSearchAndButtomVisiablity(false);
			}
		}
	}

	@Override
	public void onCameraChangeFinish(final CameraPosition cameraPosition) {
		if (allGarageFragment.isVisible()) {
			iAllGarageView.setSearchAndButtomVisiablity(true);
			final LatLng target = aMap.getCameraPosition().target;
			CarKeyApplication.getInstance().setOrderLatLng(target);
			float scalePerPixel = aMap.getScalePerPixel();
			// For example, 1080 px at 2.0 per pixel gives 1080 * 2.0 / 2 = 1080.
			searchWidth = (long) ((DeviceUtil.getDeviceWidth((Activity) context) * scalePerPixel) / 2);


			if (!isFromSearch) {
				iAllGarageView.showSearchAddressName(context.getResources().getString(R.string.map_locating_address));
			}
			// A first stop with nothing drawn yet waits 1400 ms; later stops, or a first stop with
			// hasCache set, wait 300 ms.
			if (isFirst) {
				period = 1400;
				if (!TextUtils.isEmpty(hasCache))
					period = 300;
			} else {
				period = 300;
			}
			// Cancelling the pending timer debounces the load, so only the last camera stop within
			// the period fetches garages.
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			countDownTimer = new CountDownTimer(period, 300L) {
				@Override
				public void onTick(long l) {
				}

				@Override
				public void onFinish() {

					initLoadGarage(target);
				}
			};
			countDownTimer.start();

		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The previous marker is redrawn unclicked before the tapped one is selected.
		if (selectedGuid != null && selectedGuid.trim().length() > 0) {
			reloadMarkerIcon(selectedGuid, false);
		}
		reloadMarkerIcon(marker.getTitle(), true);
		iAllGarageView.showGarageDetailBottomView(true,true);
		Map<String, String> map = new HashMap<>();
		// selectedGuid changes only if the tapped marker is in CoverCache, so the logged ID is
		// whatever the selection is after the reload.
		map.put("garageID", selectedGuid);
		UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_PARK, map);
		// Returning true tells AMap the click is handled, so its default marker behaviour is
		// skipped.
		return true;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
		// Any code other than the SDK's success code leaves the stored address and search text unchanged.
		if (i == AMapException.CODE_AMAP_SUCCESS) {
			if (regeocodeResult != null
					&& regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress()
					.getFormatAddress() != null) {

				String addressName = "";
				// The first POI's text is preferred as the display name, falling back to the
				// formatted address; the formatted address is stored either way.
				if (regeocodeResult.getRegeocodeAddress().getPois() != null
						&& regeocodeResult.getRegeocodeAddress().getPois()
						.isEmpty() == false) {
					addressName = regeocodeResult.getRegeocodeAddress().getPois().get(0).toString();
				} else {
					addressName += regeocodeResult.getRegeocodeAddress().getFormatAddress();
				}
				CarKeyApplication.getInstance().setUserLocAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
				CarKeyApplication.getInstance().setUserLocAddressName(addressName);
				// A move started by a search keeps its search text; clearing the flag lets the
				// next move update the text again.
				if (!isFromSearch) {
					iAllGarageView.showSearchAddressName(XLUtils.getShortStr(addressName));
				}
				isFromSearch = false;
			}
		}
	}

	@Override
	public void searchGarage(boolean isShow) {
		// Marks the next geocode result as search-driven so it does not overwrite the address bar.
		isFromSearch = true;
		UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_SEARCH_AREA);
		iAllGarageView.searchGarageResult();
	}

	/**
	 * With a selection and a non-empty list, a selected marker no longer on screen is deselected
	 * and its panel hidden; with no garages the selection is simply cleared.
	 */
	public void setOldMarkerDetailVisiable(){
		if (!StringUtils.isNullOrEmpty(selectedGuid)) {
			if (garageModelList!=null&&garageModelList.size()>0) {
				if (!isClickedMarkerVisiable(selectedGuid)) {
					iAllGarageView.showGarageDetailBottomView(false,false);
					LogUtils.d("orangeSearchWidth:" + false);
					reloadMarkerIcon(selectedGuid, false);
					selectedGuid = null;
				}
			}
			else {
				selectedGuid = null;
			}
		}
	}

	public void setTopSearchTextListener(GeocodeSearch geocodeSearch,AMap aMap,AllGarageFragment allGarageFragment,boolean isOnScreen) {
		// The context is the fragment's parent; onCameraChangeFinish casts it to Activity to read
		// the device width.
		context = allGarageFragment.getParent();
		this.allGarageFragment = allGarageFragment;
		geocodeSearch.setOnGeocodeSearchListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerClickListener(this);
		mGeocodeSearch=geocodeSearch;
		this.aMap = aMap;
		// Cancels a debounced load still pending from before this binding.
		if(countDownTimer != null){
			countDownTimer.cancel();
		}


	}

	@Override
	public void showAllGarageInList() {
		UBTEventRecorder.getInstance().onEvent(UBTEventConfig.LIST_CLICK);
		Intent intent = new Intent(context, XLWebView.class);
		LatLng target = aMap.getCameraPosition().target;
		// For example, lng 121.47 and lat 31.23 give garages?lng=121.47&lat=31.23, longitude
		// first.
		String garageListPatternStr = "garages?lng=%s&lat=%s";
		String garageListUrl = String.format(garageListPatternStr, target.longitude, target.latitude);
		intent.putExtra("url", H5Util.getUrl2(garageListUrl));
		intent.putExtra("ISCANBACK", true);
		intent.putExtra("isBuyMonthly", true);
		intent.putExtra("loadingType", 2);
		// When the context is an Activity the page starts for a result with request code 9012;
		// otherwise it is a plain start.
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent,9012);
		}else {
			context.startActivity(intent);
		}
	}

	@Override
	public void showGarageDetail() {
		Intent intent = new Intent(context, XLWebView.class);
		//如果没有数据,进入到find页面
		if (garageModelList == null || garageModelList.size() == 0) {
			intent.putExtra("ISCANBACK", true);
			intent.putExtra("url", H5Util.getUrl2("find"));
			context.startActivity(intent);
		} else {
			// With garages but no selection, a toast is shown and the method returns before the
			// click event is logged.
			if (StringUtils.isNullOrEmpty(selectedGuid)) {
				iAllGarageView.showErrorToast(context.getString(R.string.garage_not_selected));
				return;
			}
			intent.putExtra("url", H5Util.getUrl2(String.format("garage/detail/%s", selectedGuid)));
			intent.putExtra("ISCANBACK", true);
			intent.putExtra("isBuyMonthly", true);
			intent.putExtra("loadingType", 2);
			if(context instanceof Activity) {
				Activity activity = (Activity)context;
				activity.startActivityForResult(intent,9012);
			}else {
				context.startActivity(intent);
			}
		}
		Map<String, String> detailMap = new HashMap<>();
		// An empty selection is logged as the literal (empty).
		if(!StringUtils.isNullOrEmpty(selectedGuid)){
			detailMap.put("garageID",selectedGuid);
		}else{
			detailMap.put("garageID","(empty)");
		}
		UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_PARK_DETAILS, detailMap);
	}
}
