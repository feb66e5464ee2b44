/*
 * Runs the map screen of a parking service. It follows the map centre, turns it into an address
 * through AMap reverse geocoding, and asks the server for nearby drivers, service areas and
 * recommended points. From those answers it redraws markers, polygons and the top and bottom
 * panels. Order updates reach changeStatu, which stores the current status in status_Code and
 * rebuilds markers and views only when that status changes; repeated updates for the same status
 * are applied in place. Camera callbacks drive a debounced lookup: onCameraChange marks the map as
 * moving, and onCameraChangeFinish snaps to a recommended point and schedules getLocInfo.
 * startOrderCheck and stopOrderCheck register and unregister the page for order updates together
 * with the parent's polling.
 */
package com.jy.carkeyuser.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.CarUserPositionService;
import com.jy.carkeyuser.business.entity.DriverInfo;
import com.jy.carkeyuser.business.entity.NearInfo;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.ParkResult;
import com.jy.carkeyuser.business.entity.PrePayEntity;
import com.jy.carkeyuser.business.entity.RecommendPoint;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.ParkArriveTimeRet;
import com.jy.carkeyuser.connection.http.apirequest.GetNearInfoRequest;
import com.jy.carkeyuser.connection.http.apirequest.GetRequest;
import com.jy.carkeyuser.connection.http.apirequest.ParkRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.activity.SelfParkActivity;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.card.view.ServiceCardView;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.cover.CoverPortal;
import com.jy.carkeyuser.ui.pagecache.MainPageCache;
import com.jy.carkeyuser.ui.pages.MainPage;
import com.jy.carkeyuser.ui.statuview.StatusView_Order_0;
import com.jy.carkeyuser.ui.statuview.StatusView_Order_3;
import com.jy.carkeyuser.ui.statuview.StatusView_noOrder;
import com.jy.carkeyuser.ui.view.CKDriverWalkView;
import com.jy.carkeyuser.ui.view.CKPositionView;
import com.jy.carkeyuser.ui.view.CarHeadOffset;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.CarKeyMapCenterView;
import com.jy.carkeyuser.ui.view.CarKeyParkingServiceCenterView;
import com.jy.carkeyuser.ui.view.CarKeyPositionTrafficView;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView;
import com.jy.carkeyuser.ui.view.CarKeyUsuallyAddressView;
import com.jy.carkeyuser.ui.view.RecommendPointInfoView;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.jy.carkeyuser.ui.viewmanager.SubviewFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The page is the camera, marker-click and geocode listener for the inherited aMap. bindMapEvent
 * registers these listeners, so no map callback reaches the page before that method has run with a
 * parent present.
 */
public class ParkingServicePage extends MainPage implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    @ViewInject(R.id.main_center_view)
    CarKeyMapCenterView main_center_view;
    @ViewInject(R.id.ll_head_layout)
    LinearLayout parking_top_view;
    @ViewInject(R.id.main_topsearch)
    CarKeyTopSearchView main_topsearch;
    @ViewInject(R.id.main_usually_address)
    CarKeyUsuallyAddressView main_usually_address;
    @ViewInject(R.id.main_position_traffic)
    CarKeyPositionTrafficView main_position_traffic;
    @ViewInject(R.id.ll_bottom_layout)
    LinearLayout bottom_ll;
    /**
     * Created by initMapCenterView when main_center_view builds its top line. addNearInfo,
     * onCameraChange and dragCamera call it without a null check, so they depend on that build
     * having happened.
     */
    CarKeyParkingServiceCenterView carKeyParkingServiceCenterView;
    private AMapLocation aMapLocation;
    private GeocodeSearch geocoderSearch;
    private StatusView_noOrder statusView_noOrder;
    /**
     * Set to true by locPosition_STATUS0 when the camera is moved for status 0.
     */
    private boolean isCanCheckStatus = false;
    /**
     * Set to true by every onCameraChange and back to false when checkIsNeedGetLocInfo starts its
     * wait. The delayed lookup checks it twice, so any camera movement during the wait cancels
     * that lookup.
     */
    boolean ischangeing = false;
    /**
     * Milliseconds the background thread in checkIsNeedGetLocInfo sleeps before the address
     * lookup.
     */
    long delayTime = 100;
    /**
     * While true, a finished camera move schedules a lookup. While false, checkIsNeedGetLocInfo
     * only sets need_iback, and onCameraChange unlocks the address-name record.
     */
    boolean isNeedChange = true;
    int delayCount = 7;
    boolean need_iback = false;
    /**
     * Mirrors the status that changeStatu last applied. It starts at 406, and changeStatu returns
     * to 406 from case 8, from initStatus and from order-check events. Much of the page branches
     * on it; for example, getLocInfo only queries addresses in 406, 0, 3 and 4.
     */
    public int status_Code = 406;
    /**
     * One-shot flag: the next getNearInfo call clears it and sends no request for that call.
     */
    private boolean isClickFromAllCity = false;
    /**
     * Set when a search result moves the camera. The next geocode result then keeps the searched
     * name instead of its own, and onCameraChangeFinish leaves that name in place instead of
     * showing the loading text.
     */
    private boolean isSearchResult;
    /**
     * Half the visible map height or width in kilometres, whichever is larger, recomputed in
     * onCameraChange and sent as the search radius by getNearInfo. Before the first camera change
     * it is 3.0.
     */
    private double maxDistance = 3.0;
    /**
     * The smaller of the two half-extents computed in onCameraChange. Example: a 1080×1920 view at
     * 2 m per pixel gives 1.08 here and 1.92 in maxDistance.
     */
    private double minDistance = 3.0;
    /**
     * Drivers from the latest nearby response. addNearInfo compares incoming guids against it to
     * decide which drivers need a new marker.
     */
    private List<DriverInfo> ldInfoAll = new ArrayList<>();
    public Order_STATUS_1 orderData;
    /**
     * Driver markers shared with the ParkingServiceImpl helpers that add, delete and move drivers.
     * clearMarkers empties this map and removes the markers held in listMarker.
     */
    public Map<String, Marker> mapMarker = new HashMap<>();
    public List<Marker> listMarker = new ArrayList<>();
    /**
     * All-city markers, one per service point recorded in servicePointsMarker. Each marker's title
     * is that point's guid.
     */
    private ArrayList<Marker> listAllGroupMarker = new ArrayList<>();
    /**
     * Service points that already have an all-city marker. It is used to skip duplicates in
     * addAllCityMarker and to recognise clicks in onMarkerClick.
     */
    private ArrayList<ServerPoints> servicePointsMarker = new ArrayList<>();
    /**
     * Garage marker shown in status 3. Its title is the one onMarkerClick matches to open the park
     * details.
     */
    public Marker specialMarker;
    public PSPHandler pspHandler;
    private ObtainDataController dataController;
    boolean outService;
    /**
     * Guid of the last all-city marker the user tapped, written by onMarkerClick.
     */
    String lastClickGuid = "";
    /**
     * Driver marker in statuses 1, 2, 5 and 6. In 2 and 6 it is also the marker that carHeadOffset
     * animates.
     */
    public Marker moveDriverMarker;
    public Marker move_UserMarker;
    public Marker move_GarageMarker;
    /**
     * Animates the driver marker from timed positions in statuses 2 and 6. changeStatu cancels it
     * for any other status, and a finished instance is replaced on the next position.
     */
    private CarHeadOffset carHeadOffset;
    /**
     * Map centre recorded by getLocInfo and dragCamera. getOrParkTcp sends it as the order
     * location, so a lookup or drag must have run first.
     */
    private LatLng orderLatLng;
    /**
     * Polygons keyed by service-area guid. Their keys move in step with polygonListStr and are
     * emptied together with it in clearPolygon.
     */
    Map<String, Polygon> mapPolyGon = new HashMap<>();// 按 guid 存放服务区多边形
    private List<String> polygonListStr = new ArrayList<>();
    /**
     * Pending service area set by toServiceLocation. init centres the map on it once and then
     * clears it.
     */
    private ServiceCardView.ServiceAreaCard card;

    /**
     * Keeps the last non-null list of recommended points, so changeRecommendPointVisible(true) can
     * show them again without a request.
     */
    private MainPageCache mpageCache = new MainPageCache();

    private CoverPortal mCoverManager;
    private SubviewFactory mSubviewManager;

    /**
     * Highest order server time applied so far. onParkingServiceOrderUpdate drops any update that
     * carries an older time.
     */
    private long serverTime = 0;

    /**
     * Queue count last shown in the status 0 or 4 view; -1 means none shown yet. After the first
     * value, the text changes only when the count drops.
     */
    public int queueLeft = -1;

    /**
     * Last nearby info received. toastIfMerchant compares its bizType with a park result to detect
     * a change.
     */
    private NearInfo nearInfoCache;

    @Override
    public void userStatusChanged(final int userState) {
        if (userState == 1) {
            startOrderCheck();
            clearMapItems();
            getLocInfo();
        }
        if (userState == 0) {
            clearMapItems();
            stopOrderCheck();
            initStatus();
        }
    }


    public CarKeyDialog ckDialog_exit;
    private boolean hasPassedTheFirstPos = false;

    @Override
    public void onBackPressed() {
        if (isAdded()) {
            if (status_Code == 0 || status_Code == 4) {
                // Any earlier confirm dialog is dismissed first, so repeated back presses leave
                // only one dialog on screen.
                if (ckDialog_exit != null) ckDialog_exit.dismiss();
                CarKeyDialog.Builder builder = new CarKeyDialog.Builder(getActivity());
                builder.setCountdown(true);
                builder.setSettingConfirm(true);
                builder.setMessage("返回将退出排队,是否确定要退出?");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getParent() != null) {
                            stopOrderCheck();
                        }
                        // The map is cleared before the 406 status is applied, so changeStatu
                        // starts from an empty map.
                        clearAll();
                        Order_STATUS_1 status_ = new Order_STATUS_1();
                        status_.setStatus(406);
                        changeStatu(status_);
                        getParent().finish();
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(false);
                ckDialog_exit = builder.create();
                ckDialog_exit.show();
            } else {
                CarKeyDialog.Builder builder = new CarKeyDialog.Builder(getParent());
                builder.setTitle(getResources().getString(R.string.exit_app_title));
                builder.setMessage(getResources().getString(R.string.exit_app_content));
                builder.setPositiveButton(getResources().getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                getParent().gotoFinish();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    protected void bindMapEvent() {
        // Polling starts and both managers are created before the listeners are registered,
        // because onCameraChange and onMarkerClick use mCoverManager immediately. Without a
        // parent, nothing is bound at all.
        if (getParent() != null) {
            startOrderCheck();
            CoverCache.getInstance().clearAll();
            getParent().initLocationStyle();
            prepareMarkerManager();
            prepareSubViewManager();
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
            geocoderSearch = new GeocodeSearch(getActivity());
            geocoderSearch.setOnGeocodeSearchListener(this);
            // The camera starts at zoom 16, the same zoom that locPosition and locationMyPosition
            // use.
            CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(16f);
            aMap.moveCamera(mCameraUpdate);
        }
    }

    private void prepareSubViewManager() {
        if (isAdded()) mSubviewManager = new SubviewFactory(getActivity());
    }

    private void prepareMarkerManager() {
        if (isAdded()) {
            mCoverManager = new CoverPortal(getActivity());
        }
    }

    /**
     * Position 0 posts a ParkRequest and position 1 a GetRequest, with the same fields. Each first
     * switches the UI through changeStatus_0 with 8, then, by response code: 0 records the
     * server's address and location, 1 and 2 roll back with the result, and anything else toasts
     * the message and rolls back. Network failure and an empty body also roll back. Other
     * positions do nothing.
     */
    public void getOrParkTcp(int position) {
        if (isAdded()) {
            String token = SPFUtils.init(getActivity()).getString("token");
            if (StringUtils.isNullOrEmpty(token)) {
            }
            // Recommended-point markers are hidden while the order request is pending. The
            // response restores them through loadRecommendPointInfoSuccess.
            changeRecommendPointVisible(false);
            switch (position) {
                case 0:
                    ParkingServiceImpl.changeStatus_0(this, null, 8);
                    ParkRequest parkRequest = new ParkRequest();
                    parkRequest.setAddr(getApp().getUserLocAddressAndName());
                    // orderLatLng must already hold the map centre, set by getLocInfo or
                    // dragCamera; the order is placed there.
                    parkRequest.setLat(orderLatLng.latitude);
                    parkRequest.setLng(orderLatLng.longitude);
                    parkRequest.setToken(token);
                    parkRequest.setSystemCode("12");
                    parkRequest.setVersion(XLUtils.getVersionName(getActivity()));
                    //add recommendPointGuid
                    RecommendPoint recommendPoint = mCoverManager.getRecommendPointMarkerManage().getRecommendPoint();
                    if (null != recommendPoint && !TextUtils.isEmpty(recommendPoint.getGuid())) {
                        parkRequest.setRecommendConnectPointGuid(recommendPoint.getGuid());
                    }
                    parkRequest.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(getActivity()));
                    // The user's own GPS fix is sent separately from the order point. It is 0,0
                    // when the parent has no fix, and a real fix is also stored as text under
                    // last_lat and last_lng.
                    double lat_user = 0.0;
                    double lng_user = 0.0;
                    aMapLocation = getaMapLocation();
                    if (aMapLocation != null) {
                        lat_user = aMapLocation.getLatitude();
                        lng_user = aMapLocation.getLongitude();
                        SPFUtils.init(getActivity()).putString("last_lat", "" + lat_user);
                        SPFUtils.init(getActivity()).putString("last_lng", "" + lng_user);
                    }
                    parkRequest.setCurrentLat(lat_user);
                    parkRequest.setCurrentLng(lng_user);
                    HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(),
                            parkRequest.buildRequestParams(), new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    if (isAdded()) {
                                        // Each successful response to this request logs a UBT
                                        // event with a fresh random UUID; the GetRequest branch
                                        // logs nothing.
                                        logUBT(genUBTLog(UUID.randomUUID()));
                                        if (responseInfo.result != null) {
                                            ParkResult parkResult = new Gson()
                                                    .fromJson(responseInfo.result,
                                                            ParkResult.class);
                                            if (parkResult.getCode() == 0) {
                                                getApp().setUserLocAddress(parkResult.getAddr());
                                                CarKeyApplication.getInstance().setMasterOid(parkResult.getMasterOid());
                                                getParent().setBookHour(parkResult.getBookHour());
                                                // The address name can only change between unlock
                                                // and lock. The server's description therefore
                                                // replaces the geocoded name and stays until
                                                // something unlocks the record again.
                                                getApp().unlockUserLocAddressRecord();
                                                getApp().setUserLocAddressName(parkResult.getAddrDescription());
                                                getApp().lockUserLocAddressRecord();
                                                // The user location is moved to the coordinates the
                                                // server returned, which may differ from
                                                // orderLatLng.
                                                getApp().setUserLoc(new LatLng(parkResult.getLat(), parkResult.getLng()));
                                                toastIfMerchant(parkResult);
                                            } else if (parkResult.getCode() == 1) {
                                                ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, parkResult);
                                                toastIfMerchant(parkResult);
                                            } else if (parkResult.getCode() == 2) {
                                                ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, parkResult);
                                                toastIfMerchant(parkResult);
                                            } else {
                                                if (!TextUtils.isEmpty(parkResult.getMessage())) {
                                                    toast(parkResult.getMessage());
                                                }
                                                ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, null);
                                            }
                                            // Runs for every parsed response, including failure
                                            // codes, so recommended points are refreshed either
                                            // way; a null list keeps the previous one.
                                            loadRecommendPointInfoSuccess(parkResult.getRecommendAddrs());
                                        } else {
                                            ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, null);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    if (isAdded()) {
                                        ParkingServiceImpl.changeStatus_Back(
                                                ParkingServicePage.this, null);
                                    }
                                }
                            });
                    break;
                // Same flow as case 0 with a GetRequest and without the UBT log.
                case 1:
                    ParkingServiceImpl.changeStatus_0(this, null, 8);
                    GetRequest getRequest = new GetRequest();
                    getRequest.setAddr(getApp().getUserLocAddressAndName());
                    getRequest.setLat(orderLatLng.latitude);
                    getRequest.setLng(orderLatLng.longitude);
                    getRequest.setToken(token);
                    getRequest.setSystemCode("12");
                    getRequest.setVersion(XLUtils.getVersionName(getActivity()));
                    //add recommendPointGuid
                    recommendPoint = mCoverManager.getRecommendPointMarkerManage().getRecommendPoint();
                    if (null != recommendPoint && !TextUtils.isEmpty(recommendPoint.getGuid())) {
                        getRequest.setRecommendConnectPointGuid(recommendPoint.getGuid());
                    }
                    getRequest.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(getActivity()));
                    double lat_user2 = 0.0;
                    double lng_user2 = 0.0;
                    aMapLocation = getaMapLocation();
                    if (aMapLocation != null) {
                        lat_user2 = aMapLocation.getLatitude();
                        lng_user2 = aMapLocation.getLongitude();
                        SPFUtils.init(getActivity()).putString("last_lat", "" + lat_user2);
                        SPFUtils.init(getActivity()).putString("last_lng", "" + lng_user2);
                    }
                    getRequest.setCurrentLat(lat_user2);
                    getRequest.setCurrentLng(lng_user2);
                    HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(), getRequest.buildRequestParams(), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (isAdded()) {
                                if (responseInfo.result != null) {
                                    ParkResult parkResult = new Gson()
                                            .fromJson(responseInfo.result,
                                                    ParkResult.class);
                                    if (parkResult.getCode() == 0) {
                                        getApp().setUserLocAddress(parkResult.getAddr());
                                        CarKeyApplication.getInstance().setMasterOid(parkResult.getMasterOid());
                                        getParent().setBookHour(parkResult.getBookHour());
                                        getApp().unlockUserLocAddressRecord();
                                        getApp().setUserLocAddressName(parkResult.getAddrDescription());
                                        getApp().lockUserLocAddressRecord();
                                        getApp().setUserLoc(new LatLng(parkResult.getLat(), parkResult.getLng()));
                                        toastIfMerchant(parkResult);
                                    } else if (parkResult.getCode() == 1) {
                                        ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, parkResult);
                                        toastIfMerchant(parkResult);
                                    } else if (parkResult.getCode() == 2) {
                                        ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, parkResult);
                                        toastIfMerchant(parkResult);
                                    } else {
                                        if (!TextUtils.isEmpty(parkResult.getMessage())) {
                                            toast(parkResult.getMessage());
                                        }
                                        ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, null);
                                    }
                                    loadRecommendPointInfoSuccess(parkResult.getRecommendAddrs());
                                } else {
                                    ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (isAdded()) ParkingServiceImpl.changeStatus_Back(ParkingServicePage.this, null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toasts only when a nearby-info result has been cached and its bizType differs from the park
     * result's bizType. Example: cached 0 and result 1 gives merchant_to_no_merchant; cached 1 and
     * result 0 gives the opposite. Any other new value stays silent.
     */
    final void toastIfMerchant(ParkResult parkResult) {
        if (null == nearInfoCache || null == parkResult) {
            return;
        }
        // 业务类型发生变化时提示
        if (nearInfoCache.getBizType() != parkResult.getBizType()) {
            if (parkResult.getBizType() == 1) {
                toast(R.string.merchant_to_no_merchant);
            } else if (parkResult.getBizType() == 0) {
                toast(R.string.no_merchant_to_merchant);
            }
        }
    }

    /**
     * Called from onActivityCreated after view injection and handler creation. It wires the
     * controls, places a fresh no-order view in the hidden bottom panel and starts a centre
     * lookup. Order data the parent is holding is applied and cleared. Otherwise, in status 406
     * and only while the parent's isConfigOrderDistance is false, the user is offered the last
     * order position. The flag is then set, so that offer appears once per parent.
     */
    public void init() {
        dataController = new ObtainDataController(getActivity());
        aMapLocation = getParent().getaMapLocation();
        main_topsearch.setOnViewClickListener(new CarKeyTopSearchView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchPosition.class);
                // Launched with request code 9005. onActivityResult checks the result code for
                // 9005.
                startActivityForResult(intent, 9005);
            }
        });
        main_usually_address.setOnClickChangeListener(new CarKeyUsuallyAddressView.OnClickChangeListener() {
            @Override
            public void onClick(View v, int pos) {
                ParkingServiceImpl.toImplUsuallyAddrCilck(v, pos, ParkingServicePage.this);
            }
        });
        main_position_traffic.setOnClickChangeListener(new CarKeyPositionTrafficView.OnClickChangeListener() {
            @Override
            public void onPositionClick(View v) {
                locationMyPosition();
            }

            @Override
            public void onTrafficChecked(View v, boolean isChecked) {
                aMap.setTrafficEnabled(isChecked);
            }
        });
        main_center_view.setOnCreateTopLine(new CarKeyMapCenterView.OnCreateTopLine() {
            @Override
            public void onCreate(LinearLayout contentLayout) {
                initMapCenterView(contentLayout);
            }
        });
        main_center_view.setTopLineVisibility(View.VISIBLE);

        // The no-order view gets pspHandler, so init must run after onActivityCreated has created
        // the handler.
        statusView_noOrder = new StatusView_noOrder(getActivity(), pspHandler);
        statusView_noOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pspHandler != null) {
                    // A tap on the no-order view sends message 1001, the same message
                    // onActivityResult sends for result code 9008.
                    pspHandler.sendEmptyMessage(1001);
                }
            }
        });
        getLocInfo();
        bottom_ll.setVisibility(View.GONE);
        bottom_ll.removeAllViews();
        bottom_ll.addView(statusView_noOrder);
        // A service area chosen before init is centred once, on the centre point of its cover
        // range.
        if (card != null) {
            List<LatLng> latLngs = XLUtils.getCoverRangeList(card.coverRange);
            LatLng latLng = XLUtils.getCenterPoint(latLngs);
            locPosition(latLng.latitude, latLng.longitude);
            card = null;
        }
        // Parent order data takes priority over the last-order prompt and is cleared so it is
        // applied only once.
        Order_STATUS_1 orderData = (Order_STATUS_1) getParent().getBasicOrderData();
        if (null != orderData) {
            getParent().clearBasicOrderData();
            getParent().setChangeLocation(false);
            onParkingServiceOrderUpdate(orderData);
        } else {
            if (status_Code == 406 && !getParent().isConfigOrderDistance) {
                conifgOrderPosition();
            }
        }
        getParent().isConfigOrderDistance = true;
    }

    /**
     * Hides the share icon while the status 0 view is still on top, then resets the page to 406.
     */
    public void initStatus() {
        Order_STATUS_1 orderData = new Order_STATUS_1();
        orderData.setStatus(406);
        if (parking_top_view.getChildAt(0) != null && parking_top_view.getChildAt(0) instanceof StatusView_Order_0) {
            StatusView_Order_0 statusView_Order_0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
            statusView_Order_0.setShareIconVisiablity(false);
        }
        changeStatu(orderData);

    }

    /**
     * 地图停止移动后，延时查询中心点的位置信息
     */
    private void checkIsNeedGetLocInfo() {
        if (isAdded()) {
            ischangeing = false;
            if (isNeedChange) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(delayTime);
                        } catch (InterruptedException e) {
                            return;
                        }
                        Activity activity = getActivity();
                        if (activity != null && !ischangeing) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (isAdded() && !ischangeing) {
                                        getLocInfo();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            } else {
                need_iback = true;
            }
        }
    }

    /**
     * 按地图中心点查询地址与附近信息
     */
    final void getLocInfo() {
        // The camera target is read before the isAdded check. For statuses 406, 0, 3 and 4 it
        // starts two independent requests: a reverse geocode within 10 metres in AMap coordinates,
        // answered in onRegeocodeSearched, and the nearby-info request through ParkingServiceImpl.
        orderLatLng = aMap.getCameraPosition().target;
        if (isAdded() && orderLatLng != null) {
            if (status_Code == 406 || status_Code == 0 || status_Code == 3 || status_Code == 4) {
                LatLonPoint latLonPoint = new LatLonPoint(orderLatLng.latitude, orderLatLng.longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, "autonavi");
                geocoderSearch.getFromLocationAsyn(query);
                ParkingServiceImpl.getNearInfoAll(orderLatLng.latitude, orderLatLng.longitude, ParkingServicePage.this);
            }
        }
    }

    /**
     * A null response changes nothing. Otherwise it caches the result, refreshes recommended
     * points, updates driver markers by guid, and fills the bottom panel and centre panel
     * depending on whether the centre is inside a service area.
     */
    final void addNearInfo(NearInfo nearInfo) {
        String subInfo = null;
        if (nearInfo != null) {
            this.nearInfoCache = nearInfo;
            loadRecommendPointInfoSuccess(nearInfo.getRecommendAddrs());
            List<DriverInfo> drivers = nearInfo.getDrivers();
            if (nearInfo.getDrivers() == null) {
                drivers = new ArrayList<>();
            }
            // 只添加之前没有显示过的司机
            List<DriverInfo> newDrivers = new ArrayList<>();
            newDrivers.addAll(drivers);
            for (int i = 0; i < drivers.size(); i++) {
                DriverInfo info = drivers.get(i);
                for (int j = 0; j < ldInfoAll.size(); j++) {
                    DriverInfo oldInfo = ldInfoAll.get(j);
                    if (!StringUtils.isNullOrEmpty(info.getGuid()) && !StringUtils.isNullOrEmpty(oldInfo.getGuid())
                            && info.getGuid().equals(oldInfo.getGuid())) {
                        newDrivers.remove(info);
                    }
                }
            }
            ldInfoAll.clear();
            ldInfoAll.addAll(drivers);
            for (DriverInfo info : newDrivers) {
                ParkingServiceImpl.addDriver(this, info, 0, info.getGuid());
            }
            // The delete and move helpers receive the full current list and the marker map, so
            // markers of drivers that vanished are handled there.
            ParkingServiceImpl.deleteMoreDriver(ldInfoAll, mapMarker);
            ParkingServiceImpl.moveOldDriver(ldInfoAll, mapMarker);
            // Inside an area, the area guid is recorded so initParkArriveTime can ask for an
            // arrival estimate. The bottom panel slides in only when it was hidden and already has
            // a view.
            if (nearInfo.getInServiceArea()) {
                CarKeyApplication.getInstance().setInSeaverAreaGuid(nearInfo.getGuid());
                initParkArriveTime();
                if (!bottom_ll.isShown() && bottom_ll.getChildCount() > 0) {
                    View childAt = bottom_ll.getChildAt(0);
                    if (childAt != null) {
                        childAt.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
                    }
                }
                bottom_ll.setVisibility(View.VISIBLE);
                // Example: start 08:00 and end 20:00 give "(08:00-20:00可用)".
                String availableTime = "(" + nearInfo.getStartTime() + "-" + nearInfo.getEndTime() + "可用)";
                // The cast depends on which status view currently fills the bottom panel. A
                // mismatch is caught and printed, so the time line is simply not set.
                try {
                    if (406 == status_Code || status_Code == 0) {
                        ((StatusView_noOrder) bottom_ll.getChildAt(0)).setAvailabelTime(availableTime);
                    }
                    if (3 == status_Code || 4 == status_Code) {
                        ((StatusView_Order_3) bottom_ll.getChildAt(0)).setAvailabelTime(availableTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // saType "3" is the presale area, as in addPolygon. A click on any of the panels
                // below opens the price page of the service area.
                if (nearInfo.getSaType() != null && nearInfo.getSaType().equals("3")) {
                    String startDate = "预计启用时间" + nearInfo.getStartDate();
                    carKeyParkingServiceCenterView.showInfo("包月服务预售中", startDate, true,
                            new CarKeyParkingServiceCenterView.ShowAllCityCallBack() {
                                @Override
                                public void callBack() {
                                    ParkingServiceImpl.toPriceInfo(ParkingServicePage.this);
                                }
                            });
                } else if (!nearInfo.getMonthly() && !nearInfo.getPartMonth()) {
                    // Example: price 5 with a cap of 30 gives "5元/时  |  30元封顶". Outside statuses
                    // 406 and 0 the line becomes the waiting text. With a floor price, the
                    // formatted floor text takes the main line, and the hourly text moves to the
                    // sub line after "超出后".
                    String priceInfo = nearInfo.getPrice() + "元/时";
                    if (nearInfo.getEnableCappedPrice()) {
                        priceInfo = priceInfo + "  |  " + nearInfo.getCappedPrice() + "元封顶";
                    }
                    if (status_Code != 406 && status_Code != 0) {
                        priceInfo = "在此等候小哥交车";
                    } else if (nearInfo.isEnableFloorPrice()) {
                        subInfo = "超出后" + priceInfo;
                        priceInfo = String.format(getResources().getString(R.string.floor_price_format),
                                Integer.valueOf(nearInfo.getFloorDuration()), nearInfo.getFloorPrice());
                    } else {
                        subInfo = null;
                    }
                    carKeyParkingServiceCenterView.showInfo(priceInfo, subInfo, true, new CarKeyParkingServiceCenterView.ShowAllCityCallBack() {
                        @Override
                        public void callBack() {
                            ParkingServiceImpl.toPriceInfo(ParkingServicePage.this);
                        }
                    });
                } else {
                    carKeyParkingServiceCenterView.showInfo("车位费 包月时段内免费", null, true,
                            new CarKeyParkingServiceCenterView.ShowAllCityCallBack() {
                                @Override
                                public void callBack() {
                                    ParkingServiceImpl.toPriceInfo(ParkingServicePage.this);
                                }
                            });
                }
            } else {
                // Outside a service area, status 3 clears the panel. Other statuses offer the
                // all-city view; clicking it hides the bottom panel and loads every service area.
                if (status_Code == 3) {
                    carKeyParkingServiceCenterView.clear();
                } else {
                    carKeyParkingServiceCenterView.showAllCity(new CarKeyParkingServiceCenterView.ShowAllCityCallBack() {
                        @Override
                        public void callBack() {
                            bottom_ll.setVisibility(View.GONE);
                            ParkingServiceImpl.getAllCity(ParkingServicePage.this);
                        }
                    });
                }
                // Outside an area the bottom panel is hidden only in 406 and 3; in other statuses
                // it stays as it is.
                if (status_Code == 406 || status_Code == 3) {
                    bottom_ll.setVisibility(View.GONE);
                }
                // Clearing the area guid makes the next initParkArriveTime hide the arrival line.
                CarKeyApplication.getInstance().setInSeaverAreaGuid(null);
            }
        }
    }

    /**
     * Needs an area guid and a centre inside a drawn service polygon (outService false). Only then
     * does it ask for the arrival time at the camera target; otherwise the no-order view's arrival
     * line is hidden.
     */
    private void initParkArriveTime() {
        String inSeaverAreaGuid = CarKeyApplication.getInstance().getInSeaverAreaGuid();
        if (!StringUtils.isNullOrEmpty(inSeaverAreaGuid) && !outService) {
            LatLng target = aMap.getCameraPosition().target;
            dataController.getParkArriveTime(target.latitude, target.longitude, inSeaverAreaGuid,
                    new ObtainDataController.OnNetworkAccessListener<ParkArriveTimeRet>() {
                        @Override
                        public void onSuccess(ParkArriveTimeRet result) {
                            if (isAdded() && statusView_noOrder != null) {
                                // An arrival time of -1 hides the arrival line. Code 602 puts
                                // the server message into the arrival detail line; other
                                // failure messages are toasted.
                                if (ApiChecker.checkIsOk(result)) {
                                    int arriveTime = result.getData().getArriveTime();
                                    if (arriveTime != -1) {
                                        statusView_noOrder.setArriveTime(arriveTime);
                                    } else {
                                        statusView_noOrder.setArriveVisibility(View.GONE);
                                    }
                                } else if (result != null && !StringUtils.isNullOrEmpty(result.getMsg())) {
                                    if (result.getCode() == 602) {
                                        statusView_noOrder.setArriveTimeDetail(result.getMsg());
                                    } else {
                                        toast(result.getMsg());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            // A network failure leaves the arrival line as it was.
                        }
                    });
        } else if (statusView_noOrder != null) {
            statusView_noOrder.setArriveVisibility(View.GONE);
        }
    }

    /**
     * The search radii come from the last onCameraChange. Key info is attached only when a token
     * is present. The response goes to NearInfoCallBack bound to this page.
     */
    public void getNearInfo(String token, double lat, double lng) {
        if (isAdded()) {
            if (isClickFromAllCity) {
                isClickFromAllCity = false;
            } else {
                GetNearInfoRequest request = new GetNearInfoRequest().setLat(lat).setLng(lng).setMinDistance(minDistance)
                        .setMaxDistance(maxDistance).setVersion(XLUtils.getVersionName(getActivity()));
                if (!StringUtils.isNullOrEmpty(token)) {
                    request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(getActivity()));
                }
                HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(),
                        request.buildRequestParams(), new NearInfoCallBack(ParkingServicePage.this));
            }
        }
    }

    public AMapLocation getaMapLocation() {
        return getParent().getaMapLocation();
    }

    /**
     * Without a GPS fix nothing happens. Otherwise the fix is pushed to the parent's location
     * listener so the location dot moves, and the camera animates to it at zoom 16 over one
     * second.
     */
    public void locationMyPosition() {
        if (getaMapLocation() == null) {
            return;
        }
        if (getParent().getLocationChangedListener() != null) {
            getParent().getLocationChangedListener().onLocationChanged(getaMapLocation());
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(getaMapLocation().getLatitude(), getaMapLocation().getLongitude()), 16f);
        aMap.animateCamera(update, 1000, null);
    }

    @Override
    public void locPosition(double lat, double lng) {//跳转到指定的位置
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16f);
        aMap.animateCamera(update, 1000, null);
    }

    /**
     * Unlike locPosition, the move uses the default animation time.
     */
    public void locPosition_STATUS0(double lat, double lng) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16f);
        aMap.animateCamera(update);
        isCanCheckStatus = true;
    }

    /**
     * Fits the camera around every given point with 100 pixels of padding, animated over one
     * second.
     */
    public void locPolygon(List<LatLng> list) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < list.size(); i++) {
            builder.include(list.get(i));
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        aMap.animateCamera(update, 1000, null);
    }

    /**
     * Clears drivers, recommended points, polygons, order markers and all-city markers in one
     * call.
     */
    private void clearMapItems() {
        clearMarkers();
        clearPolygon();
        clearMoveMarkers();
        clearAllGroup();
    }

    /**
     * 清除 所有组title markers
     */
    public void clearAllGroup() {
        for (Marker marker : listAllGroupMarker)
            marker.remove();
        listAllGroupMarker.clear();
        servicePointsMarker.clear();
    }

    /**
     * 清除markers
     */
    public void clearMarkers() {
        mapMarker.clear();
        for (int i = 0; i < listMarker.size(); i++) {
            listMarker.get(i).remove();
        }
        listMarker.clear();
        ldInfoAll.clear();
        clearAllGroup();
        if (specialMarker != null) {
            specialMarker.remove();
            specialMarker = null;
        }
        if (mCoverManager != null) {
            mCoverManager.getRecommendPointMarkerManage().clear(true);
        }
    }

    /**
     * 清除移动markers
     */
    public void clearMoveMarkers() {
        // Fields are set to null after removal, so changeStatu creates new order markers on the
        // next status change.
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
     * 清除PolygonOption
     */
    public void clearPolygon() {
        if (mapPolyGon != null && mapPolyGon.size() > 0) {
            Iterator<Map.Entry<String, Polygon>> langIte = mapPolyGon.entrySet().iterator();
            while (langIte.hasNext()) {
                Map.Entry<String, Polygon> pogy = langIte.next();
                pogy.getValue().remove();
                langIte.remove();
            }
        }
        polygonListStr.clear();
    }

    /**
     * 清除所有
     */
    @Override
    public void clearAll() {
        clearMapItems();
        if (getParent() != null && getParent().getOrderAccess() != null) {
            stopOrderCheck();
        }
    }

    /**
     * 添加服务区多边形
     */
    public void addPolygon(List<LatLng> listLt, ServerPoints serverPointsTemp) {
        if (listLt == null || serverPointsTemp == null) {
            return;
        }
        PolygonOptions polygonOptions;
        Polygon polygon;
        String serNameGuid = serverPointsTemp.getGuid();
        boolean monthly = serverPointsTemp.getMonthly();
        String saType = serverPointsTemp.getSaType();
        if (StringUtils.isNullOrEmpty(saType)) {
            polygonOptions = new PolygonOptions();
            for (int i = 0; i < listLt.size(); i++) {
                polygonOptions.add(listLt.get(i));
            }
            polygonOptions.strokeWidth(5);
            if (!monthly) {
                polygonOptions.fillColor(getResources().getColor(R.color.polygon_red_cloudy));
                polygonOptions.strokeColor(getResources().getColor(R.color.polygon_red_line));
            } else {
                polygonOptions.fillColor(getResources().getColor(R.color.polygon_tranps_pink));
                polygonOptions.strokeColor(getResources().getColor(R.color.polygon_tranps_red));
            }
            polygonOptions.visible(true);
            // The guid list decides whether a new polygon is added, so each guid appears at most
            // once on the map.
            if (!polygonListStr.contains(serNameGuid)) {
                polygonListStr.add(serNameGuid);
                polygon = aMap.addPolygon(polygonOptions);
                mapPolyGon.put(serNameGuid, polygon);
            } else {//之前显示了，第二次再显示的时候走的逻辑
                if (!monthly) {
                    mapPolyGon.get(serNameGuid).setFillColor(getResources().getColor(R.color.polygon_red_cloudy));
                    mapPolyGon.get(serNameGuid).setStrokeColor(getResources().getColor(R.color.polygon_red_line));
                } else {
                    mapPolyGon.get(serNameGuid).setFillColor(getResources().getColor(R.color.polygon_tranps_pink));
                    mapPolyGon.get(serNameGuid).setStrokeColor(getResources().getColor(R.color.polygon_tranps_red));
                }
            }
        } else {
            polygonOptions = new PolygonOptions();
            for (int i = 0; i < listLt.size(); i++) {
                polygonOptions.add(listLt.get(i));
            }
            polygonOptions.strokeWidth(5);
            if (saType.equals("0")) {
                polygonOptions.fillColor(getResources().getColor(R.color.polygon_red_cloudy));
                polygonOptions.strokeColor(getResources().getColor(R.color.polygon_red_line));
            } else if (saType.equals("1")) {
                polygonOptions.fillColor(getResources().getColor(R.color.polygon_tranps_pink));
                polygonOptions.strokeColor(getResources().getColor(R.color.polygon_tranps_red));
            } else if (saType.equals("2")) {
                // 不设置颜色
            } else if (saType.equals("3")) {//预售点
                polygonOptions.fillColor(getResources().getColor(R.color.polygon_blue_cloudy));
                polygonOptions.strokeColor(getResources().getColor(R.color.polygon_blue_line));
            }
            polygonOptions.visible(true);
            if (!polygonListStr.contains(serNameGuid)) {
                polygonListStr.add(serNameGuid);
                polygon = aMap.addPolygon(polygonOptions);
                mapPolyGon.put(serNameGuid, polygon);
            } else {//之前显示了，第二次再显示的时候走的逻辑
                if (saType.equals("0")) {
                    mapPolyGon.get(serNameGuid).setFillColor(getResources().getColor(R.color.polygon_red_cloudy));
                    mapPolyGon.get(serNameGuid).setStrokeColor(getResources().getColor(R.color.polygon_red_line));
                } else if (saType.equals("1")) {
                    mapPolyGon.get(serNameGuid).setFillColor(getResources().getColor(R.color.polygon_tranps_pink));
                    mapPolyGon.get(serNameGuid).setStrokeColor(getResources().getColor(R.color.polygon_tranps_red));
                } else if (saType.equals("2")) {
                    // 不修改颜色
                } else if (saType.equals("3")) {//预售点
                    mapPolyGon.get(serNameGuid).setFillColor(getResources().getColor(R.color.polygon_blue_cloudy));
                    mapPolyGon.get(serNameGuid).setStrokeColor(getResources().getColor(R.color.polygon_blue_line));
                }
            }
        }
    }

    /**
     * Null or empty input does nothing. Only points whose guid is not already recorded get a
     * marker, at the point from their cover range, with the guid as title for click handling.
     * Example: recorded [X] and incoming [X,Y] add only Y.
     */
    public void addAllCityMarker(ArrayList<ServerPoints> serverPointss) {
        if (serverPointss == null) {
            return;
        }
        if (serverPointss.size() == 0) {
            return;
        }
        // 只为尚未显示的服务点添加 marker
        ArrayList<ServerPoints> tempServicePointsMarker = new ArrayList<>();
        tempServicePointsMarker.addAll(serverPointss);
        for (int i = 0; i < serverPointss.size(); i++) {
            ServerPoints serverPoints = serverPointss.get(i);
            for (int j = 0; j < servicePointsMarker.size(); j++) {
                ServerPoints item = servicePointsMarker.get(j);
                if (serverPoints.getGuid().equals(item.getGuid())) {
                    tempServicePointsMarker.remove(serverPoints);
                }
            }
        }

        // New points are recorded before their markers are built, so a point with no cover point
        // stays recorded and is not tried again until clearAllGroup.
        servicePointsMarker.addAll(tempServicePointsMarker);

        for (int i = 0; i < tempServicePointsMarker.size(); i++) {
            LatLng latLng = XLUtils.getCoverPoint(tempServicePointsMarker.get(i).getCoverRange());
            if (latLng == null) {
                continue;
            }
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_name_marker));
            options.anchor(0.5f, 1f);
            options.setFlat(false);
            options.title(tempServicePointsMarker.get(i).getGuid());
            options.position(latLng);
            Marker myMarker = aMap.addMarker(options);
            listAllGroupMarker.add(myMarker);
        }
    }

    /**
     * Centre-anchored marker whose title onMarkerClick matches to show the park details for
     * orderData.
     */
    public Marker addPark_special(View view, double lat, double lng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.anchor(0.5f, 0.5f);
        options.setFlat(false);
        options.title("xxxxllll");
        options.position(new LatLng(lat, lng));
        return aMap.addMarker(options);
    }

    /**
     * With isCenter false the anchor is the bottom centre, so the bottom edge of the view sits on
     * the coordinate. The null title keeps these markers out of the guid matching in
     * onMarkerClick.
     */
    public Marker addOneMoveMarker(View view, double lat, double lng, boolean isCenter) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(view));
        if (isCenter)
            options.anchor(0.5f, 0.5f);
        else {
            options.anchor(0.5f, 1f);
        }
        options.setFlat(false);
        options.title(null);
        options.position(new LatLng(lat, lng));
        return aMap.addMarker(options);
    }

    /**
     * Applies one order status. It starts the position service for statuses 1 and 6 and stops it
     * for all others, and cancels the heading animation outside 2 and 6. Each case builds its
     * views and markers only when status_Code differs. Repeats of the same status update queue
     * text, prices or the driver marker in place.
     */
    public void changeStatu(final Order_STATUS_1 orderData) {
        if (isAdded()) {
            this.orderData = orderData;
            if (orderData.getStatus() == 1 || orderData.getStatus() == 6) {
                if (!XLUtils.isServiceRunning(getActivity(), CarUserPositionService.class)) {
                    getActivity().startService(new Intent(getActivity(), CarUserPositionService.class));
                }
            } else {
                if (XLUtils.isServiceRunning(getActivity(), CarUserPositionService.class)) {
                    getActivity().stopService(new Intent(getActivity(), CarUserPositionService.class));
                }
            }
            if (orderData.getStatus() != 2 && orderData.getStatus() != 6) {
                if (carHeadOffset != null && !carHeadOffset.isFinish()) {
                    carHeadOffset.cancel();
                    carHeadOffset = null;
                }
            }
            switch (orderData.getStatus()) {
                // Status 0: the share icon is shown on every update. The first entry centres on
                // the user, shows the base views and the status 0 panel. Later updates change the
                // queue text only when the count falls. Example: shown 5, update 3 shows 3, and a
                // later update of 4 is ignored. They also change it when no count has been shown
                // yet.
                case 0:
                    showShareParkbag(orderData.getOrderId());
                    if (status_Code != 0) {
                        clearMoveMarkers();
                        status_Code = 0;
                        locPosition_STATUS0(orderData.getUserLat(), orderData.getUserLng());
                        showBaseViewOrNot(true);
                        ParkingServiceImpl.changeStatus_0(this, orderData, 0);
                        if (orderData.getInQueue()) {
                            StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                            sview0.setPaiduitxt(orderData.getQueueLeft(), orderData.getPredictTime());
                            queueLeft = orderData.getQueueLeft();
                        }
                    } else {
                        if (orderData.getInQueue() && queueLeft != -1 && orderData.getQueueLeft() < queueLeft) {
                            StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                            if (sview0 != null) {
                                queueLeft = orderData.getQueueLeft();
                                sview0.setPaiduitxt(orderData.getQueueLeft(), orderData.getPredictTime());
                            }
                        } else {
                            StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                            if (sview0 != null && orderData.getInQueue() && queueLeft == -1) {
                                queueLeft = orderData.getQueueLeft();
                                sview0.setPaiduitxt(orderData.getQueueLeft(), orderData.getPredictTime());
                            }
                        }
                    }
                    break;
                // Status 1 shows the user marker and a walking driver marker with its
                // straight-line distance to the user. Example: 240 m gives "距离240米 | 需时" followed
                // by the walk-time text. Repeats redraw the driver label and move the existing
                // driver marker, so moveDriverMarker must exist from the first entry.
                case 1:
                    queueLeft = -1;
                    startOrderCheck();
                    clearMarkers();
                    clearPolygon();
                    if (status_Code != 1) {
                        status_Code = 1;
                        ParkingServiceImpl.cancelStatu_0(this);
                        ParkingServiceImpl.changeStatus_1(this, orderData);
                        showBaseViewOrNot(false);
                        CKPositionView markerViewYou = new CKPositionView(getActivity());
                        String userAddr = orderData.getUserAddr();
                        // Only the second space-separated part of the address is kept. Example:
                        // "CityName StreetName 12" gives "StreetName".
                        if (!StringUtils.isNullOrEmpty(userAddr) && userAddr.split(" ").length > 1) {
                            userAddr = userAddr.split(" ")[1];
                        }
                        markerViewYou.setInfo(R.drawable.icon_wait, "在此将车交给小哥代停", XLUtils.getShortStr(userAddr));
                        move_UserMarker = addOneMoveMarker(markerViewYou, orderData.getUserLat(), orderData.getUserLng(), false);
                        CKDriverWalkView driverMarkerView = new CKDriverWalkView(getActivity());
                        int distanceOrder = (int) AMapUtils.calculateLineDistance(new LatLng(orderData.getDriverLat(), orderData.getDriverLng()), new LatLng(orderData.getUserLat(), orderData.getUserLng()));
                        driverMarkerView.setInfo("距离" + distanceOrder + "米 | 需时" + XLUtils.getWalkTime(distanceOrder));
                        moveDriverMarker = addOneMoveMarker(driverMarkerView, orderData.getDriverLat(), orderData.getDriverLng(), false);
                        ParkingServiceImpl.locTwoMarkers(move_UserMarker, moveDriverMarker, aMap);
                    } else {
                        CKDriverWalkView driverMarkerView = new CKDriverWalkView(getActivity());
                        int distanceOrder = (int) AMapUtils.calculateLineDistance(new LatLng(orderData.getDriverLat(), orderData.getDriverLng()), new LatLng(orderData.getUserLat(), orderData.getUserLng()));
                        driverMarkerView.setInfo("距离" + distanceOrder + "米 | 需时" + XLUtils.getWalkTime(distanceOrder));
                        moveDriverMarker.setIcon(BitmapDescriptorFactory.fromView(driverMarkerView));
                        ParkingServiceImpl.moveMarkerForStatusOne(moveDriverMarker, new LatLng(orderData.getDriverLat(), orderData.getDriverLng()));
                    }
                    break;
                // Status 2: the user's point is saved as floats for the last-order prompt in
                // conifgOrderPosition. The garage marker and a car image for the driver are added,
                // and both are fitted on screen.
                case 2:
                    queueLeft = -1;
                    startOrderCheck();
                    clearMarkers();
                    clearPolygon();
                    if (status_Code != 2) {
                        float lat = (float) orderData.getUserLat();
                        float lng = (float) orderData.getUserLng();
                        SPFUtils.init(getActivity()).putFloat("order.success.lat", lat);
                        SPFUtils.init(getActivity()).putFloat("order.success.lng", lng);
                        clearMoveMarkers();
                        status_Code = 2;
                        showBaseViewOrNot(false);
                        ParkingServiceImpl.changeStatus_2(this, orderData);
                        CKPositionView markerViewYou = new CKPositionView(getActivity());
                        markerViewYou.setInfo(R.drawable.icon_name_marker, "您的爱车将被停放在", orderData.getGarageName() + "");
                        move_GarageMarker = addOneMoveMarker(markerViewYou, orderData.getGarageLat(), orderData.getGarageLng(), false);
                        ImageView driverMarkerView = new ImageView(getActivity());
                        driverMarkerView.setBackgroundResource(R.drawable.car);
                        moveDriverMarker = addOneMoveMarker(driverMarkerView, orderData.getDriverLat(), orderData.getDriverLng(), false);
                        ParkingServiceImpl.locTwoMarkers(move_GarageMarker, moveDriverMarker, aMap);
                    }
                    // 判断如果还没初始化，或者是已结束 那么重新初始化carHeadOffset
                    if (carHeadOffset == null || carHeadOffset.isFinish()) {
                        carHeadOffset = new CarHeadOffset(moveDriverMarker, orderData.getServerTime());
                    } else {
                        // 否则执行添点操作
                        LatLng latLng = new LatLng(orderData.getDriverLat(), orderData.getDriverLng());
                        carHeadOffset.addPoint(latLng, orderData.getServerTime());
                    }
                    break;
                // Status 3: a toast is shown only when arriving from status 5. The map is cleared,
                // the garage gets the clickable special marker, and polling stops.
                case 3:
                    queueLeft = -1;
                    if (status_Code != 3) {
                        if (status_Code == 5) {
                            toast("停车员取消订单");
                        }
                        status_Code = 3;
                        clearMarkers();
                        clearPolygon();
                        clearMoveMarkers();
                        showBaseViewOrNot(true);
                        ParkingServiceImpl.cancelStatu_4(this);
                        ParkingServiceImpl.changeStatus_3(this, orderData);
                        locPosition(orderData.getUserLat(), orderData.getUserLng());
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setBackgroundResource(R.drawable.car_2);
                        specialMarker = addPark_special(imageView, orderData.getGarageLat(), orderData.getGarageLng());
                        stopOrderCheck();
                    }

                    break;
                // Status 4 follows the status 0 queue logic and also writes the order price into
                // the top panel on every update.
                case 4:
                    showShareParkbag(orderData.getOrderId());
                    if (status_Code != 4) {
                        clearMoveMarkers();
                        status_Code = 4;
                        locPosition(orderData.getUserLat(), orderData.getUserLng());
                        showBaseViewOrNot(true);
                        ParkingServiceImpl.changeStatus_0(this, orderData, 0);
                        if (orderData.getInQueue()) {
                            StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                            sview0.setPaiduitxt(orderData.getQueueLeft(), orderData.getPredictTime());
                            queueLeft = orderData.getQueueLeft();
                        }
                        StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                        if (sview0 != null) {
                            sview0.setPrice(orderData.getPrice() + "");
                        }
                    } else {
                        // 判断是否在排队
                        if (orderData.getInQueue() && queueLeft != -1 && orderData.getQueueLeft() < queueLeft) {
                            StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                            if (sview0 != null) {
                                queueLeft = orderData.getQueueLeft();
                                sview0.setPaiduitxt(orderData.getQueueLeft(), orderData.getPredictTime());
                            }
                        } else {
                            StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                            if (sview0 != null && orderData.getInQueue() && queueLeft == -1) {
                                queueLeft = orderData.getQueueLeft();
                                sview0.setPaiduitxt(orderData.getQueueLeft(), orderData.getPredictTime());
                            }
                        }
                        //更新停车费用
                        StatusView_Order_0 sview0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
                        if (sview0 != null) {
                            sview0.setPrice(orderData.getPrice() + "");
                        }
                    }
                    break;
                // Status 5 measures the driver's distance to the garage instead of to the user.
                // Repeats redraw the label and move the existing driver marker.
                case 5:
                    queueLeft = -1;
                    startOrderCheck();
                    clearMarkers();
                    clearPolygon();
                    if (status_Code != 5) {
                        clearMoveMarkers();
                        status_Code = 5;
                        ParkingServiceImpl.cancelStatu_0(this);
                        ParkingServiceImpl.changeStatus_5(this, orderData);
                        showBaseViewOrNot(false);
                        CKPositionView markerViewYou = new CKPositionView(getActivity());
                        String userAddr = orderData.getUserAddr();
                        if (!StringUtils.isNullOrEmpty(userAddr) && userAddr.split(" ").length > 1) {
                            userAddr = userAddr.split(" ")[1];
                        }
                        markerViewYou.setInfo(R.drawable.icon_wait, "在此等候小哥交车", XLUtils.getShortStr(userAddr));
                        move_UserMarker = addOneMoveMarker(markerViewYou, orderData.getUserLat(), orderData.getUserLng(), false);
                        ImageView goalMarkerView = new ImageView(getActivity());
                        goalMarkerView.setBackgroundResource(R.drawable.car_2);
                        move_GarageMarker = addOneMoveMarker(goalMarkerView, orderData.getGarageLat(), orderData.getGarageLng(), false);
                        CKDriverWalkView driverMarkerView = new CKDriverWalkView(getActivity());
                        int distanceOrder = (int) AMapUtils.calculateLineDistance(new LatLng(orderData.getDriverLat(), orderData.getDriverLng()), new LatLng(orderData.getGarageLat(), orderData.getGarageLng()));
                        driverMarkerView.setInfo("距离" + distanceOrder + "米 | 需时" + XLUtils.getWalkTime(distanceOrder));
                        moveDriverMarker = addOneMoveMarker(driverMarkerView, orderData.getDriverLat(), orderData.getDriverLng(), false);
                        ParkingServiceImpl.locTwoMarkers(move_GarageMarker, moveDriverMarker, aMap);
                    } else {
                        CKDriverWalkView driverMarkerView = new CKDriverWalkView(getActivity());
                        int distanceOrder = (int) AMapUtils.calculateLineDistance(new LatLng(orderData.getDriverLat(), orderData.getDriverLng()), new LatLng(orderData.getGarageLat(), orderData.getGarageLng()));
                        driverMarkerView.setInfo("距离" + distanceOrder + "米 | 需时" + XLUtils.getWalkTime(distanceOrder));
                        moveDriverMarker.setIcon(BitmapDescriptorFactory.fromView(driverMarkerView));
                        ParkingServiceImpl.moveMarkerForStatusOne(moveDriverMarker, new LatLng(orderData.getDriverLat(), orderData.getDriverLng()));
                    }
                    break;
                // Status 6 shows the user marker and a car image for the driver. Repeats only
                // clear drivers and polygons before the heading animation gets the new point.
                case 6:
                    queueLeft = -1;
                    startOrderCheck();
                    clearMarkers();
                    clearPolygon();
                    if (status_Code != 6) {
                        clearMarkers();
                        clearPolygon();
                        clearMoveMarkers();
                        status_Code = 6;
                        ParkingServiceImpl.cancelStatu_0(this);
                        ParkingServiceImpl.changeStatus_6(this, orderData);
                        showBaseViewOrNot(false);
                        CKPositionView markerViewYou = new CKPositionView(getActivity());
                        String userAddr = orderData.getUserAddr();
                        if (!StringUtils.isNullOrEmpty(userAddr) && userAddr.split(" ").length > 1) {
                            userAddr = userAddr.split(" ")[1];
                        }
                        markerViewYou.setInfo(R.drawable.icon_wait, "在此等候小哥交车", XLUtils.getShortStr(userAddr));
                        move_UserMarker = addOneMoveMarker(markerViewYou, orderData.getUserLat(), orderData.getUserLng(), false);
                        ImageView driverMarkerView = new ImageView(getActivity());
                        driverMarkerView.setBackgroundResource(R.drawable.car);
                        moveDriverMarker = addOneMoveMarker(driverMarkerView, orderData.getDriverLat(), orderData.getDriverLng(), false);
                        ParkingServiceImpl.locTwoMarkers(move_UserMarker, moveDriverMarker, aMap);
                    } else {
                        clearMarkers();
                        clearPolygon();
                    }
                    // 判断如果还没初始化，或者是已结束 那么重新初始化carHeadOffset
                    if (carHeadOffset == null || carHeadOffset.isFinish()) {
                        carHeadOffset = new CarHeadOffset(moveDriverMarker, orderData.getServerTime());
                    } else {
                        // 否则执行添点操作
                        LatLng latLng = new LatLng(orderData.getDriverLat(), orderData.getDriverLng());
                        carHeadOffset.addPoint(latLng, orderData.getServerTime());
                    }
                    break;
                case 7: // 等待支付结果
                    // The payment page opens only on entry to 7. Polling stays on so the next
                    // status arrives while the page is open.
                    queueLeft = -1;
                    if (status_Code != 7) {
                        status_Code = 7;
                        getParent().getTopBarView().setTitle("正在确认支付结果");
                        clearMoveMarkers();
                        clearMarkers();
                        clearPolygon();
                        parking_top_view.removeAllViews();
                        parking_top_view.setVisibility(View.GONE);
                        bottom_ll.removeAllViews();
                        bottom_ll.setVisibility(View.GONE);
                        startOrderCheck(); // 启动订单检查
                        // 跳转支付逻辑
                        PrePayEntity prePayEntity = new PrePayEntity();
                        prePayEntity.setConsumeType(orderData.getConsumeType());
                        prePayEntity.setDuration(orderData.getDuration());
                        prePayEntity.setOrderId(orderData.getOrderId());
                        prePayEntity.setPrice(orderData.getPrice());
                        prePayEntity.setTime(orderData.getTime());
                        Intent intent = new Intent(getActivity(), XLWebView.class);
                        intent.putExtra("url", H5Util.getUrl("payment.html?payType=parking"));
                        intent.putExtra("isFromOrder", true);
                        intent.putExtra("ISCANBACK", true);
                        intent.putExtra("orderPayType", "parking");
                        intent.putExtra("isBackVisible", true);
                        intent.putExtra("loadingType", 3);
                        intent.putExtra("orderId", orderData.getOrderId());
                        startActivity(intent);
                    }
                    break;
                // Status 8 is handled by re-entering changeStatu with 406.
                case 8:
                    queueLeft = -1;
                    Order_STATUS_1 noOrderData = new Order_STATUS_1();
                    noOrderData.setStatus(406);
                    changeStatu(noOrderData);
                    break;
                // Coming from status 0, only the code changes to 406 and the status 0 views and
                // polling are left as they are. From any other status the page resets fully: a new
                // no-order panel, no polling, an empty map, the camera on the user, and both
                // panels hidden.
                case 406:
                    if (status_Code != 406) {
                        getParent().getTopBarView().changeMultiModel("2");
                        if (status_Code == 0) {
                            status_Code = 406;
                            break;
                        }
                        queueLeft = -1;
                        status_Code = 406;
                        bottom_ll.removeAllViews();
                        // A fresh no-order view is the panel's first child, which is the view
                        // addNearInfo casts to in status 406.
                        bottom_ll.addView(new StatusView_noOrder(getActivity(), pspHandler));
                        ParkingServiceImpl.cancelStatu_0(this);
                        stopOrderCheck();
                        clearMarkers();
                        clearMoveMarkers();
                        clearPolygon();
                        locationMyPosition();
                        showBaseViewOrNot(true);
                        bottom_ll.setVisibility(View.GONE);
                        parking_top_view.setVisibility(View.GONE);
                        parking_top_view.removeAllViews();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 地图中心离上次下单位置较近时，提示用户
     */
    private void conifgOrderPosition() {
        LatLng centerPoint = aMap.getCameraPosition().target;
        if (centerPoint == null) return;
        float latOrder = SPFUtils.init(getActivity()).getFloat("order.success.lat");
        float lngOrder = SPFUtils.init(getActivity()).getFloat("order.success.lng");
        if (latOrder != 0 && lngOrder != 0) {
            // 订单经纬度
            final LatLng latLng = new LatLng(latOrder, lngOrder);
            float distance = AMapUtils.calculateLineDistance(centerPoint, latLng);// 中心点到订单点的距离
            LogUtils.e("this is order position distance ==>" + distance);
            if (distance < 3000) {
                CarKeyDialog.Builder builder = new CarKeyDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.carpositionrange_title));
                builder.setMessage(getResources().getString(R.string.carpositionrange_content));
                builder.setPositiveButton(getResources().getString(R.string.positiveBtn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUpdate update = CameraUpdateFactory.changeLatLng(latLng);
                        // 改变中心点的位置
                        getParent().getMapView().getMap().moveCamera(update);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancelBtn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * 将地图中心移到上次下单的位置
     */
    final void configOrderGetPosition() {
        LogUtils.e("this is config....");
        float latOrder = SPFUtils.init(getActivity()).getFloat("order.success.lat");
        float lngOrder = SPFUtils.init(getActivity()).getFloat("order.success.lng");
        // 订单经纬度
        LatLng latLng = new LatLng(latOrder, lngOrder);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 800, new AMap.CancelableCallback() {

            @Override
            public void onFinish() {
                if (isAdded()) {
                    getLocInfo();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        if (isAdded()) {
            float scale = aMap.getScalePerPixel();
            mCoverManager.getRecommendPointMarkerManage().changeScale(aMap, scale);
            // getHeight()/2 is integer division before the float multiply. Example: 1920 px at 2 m
            // per pixel gives 960 × 2 / 1000 = 1.92 km.
            double hei = getParent().getMapView().getHeight() / 2 * scale / 1000;
            double wid = getParent().getMapView().getWidth() / 2 * scale / 1000;
            hei = hei * 1;
            wid = wid * 1;
            if (hei >= wid) {
                maxDistance = hei;
                minDistance = wid;
            } else {
                maxDistance = wid;
                minDistance = hei;
            }
            ischangeing = true;
            if (getParent().isMapDragging) {
                dragCamera();
            } else {
                carKeyParkingServiceCenterView.clear();
            }
            if (!isNeedChange) {
                getApp().unlockUserLocAddressRecord();
            }
        }
    }

    /**
     * Captures the centre and, in statuses 406 and 3, hides the controls and tells the centre
     * panel whether the centre is outside every drawn service polygon. That result is kept in
     * outService for initParkArriveTime and onCameraChangeFinish.
     */
    private void dragCamera() {
        orderLatLng = aMap.getCameraPosition().target;
        if (status_Code == 406 || status_Code == 3) {
            bottom_ll.setVisibility(View.GONE);
            main_topsearch.setVisibility(View.GONE);
            main_usually_address.setVisibility(View.GONE);
            main_position_traffic.setVisibility(View.GONE);
            if (ParkingServiceImpl.isInServiceArea(orderLatLng, mapPolyGon)) {
                outService = false;
            } else {
                outService = true;
            }
            carKeyParkingServiceCenterView.showOutService(outService, status_Code == 3);
        }
    }


    /**
     * Showing reloads the cached points and starts snapping to the recorded point, and only when
     * the markers are not already visible. Hiding, or asking to show while they are visible,
     * removes the highlight, the info view and every recommended marker.
     */
    public void changeRecommendPointVisible(boolean visible) {
        if (visible && !mCoverManager.getRecommendPointMarkerManage().isVisible()) {
            // 显示推荐点信息
            loadRecommendPointInfoSuccess(mpageCache.getRecommendPoints());
            handleRecommendPointMoving();
        } else {
            unActiveRecommendPoint();

            mCoverManager.getRecommendPointMarkerManage().clear(true);
        }
    }


    /**
     * A null list keeps the previous points on the map. Otherwise the list is cached and shown.
     */
    private void loadRecommendPointInfoSuccess(List<RecommendPoint> list) {
        if (null != list) {
            mpageCache.setRecommendPoints(list);
            mCoverManager.getRecommendPointMarkerManage().setDataList(
                    mpageCache.getRecommendPoints()).show(aMap);
        }
    }

    /**
     * 更新推荐地址到 centerInfo 并高亮
     */
    private void activeRecommendPoint() {
        if (mCoverManager.getRecommendPointMarkerManage().getRecommendPoint() != null) {
            RecommendPointInfoView infoView = (RecommendPointInfoView) mSubviewManager.showView("recommend_info",
                    R.id.centerInfo, true);
            if (null != infoView) {
                infoView.setRecommendInfo(mCoverManager
                        .getRecommendPointMarkerManage().getRecommendPoint());
                infoView.setOnInfoClickListener(new RecommendPointInfoView.OnInfoClickListener() {
                    @Override
                    public void onInfoClick(RecommendPoint point) {
                        mCoverManager.getRecommendPointMarkerManage().recordRecommendPoint(point);
                        handleRecommendPointMoving();
                    }
                });
            }
            mCoverManager.getRecommendPointMarkerManage().markActivePoint(
                    mCoverManager.getRecommendPointMarkerManage().getRecommendPoint());
        }
    }

    /*
     * 取消推荐点的高亮
     */
    private void unActiveRecommendPoint() {
        // 清理 centerinfo
        mSubviewManager.removeView("recommend_info");
        // 并且恢复 marker 显示
        mCoverManager.getRecommendPointMarkerManage().markActivePoint(null);
    }

    /**
     * 推荐点和中心点的联动
     *
     * @return 是否开始移动到推荐点
     */
    private boolean handleRecommendPointMoving() {

        RecommendPoint point = mCoverManager.getRecommendPointMarkerManage()
                .getRecommendPoint();
        if (mCoverManager.getRecommendPointMarkerManage().isMoving()) {
            // 将 移动标志设置为false
            mCoverManager.getRecommendPointMarkerManage().setIsMoving(false);
            if (null != point) {
                activeRecommendPoint();
                replaceRecommendAddressName(mCoverManager.getRecommendPointMarkerManage()
                        .getRecommendPoint());
            }
        } else {// 移动地图中心点到推荐点
            if (null != point) {
                LatLng latLng = new LatLng(point.getLat(), point.getLng());
                // 将 移动标志设置为true
                mCoverManager.getRecommendPointMarkerManage().setIsMoving(true);
                // 然后变换地图中心点坐标引发onCameraChangeFinish方法
                CameraUpdate update = CameraUpdateFactory.changeLatLng(latLng);
                aMap.animateCamera(update, 200, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 将推荐地址名称记录为用户位置名称
     *
     * @param point
     */
    private void replaceRecommendAddressName(RecommendPoint point) {
        getApp().unlockUserLocAddressRecord();
        getApp().setUserLocAddressName(point.getName());
        // 完成后设置地址记录锁定，其它地方不能进行地址记录的变更
        getApp().lockUserLocAddressRecord();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (("xxxxllll").equals(marker.getTitle())) {
            ParkingServiceImpl.showPark(this, orderData);
        } else if (("movemarkertop").equals(marker.getTitle())) {
            marker.showInfoWindow();
        } else if (mCoverManager.getRecommendPointMarkerManage().containsMarker(marker.getTitle())) {
            RecommendPoint point = mCoverManager.getRecommendPointMarkerManage().getRecommendPointByMarkerID(marker.getTitle());
            mCoverManager.getRecommendPointMarkerManage().recordRecommendPoint(point);
            handleRecommendPointMoving();
        } else if (isContainsGuid(servicePointsMarker, marker.getTitle())) {
            lastClickGuid = marker.getTitle();
            locPosition(marker.getPosition().latitude, marker.getPosition().longitude);
        }
        return true;
    }

    /**
     * Only the stored guid is trimmed before comparing; a null guid never matches.
     */
    private boolean isContainsGuid(ArrayList<ServerPoints> servicePointsMarker, String guid) {
        if (servicePointsMarker != null) {
            for (int i = 0; i < servicePointsMarker.size(); i++) {
                if (servicePointsMarker.get(i).getGuid().trim().equals(guid)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (isAdded()) {
            if (status_Code == 3 && outService) {
                configOrderGetPosition();
            } else {

                if (mCoverManager == null) {
                    return;
                }

                if (main_topsearch == null) {
                    return;
                }
                // The highlight is kept when this stop is the end of a snap animation; any other
                // stop removes it first.
                if (!mCoverManager.getRecommendPointMarkerManage().isMoving()) {
                    unActiveRecommendPoint();
                }
                // Refresh recommendPoint position
                RecommendPoint nearMost = mCoverManager.getRecommendPointMarkerManage().refreshCenterLoc(aMap, position.target);
                mCoverManager.getRecommendPointMarkerManage().recordRecommendPoint(nearMost);
                handleRecommendPointMoving();


                if (!isSearchResult) {
                    main_topsearch.setMessage(getResources().getString(R.string.map_wait_load));
                }
                if (orderLatLng != null && (status_Code == 406 || status_Code == 0 || status_Code == 3 || status_Code == 4)) {
                    if (main_topsearch != null) main_topsearch.setVisibility(View.VISIBLE);
                    if (main_usually_address != null) main_usually_address.setVisibility(View.VISIBLE);
                    if (main_position_traffic != null) main_position_traffic.setVisibility(View.VISIBLE);
                }
                // 地址查询
                checkIsNeedGetLocInfo();
            }
        }
    }

    @Override
    public void onSelfParkingOrderUpdate(SelfParkOrderInfo orderInfo) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), SelfParkActivity.class);
            intent.putExtra("type", 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderData", orderInfo);

            bundle.putDouble("positionLat", orderInfo.getGarageLat());
            bundle.putDouble("positionLng", orderInfo.getGarageLng());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            stopOrderCheck();
        }
    }

    @Override
    public void onParkingServiceOrderUpdate(Order_STATUS_1 orderInfo) {
        if (isAdded() && orderInfo.getServerTime() >= serverTime) {
            serverTime = orderInfo.getServerTime();
            changeStatu(orderInfo);
        }
    }

    @Override
    public void onOrderCheckOtherStatChange(int checkType) {
        LogUtils.e("onOrderCheckOtherStatChange" + checkType);
        if (checkType == 406) {
            if (status_Code == 1) {
                initStatus();
                toast("停车员取消订单");
            } else {
                queueLeft = -1;
                Order_STATUS_1 orderData = new Order_STATUS_1();
                orderData.setStatus(406);
                changeStatu(orderData);
                if (getParent() != null) {
                    stopOrderCheck();
                }
            }
        }
        if (checkType == 103) {
            if (getParent() != null) {
                stopOrderCheck();
            }
            exitUser();
            initStatus();
        }
    }

    /**
     * Only stores the card; init centres on it the next time it runs.
     */
    public void toServiceLocation(ServiceCardView.ServiceAreaCard card) {
        this.card = card;
    }

    public void setIsClickFromAllCity(boolean isClickFromAllCity) {
        this.isClickFromAllCity = isClickFromAllCity;
    }

    public ArrayList<Marker> getListAllGroupMarker() {
        return listAllGroupMarker;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParent() != null && getParent().getOrderAccess() != null) {
            getParent().getOrderAccess().registerOrderUpdateListener(this);
        }
    }

    @Override
    public void onResume() {
        if ((status_Code == 3 || status_Code == 4) && bottom_ll != null && bottom_ll.getChildCount() > 0) {
            try {
                StatusView_Order_3 statusView_order_3 = (StatusView_Order_3) bottom_ll.getChildAt(0);
                if (statusView_order_3 != null) {
                    statusView_order_3.synchronizeTimePrice(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mCoverManager.destroy(aMap);
        mSubviewManager.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().stopService(new Intent(getActivity(), CarUserPositionService.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.parking_service_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.inject(this);
        pspHandler = new PSPHandler(this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 9005) {
            double xxxLat = data.getDoubleExtra("lat", 0);
            double xxxLng = data.getDoubleExtra("lng", 0);
            String nameStr = data.getStringExtra("add_name");
            isSearchResult = true;
            main_topsearch.setMessage(nameStr);
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(xxxLat, xxxLng));
            // 改变中心点的位置
            getParent().getMapView().getMap().moveCamera(cameraUpdate);
        } else if (resultCode == 9008) {
            if (pspHandler != null) {
                pspHandler.sendEmptyMessage(1001);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public CarKeyApplication getApp() {
        return (CarKeyApplication) getActivity().getApplication();
    }

    /**
     * Replaces whatever the top line held with a new centre panel, which the rest of the page then
     * reaches through carKeyParkingServiceCenterView.
     */
    final void initMapCenterView(LinearLayout parent) {
        carKeyParkingServiceCenterView = new CarKeyParkingServiceCenterView(getActivity());
        parent.removeAllViews();
        parent.addView(carKeyParkingServiceCenterView);
    }

    protected StringBuilder genUBTLog(UUID uuid) {
        return new StringBuilder().append("TCP stable test: UUID-").append(uuid.toString());
    }

    protected void logUBT(StringBuilder builder) {
        UBTEventRecorder.getInstance().onEvent("TCPStableTest", builder.toString());
    }

    /**
     * Starts the parent's polling and then registers this page for its updates; stopOrderCheck
     * undoes both.
     */
    final void startOrderCheck() {
        getParent().startOrderCheck();
        getParent().getOrderAccess().registerOrderUpdateListener(this);
    }

    final void stopOrderCheck() {
        getParent().stopOrderCheck();
        getParent().getOrderAccess().removeOrderUpdate(this);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only the SDK's success code is handled, and other codes are dropped silently. The first POI's text is
        // preferred over the formatted address.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName;
                if (result.getRegeocodeAddress().getPois() != null && !result.getRegeocodeAddress().getPois().isEmpty()) {
                    PoiItem tmp = result.getRegeocodeAddress().getPois().get(0);
                    addressName = "" + tmp.toString();
                } else {
                    addressName = "" + result.getRegeocodeAddress().getFormatAddress();
                }
                // A searched name takes precedence over the geocoded one, and the flag is consumed
                // so the next geocode uses its own result.
                if (isSearchResult) {
                    addressName = main_topsearch.getMessage();
                    isSearchResult = false;
                }

                // The formatted address, the chosen display name and the city go to the
                // application. The search bar shows a shortened form of the name.
                CarKeyApplication.getInstance().setUserLocAddress(result.getRegeocodeAddress().getFormatAddress());
                CarKeyApplication.getInstance().setUserLocAddressName(addressName);
                CarKeyApplication.setUserloc_city(getActivity(), result.getRegeocodeAddress().getCity());
                main_topsearch.setMessage(XLUtils.getShortStr(addressName));
            } else {
                toast("暂无结果,请重试!");
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Hiding also removes driver, recommended and all-city markers and polygons. Showing restores
     * only the controls; the map items return with the next lookups.
     */
    public void showBaseViewOrNot(boolean isShow) {
        if (isShow) {
            main_topsearch.setVisibility(View.VISIBLE);
            main_usually_address.setVisibility(View.VISIBLE);
            main_position_traffic.setVisibility(View.VISIBLE);
            main_center_view.setVisibility(View.VISIBLE);
        } else {
            clearMarkers();
            clearPolygon();
            main_topsearch.setVisibility(View.GONE);
            main_usually_address.setVisibility(View.GONE);
            main_position_traffic.setVisibility(View.GONE);
            main_center_view.setVisibility(View.GONE);
        }
    }

    /**
     * Only acts when the top panel has a first child. That child is cast to the status 0 view and
     * gets the share icon, and the order id is stored for sharing.
     */
    final void showShareParkbag(String preOrderId) {
        StatusView_Order_0 statusView_Order_0 = (StatusView_Order_0) parking_top_view.getChildAt(0);
        if (statusView_Order_0 != null) {
            statusView_Order_0.setShareIconVisiablity(true);
            CarKeyApplication.getInstance().getShareEntity().setPreOrderId(preOrderId);

        }
    }

    /**
     * Live driver positions feed the heading animation in statuses 2 and 6 only. Note the
     * parameter order: longitude before latitude. A new animator starts when none is running, and
     * that first call does not add the given point.
     */
    public void onDriverPosition(long serverTime, double lng, double lat) {
        if (status_Code == 2 || status_Code == 6) {
            if (carHeadOffset == null || carHeadOffset.isFinish()) {
                carHeadOffset = new CarHeadOffset(moveDriverMarker, serverTime);
            } else {
                LatLng latLng = new LatLng(lat, lng);
                carHeadOffset.addPoint(latLng, serverTime);
            }

        }
    }

}
