/*
 * Drives a map screen for temporary parking: when the map camera stops moving, it waits briefly,
 * reverse-geocodes the new center to show an address, and posts the camera center to the API to
 * fetch nearby garages. The garages come back, are filtered to those within half the visible
 * screen width, and are drawn as cached map covers keyed by garage guid. One garage at a time is
 * the selected one, held in a static field that marker clicks, list reloads and the navigation,
 * detail and guide actions all read. setTopSearchTextListener must run first, because it supplies
 * the context, fragment, map and geocoder that every other method uses.
 */
package com.jy.carkeyuser.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.TempParkingGarageRet;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfo;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.TempParkingGarageRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.ui.activity.NaviActivity;
import com.jy.carkeyuser.ui.activity.PreferentialGuideActivity;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.cover.data.PositionData;
import com.jy.carkeyuser.ui.cover.marker.TempGarageMarkerItem;
import com.jy.carkeyuser.ui.fragment.TemporaryParkingFragment;
import com.jy.carkeyuser.ui.imagebrowse.utils.DeviceUtil;
import com.jy.carkeyuser.ui.module.TempALlGarageModel;
import com.jy.carkeyuser.ui.module.TempParkingGarageModule;
import com.jy.carkeyuser.ui.viewinter.ITempParkingInter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the map's camera and marker-click listener and as the geocoder's listener, all in
 * setTopSearchTextListener.
 */
public class TempParkingPresenterImp implements  AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,ITempParkingPresenter {

  private TemporaryParkingFragment temporaryParkingFragment;
  ITempParkingInter tempParkingInter;
  private GeocodeSearch mGeocodeSearch;
  private AMap aMap;
  ArrayList<TempParkingGarageModule> garageModelList;
  Context context;
  /**
   * Search radius in meters, recomputed on each camera stop and used to filter fetched garages.
   */
  long searchWidth;
  /**
   * Static, so the selected garage guid outlives this presenter and is shared by every instance.
   */
  private static String selectedGuid;
  private LatLng curLatLng;
  private boolean isFromSearch = false;
  /**
   * True until the first garage of the first loaded batch has been drawn and auto-selected.
   */
  private boolean isFirst = true;
  private CountDownTimer countDownTimer;
  /**
   * Static; once non-empty, a first load in any later instance waits 300 ms instead of 1400 ms.
   */
  private static String hasCache = "";
  int period = 0;


  public TempParkingPresenterImp(ITempParkingInter tempParkingInter){
    this.tempParkingInter = tempParkingInter;
  }

  /**
   * Reverse-geocodes the point within 10 meters, with the result arriving in onRegeocodeSearched.
   * Garages are fetched only while the fragment is visible, and that fetch uses the camera target
   * rather than this point.
   */
  final void initLoadTempParkingGarage(LatLng latlng) {
    LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10f, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
    mGeocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    if(temporaryParkingFragment.isVisible()){
        initGarageData();

    }
  }
  /**
   * A marker counts as visible only if a marker now on screen has a title equal to the guid,
   * because markers are titled with their garage guid. An empty guid or no on-screen markers gives
   * false.
   */
  private boolean isClickedMarkerVisiable(String selectedGuid){
    boolean currentIsClickedmarkerVisiable = false ;
    if(!TextUtils.isEmpty(selectedGuid) && aMap.getMapScreenMarkers().size() != 0){
      for(int i = 0 ;i<aMap.getMapScreenMarkers().size() ;i++){
        if(selectedGuid.equals(aMap.getMapScreenMarkers().get(i).getTitle())){
          currentIsClickedmarkerVisiable = true ;
          break;
        }
      }
    }
    return currentIsClickedmarkerVisiable;
  }

  /**
   * Finds the cached cover by guid and uses its tag, the index set while drawing, to read the
   * matching garage. If the list is gone or the index is past its end, it returns without
   * redrawing.
   */
  private void reloadMarkerIcon(String selectedGuid, boolean isClicked)
  {
    TempGarageMarkerItem curMarker = (TempGarageMarkerItem)CoverCache.getInstance().getCover(selectedGuid);
    if (curMarker != null) {
      int current_select_marker_index = (Integer)curMarker.getTag();
      if (this.garageModelList == null || current_select_marker_index >= this.garageModelList.size()) {
        return;
      }
      TempParkingGarageModule garageModelData = (TempParkingGarageModule)this.garageModelList.get(current_select_marker_index);

      curMarker.setPerPrice(garageModelData.getParkPrice());
      curMarker.setIsClicked(isClicked);
      curMarker.updateCover();
      curMarker.draw();

      // Only a click raises the marker, records it as the selection and shows its details;
      // unselecting just redraws the icon.
      if (isClicked) {
        curMarker.setToTop();
        TempParkingPresenterImp.selectedGuid = selectedGuid;
        if (this.tempParkingInter != null)
          this.tempParkingInter.showGarageDetail(garageModelData);

      }

    }


  }

  /**
   * Keeps the input order and returns null, not an empty list, for null or empty input. With width
   * 500 and distances 200, 800 and 500, it keeps the first and third garages.
   */
  public ArrayList<TempParkingGarageModule> getRangeGarageModels(long width, ArrayList<TempParkingGarageModule> garaModels){
    if(garaModels == null || garaModels.size()==0){
      return null ;
    }
    ArrayList<TempParkingGarageModule> filterModelList = new ArrayList<>() ;
    for(int i=0,size = garaModels.size() ;i<size ;i++){
      TempParkingGarageModule garageModel = garaModels.get(i);
      if(garageModel.getDistance()<=width){
        filterModelList.add(garageModel) ;
      }
    }
    return filterModelList ;

  }

  /**
   * The old list is emptied before the request is sent, so until a response arrives, lookups by
   * selectedGuid find no garage.
   */
  public void initGarageData(){

    if(garageModelList != null && garageModelList.size() > 0) {
      garageModelList.clear();
    }
    TempParkingGarageRequest garageRequest = new TempParkingGarageRequest() ;

    RequestKeyInfo keyInfo = RequestKeyInfoAccessor.getKeyInfo(context) ;

    SPFUtils mSpfUtils = SPFUtils.init(context);
    String token = mSpfUtils.getString("token") ;
    // The stored token is attached only when it is non-empty; otherwise the request goes without
    // key info.
    if(!TextUtils.isEmpty(token)){
      keyInfo.setToken(token);
      if(keyInfo != null){
        garageRequest.setKeyInfo(keyInfo);
      }
    }
    // The position comes from the camera target at send time, which can differ from the point that
    // was reverse-geocoded.
    garageRequest.setLat(aMap.getCameraPosition().target.latitude).
      setLng(aMap.getCameraPosition().target.longitude);
    com.jy.carkeyuser.connection.http.http.HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getDefaultApiUrl(), garageRequest.buildRequestParams(),
      new RequestCallBack<String>() {
        @Override
        public void onFailure(HttpException exception, String msg) {
          tempParkingInter.showErrorToast(context.getResources().getString(R.string.get_garage_error));
        }

        @Override
        public void onStart() {
          super.onStart();
        }

        @Override
        public void onSuccess(com.jy.carkeyuser.connection.http.http.ResponseInfo<String> response) {
          LogUtils.d("orangeGarage:" + response.result);
          TempParkingGarageRet tempParkingGarageRet = JsonUtil.fromJson(response.result, TempParkingGarageRet.class) ;
          if (ApiChecker.checkIsOk(tempParkingGarageRet)) {
            TempALlGarageModel allGarageModel = (TempALlGarageModel)tempParkingGarageRet.getData() ;
            List<TempParkingGarageModule> parkingGarageModuleModels =allGarageModel.getGarages();
              // Filters with the radius from the latest camera stop; the result replaces the list
              // and may be null.
              garageModelList = getRangeGarageModels(searchWidth,(ArrayList<TempParkingGarageModule>)parkingGarageModuleModels);
            if(garageModelList == null || garageModelList.size() == 0){
              tempParkingInter.showEmptyGarage(true);
              }else{
              tempParkingInter.showEmptyGarage(false);

            }
            // Markers are rebuilt first, so the visibility check that follows sees the new
            // on-screen markers.
            initGarageMarkerForData() ;
            //重新获取停车场后 当之前点击的停车场还存在 就再往上提 如果不存在就去掉
           setOldMarkerDetailVisiable();
          } else {
           tempParkingInter.showErrorToast(context.getString(R.string.get_garage_error));
          }
        }

      });
  }

  /**
   * Reuses the cover cached for each guid or creates and caches one, then refreshes its position,
   * prices, title and index. Covers whose guids are not in this batch are then cleared. Nothing
   * happens while the fragment is hidden.
   */
  public void initGarageMarkerForData(){
    if (temporaryParkingFragment.isVisible()) {
      ArrayList<String > garageKeys = new ArrayList<>();
      if(garageModelList != null && garageModelList.size() > 0){
          for(int index=0 ; index<garageModelList.size() ; index++) {
            TempParkingGarageModule tempGarage = garageModelList.get(index);
            String garaGuid = tempGarage.getGarageGuid();

            //在CoverCache中获取图标数据
            garageKeys.add(garaGuid);
            TempGarageMarkerItem item = (TempGarageMarkerItem) CoverCache.getInstance().getCover(garaGuid);
            //对于获取到的对象为NULL 说明图标未缓存， 则创建底层Cover对象
            if (item == null) {
              item = new TempGarageMarkerItem(context);
              CoverCache.getInstance().putCover(garaGuid, item);
            }

            // The title carries the guid, which marker clicks and the visibility check use to find
            // the garage again.
            item.setTitle(garaGuid);
            //设置坐标
            PositionData pD = new PositionData();
            pD.lat = tempGarage.getLat();
            pD.lng = tempGarage.getLng();
            item.setPosition(new PositionData[]{pD});

            item.setPerPrice(tempGarage.getParkPrice());

            if(tempGarage.isEnableCappedPrice()){
              tempGarage.setEnableCappedPrice(true) ;
              item.setTopPrice(tempGarage.getCappedPrice());
            }else{
              tempGarage.setEnableCappedPrice(false);
              // An empty top price marks a garage without a capped price.
              item.setTopPrice("");
            }

            // Only index 0 of the first batch is auto-selected, because the flag is cleared right
            // away.
            if (isFirst) {
              item.setIsClicked(true);
              selectedGuid = garaGuid;
              isFirst = false;
              hasCache = "hasCache";
              tempParkingInter.showGarageDetailBottomView(true);
            }
            //Tag必须要设置，在将UI图标传给底层对象进行数据更新时，需要知道当前更新图标在Marker集合中的编号索引
            item.setTag(index);

            //根据ViewData子类中的参数，将其传递给底层对象
            item.init(aMap);
            //设置参数完毕，调用updateCover进入图标初始化
            item.updateCover();

            //执行this.draw方法来更新当前图标
            item.draw();
          }
      }

      //对于当前的Marker集合中已不存在的id进行清除
      CoverCache.getInstance().clearSurplusMarkerCover(garageKeys);
      // Reapplies the clicked state to the kept selection after the rebuild, and shows the bottom
      // view only if that marker is on screen.
      if(!StringUtils.isNullOrEmpty(selectedGuid)){
         reloadMarkerIcon(selectedGuid, true);
         if(isClickedMarkerVisiable(selectedGuid)){
           tempParkingInter.showGarageDetailBottomView(true);
         }
      }
    }
  }

  //CameraPosition改变时 一般是手指拖动到结束 包括大小的缩放 都会走改对应的这个方法，
  @Override public void onCameraChange(CameraPosition cameraPosition) {
  }

  //CameraPosition改变结束时
  @Override public void onCameraChangeFinish(CameraPosition cameraPosition) {
      // The center is kept so the detail page URL can use the latest map position.
      LatLng center = aMap.getCameraPosition().target;
      curLatLng = center;
      float scalePerPixel = aMap.getScalePerPixel();
      // Half the screen width in meters: 1080 pixels at 2.0 meters per pixel gives 1080. The
      // context must be an Activity for this cast.
      searchWidth = (long)(DeviceUtil.getDeviceWidth((Activity) context) * scalePerPixel / 2);

    // A move caused by a search keeps the searched text instead of the generic hint.
    if (!isFromSearch){
      tempParkingInter.showSearchAddressName(this.context.getResources().getString(R.string.temp_can_search_hint));
    }
      // The first load waits 1400 ms, or 300 ms if an earlier instance already selected a garage;
      // later loads wait 300 ms.
      if(isFirst){
        period = 1400 ;
        if(!TextUtils.isEmpty(hasCache)){
          period = 300 ;
        }
      }else{
        period = 300 ;
      }

      // Cancelling the pending timer debounces camera stops: two stops 200 ms apart with a 300 ms
      // period load only once, for the second center.
      if(countDownTimer != null){
        countDownTimer.cancel();
        countDownTimer = null ;
      }
      // The tick interval equals the period at its usual value, so ticks do nothing and only
      // onFinish matters.
      countDownTimer = new CountDownTimer(period,300) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override public void onFinish() {
          initLoadTempParkingGarage(center);
        }
      };
      countDownTimer.start();
  }

  @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
  }

  /**
   * Unselects the previous garage, then selects the clicked one; returning true tells the map the
   * click was handled.
   */
  @Override public boolean onMarkerClick(Marker marker) {
    if (null != selectedGuid && selectedGuid.trim().length() > 0) {
      reloadMarkerIcon(selectedGuid, false);
    }

    reloadMarkerIcon(marker.getTitle(), true);
    tempParkingInter.showGarageDetailBottomView(true);
    return true;
  }

  @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
    // Only the success code updates the address.
    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
      // The display name prefers the first POI's text and falls back to the formatted address. The
      // application stores both the full address and this name.
      if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
        String temp = "";
        if (regeocodeResult.getRegeocodeAddress().getPois() != null
          && !regeocodeResult.getRegeocodeAddress().getPois().isEmpty()) {
          temp = regeocodeResult.getRegeocodeAddress().getPois().get(0).toString();
        } else {
          temp += regeocodeResult.getRegeocodeAddress().getFormatAddress();
        }
        CarKeyApplication.getInstance().setUserLocAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        CarKeyApplication.getInstance().setUserLocAddressName(temp);
        if (!isFromSearch) {
          tempParkingInter.showSearchAddressName(XLUtils.getShortStr(temp));
        }
        // Reset only after a successful result, so a search suppresses one address update.
        isFromSearch = false;
      }
    }
  }

  @Override public void loc2CurrentPos() {
    tempParkingInter.loc2CurrentPos();
  }

  /**
   * Sets the flag so the next camera stop and reverse-geocode result leave the search text alone.
   */
  @Override public void searchGarage(boolean isSaveLastPage) {
    isFromSearch = true;
    this.tempParkingInter.searchGarageResult();
  }

  /**
   * With no garages left, the selection is simply dropped. If the selected marker is off screen,
   * the details are hidden, its icon is unselected and the selection is cleared.
   */
  public void setOldMarkerDetailVisiable(){
    if(!StringUtils.isNullOrEmpty(selectedGuid)){
      if(garageModelList == null || garageModelList.size() <= 0) {
        selectedGuid = null;
        return;
      }
      boolean currentIsClickedmarkerVisiable =   isClickedMarkerVisiable(selectedGuid);
      if(!currentIsClickedmarkerVisiable){
        tempParkingInter.showGarageDetailBottomView(false);
        LogUtils.d("orangeSearchWidth:"+false);
        reloadMarkerIcon(selectedGuid, false);
        selectedGuid = null;
      }
    }

  }

  /**
   * The context is the fragment's parent, and the camera handler casts it to Activity. Cancelling
   * the timer here drops any load still waiting to run.
   */
  public void setTopSearchTextListener(GeocodeSearch geocodeSearch, AMap amap,TemporaryParkingFragment temporaryParkingFragment) {
    this.context = temporaryParkingFragment.getParent();
    this.temporaryParkingFragment = temporaryParkingFragment;
    geocodeSearch.setOnGeocodeSearchListener(this);
    amap.setOnCameraChangeListener(this);
    amap.setOnMarkerClickListener(this);
    this.mGeocodeSearch = geocodeSearch;
    this.aMap = amap;

    if(countDownTimer != null){
      countDownTimer.cancel();
    }
  }


  @Override
  public void showGarageDetail() {
      // Uses the last camera center and the current selection; curLatLng is set only after the
      // first camera stop.
      Intent i = new Intent(context, XLWebView.class);
      i.putExtra("url",
        H5Util.getUrl(String.format("interim-garage.html?curLat=%s&curLng=%s&tempGarageGuid=%s",
          curLatLng.latitude, curLatLng.longitude, selectedGuid)));
      i.putExtra("ISCANBACK", true);
      context.startActivity(i);
  }

  /**
   * Finds the selected garage by guid. Navigation starts only when that garage is in the list and
   * the parent has a location fix; otherwise nothing happens.
   */
  @Override
  public void turn2Navigation() {
    TempParkingGarageModule currentGarage = null ;
    if (garageModelList != null) {
      for (TempParkingGarageModule g:garageModelList){
        if(g.getGarageGuid().equals(selectedGuid)){
          currentGarage = g;
          break;
        }
      }
    }


    Intent intent = new Intent(context, NaviActivity.class);
    if(currentGarage != null && temporaryParkingFragment.getParent() != null && temporaryParkingFragment.getParent().getaMapLocation() != null){
      intent.putExtra("start_lat_key", temporaryParkingFragment.getParent().getaMapLocation().getLatitude());
      intent.putExtra("start_lng_key", temporaryParkingFragment.getParent().getaMapLocation().getLongitude());
      intent.putExtra("end_lat_key", currentGarage.getLat());
      intent.putExtra("end_lng_key", currentGarage.getLng());
      context.startActivity(intent);
    }



  }

  @Override
  public void turn2PrefrenGuideActivity() {
    Intent i ;
    String garageGuid ;
    String garageName = null;
    // With no garages loaded, this opens the web page for finding one instead of the guide.
    if(garageModelList == null || garageModelList.size() == 0){
      i = new Intent(context, XLWebView.class);
      i.putExtra("ISCANBACK", true);
      i.putExtra("url", H5Util.getUrl2("find"));
    }else{
      TempParkingGarageModule currentGarage = null ;
      for (TempParkingGarageModule g:garageModelList){
        if(g.getGarageGuid().equals(selectedGuid)){
          currentGarage = g;
          break;
        }
      }

      i = new Intent(context, PreferentialGuideActivity.class);
      garageGuid = selectedGuid ;
      // If the selection is not in the current list, the guide still opens, with an empty name.
      garageName = null == currentGarage ? "" : currentGarage.getGarageName();
      i.putExtra("garageGuid", garageGuid);
      i.putExtra("garageName", garageName);

    }

    context.startActivity(i);


  }
}
