/*
 * Runs the main map screen. It shows an AMap map whose location marker turns with the compass, a
 * top bar whose tabs swap the MainPage fragment in the centre, and a left drawer menu. It also
 * sends any pending parking order to the activity that handles it. onCreate injects the views,
 * then init sets up the map, the update dialog and the start position, the tab listeners and the
 * first tab, and routes the order. The sensors are registered only while the window has focus.
 * curPage, basicOrderData and isAccessSuccess are shared by all paths. Orders arrive from the
 * launch intent, from polling after a failed start, from a one-shot listener after login, or from
 * TCP broadcasts.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Activity;
import android.widget.Toast;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.LayoutParams;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.CardInfo;
import com.jy.carkeyuser.business.entity.DriverPostion;
import com.jy.carkeyuser.business.entity.OrderBase;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.business.entity.VersionAndInitMoreEntity;
import com.jy.carkeyuser.business.entity.VersionE;
import com.jy.carkeyuser.business.orderaccess.OrderAccess;
import com.jy.carkeyuser.business.orderaccess.OrderUpdateListenerNew;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.UserOrderCheck;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.share.ShareControl.GetShareContent;
import com.jy.carkeyuser.service.XLDownloadService;
import com.jy.carkeyuser.stack.PortalFragmentActivity;
import com.jy.carkeyuser.stack.PortalStack;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.card.view.ServiceCardView.ServiceAreaCard;
import com.jy.carkeyuser.ui.datapush.impl.OrderFinishPushImpl;
import com.jy.carkeyuser.ui.event.PayEvent;
import com.jy.carkeyuser.ui.fragment.AllGarageFragment;
import com.jy.carkeyuser.ui.fragment.MenuFragment;
import com.jy.carkeyuser.ui.fragment.MenuFragment.OnMenuFragmentCallBack;
import com.jy.carkeyuser.ui.fragment.MyGarageCrad;
import com.jy.carkeyuser.ui.fragment.ParkingServicePage;
import com.jy.carkeyuser.ui.fragment.TemporaryParkingFragment;
import com.jy.carkeyuser.ui.intf.ITcpReciver;
import com.jy.carkeyuser.ui.pages.MainPage;
import com.jy.carkeyuser.ui.service.BLESynchroService;
import com.jy.carkeyuser.ui.view.MidToast;
import com.jy.carkeyuser.ui.view.XLVersionUpdateDialog;
import com.jy.carkeyuser.ui.view.XLVersionUpdateDialog.Dialog_BT_CallBack;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView.OnLeftClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The layout comes from the ContentView annotation, and every ViewInject field stays null until
 * ViewUtils.inject runs in onCreate, so no view may be used before that call.
 */
@ContentView(R.layout.activity_new_main)
public class MainNew extends PortalFragmentActivity implements SensorEventListener, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        LocationSource {
    private AMap aMap;
    private Sensor accelerometer, magnetometer;// 加速度传感器与地磁传感器
    /**
     * onMapLoaded applies this zoom once the map finishes loading, which replaces the zoom 18 that
     * needUpdateCheck may have set for a saved position.
     */
    private static final int MAP_LOC_LEVEL = 16;
    /**
     * These are the tab ids switchFragment accepts: "1-2" for temporary parking, "1" for all
     * garages, "2" for parking service and "3" for the monthly cards page. Any other id leaves the
     * current page in place.
     */
    private static final String ALL_GARAGE_TEMP_INDEX = "1-2";
    public static final String ALL_GARAGE_MONTYLY_INDEX = "1";
    public static final String MY_PARKSERVICE = "2";
    public static final String MY_MONTHLY_PAGE = "3";
    public boolean isConfigOrderDistance;

    MainPage curPage;
    @ViewInject(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @ViewInject(R.id.l_left)
    RelativeLayout left;

    private MapView mapView;
    @ViewInject(R.id.mag_midbar)
    MultiTopBarView multiTopBarView;

    @ViewInject(R.id.main_map_mong_layer)
    View main_map_mong_layer;


    public MenuFragment menuFragment;


    /**
     * 高德相关参数
     */
    private LocationManagerProxy mAMapLocationManager;
    private AMapLocation aMapLocation;
    private OnLocationChangedListener locationChangedListener;
    /**
     * While false, the first location fix is not passed to the map's listener, so the camera stays
     * where the launch intent put it. needUpdateCheck clears it when the intent carries
     * coordinates, and setChangeLocation can change it.
     */
    private boolean isChangeLocation = true;

    private TcpReciver tcpReciver;
    /**
     * Null means no icon has been applied yet, which forces updateMyLocationStyle to rebuild the
     * style. True or false records whether the heading icon or the plain icon is shown.
     */
    private Boolean hasAngle;
    private SensorManager mSensorManager;
    private OrderFinishPushImpl orderFinishPush;
    /**
     * Holds the pending order from the launch intent, the polling callback or the parking-service
     * listener as an untyped object. getBasicOrderData and initBasicOrderData convert it to a
     * concrete class through JSON.
     */
    Object basicOrderData;
    /**
     * Only an explicit false from the launch intent creates userOrderCheck, so every call on
     * userOrderCheck is either guarded by this flag or reachable only when it is false.
     */
    private boolean isAccessSuccess;
    private UserOrderCheck userOrderCheck;
    /**
     * 通过得到的磁场和加速度矫正地图指南针
     */
    float[] accelerometerValues = new float[3];
    /**
     * onSensorChanged replaces both arrays with the latest event arrays. Until both sensors have
     * reported, one of them still holds its initial zeros.
     */
    float[] magneticFieldValues = new float[3];
    /**
     * True while the map gets ACTION_MOVE touches and false after any action other than a down or
     * a move. It is public so other classes can read it.
     */
    public boolean isMapDragging = false;
    private OrderAccess orderAccess;

    private String bookHour;

    /**
     * Holds the time of the last ACTION_DOWN on the map in milliseconds. It starts at 0, so the
     * first touch can never count as a double tap.
     */
    private long pressed;//记录第一次点击时间
    /**
     * For example, a down at 1000 ms and another at 1400 ms zooms in, because 1000 + 500 > 1400. A
     * second down at 1600 ms would not.
     */
    public final long DOUBLE_CLICK_PERIOD = 500L;//两次点击间的最大时间间隔


    /**
     * 计算旋转角度
     */
    private void changeMyLocationRotateAngle() {
        // Derives the compass heading from the latest accelerometer and magnetometer arrays and
        // sets it as the rotation of the location marker. It runs after every sensor event and
        // once from initLocationStyle.
        float[] values = new float[3];
        float[] R = new float[9];
        // When the readings give no rotation matrix, getRotationMatrix returns false and the
        // marker keeps its previous angle.
        boolean isSuccess = SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        if (isSuccess) {
            SensorManager.getOrientation(R, values);
            if (values.length > 0) {
                // values[0] is the azimuth in radians. It is converted to degrees and negated
                // before it is given to the map.
                double degrees = -Math.toDegrees(values[0]);
                // The divide, subtract, multiply and add steps cancel out. With degrees -28.65:
                // fnum is -28.65, bnum is -2.865, snum is -3.365, and lastAngle is -33.65 + 5 =
                // -28.65. So the angle set is degrees % 360, up to float rounding.
                double fnum = degrees % 360;
                double bnum = fnum / 10;
                double snum = bnum - 0.5;
                double lastAngle = snum * 10 + 5;
                AMap map = mapView.getMap();
                map.setMyLocationRotateAngle((float) lastAngle);
            }

        }
    }


    /**
     * 移动到当前位置
     */
    public void moveCamera2CurPos() {
        // Zooms in one level around the current camera centre, not around the user's location. A
        // view at zoom 16 centred on T becomes zoom 17 centred on T, animated over 800 ms with no
        // callback.
        CameraPosition curCParam = aMap.getCameraPosition();
        float newZoom = curCParam.zoom + 1.0f;
        CameraUpdate animateCU = CameraUpdateFactory.newLatLngZoom(curCParam.target, newZoom);
        mapView.getMap().animateCamera(animateCU, 800, null);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * For AllGarageFragment or ParkingServicePage, switches the top bar to the monthly tab and
     * puts isRefresh=true into curPage's arguments. For MyGarageCrad, it refreshes the card info
     * in place. Any other page, or a null curPage, does nothing. Called for card result 9012 and
     * for menu code 8020.
     */
    final void configCardRefresh() {
        if (curPage != null) {
            if (curPage instanceof AllGarageFragment || curPage instanceof ParkingServicePage) {
                multiTopBarView.changeMultiModel(MainNew.MY_MONTHLY_PAGE);
                Bundle mbBundle = new Bundle();
                mbBundle.putBoolean("isRefresh", true);
                curPage.setArguments(mbBundle);
            } else if (curPage instanceof MyGarageCrad) {
                ((MyGarageCrad) curPage).refreshCardInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 登录回调 **/
        if (resultCode != 0) {
            if (data != null && data.getExtras() != null) {
                if (requestCode == 9009) {
                    boolean isLogin = data.getBooleanExtra("LoginSuccess", false);
                    if (isLogin) {
                        initOrderForLogin();
                    }
                }
            }
        }


        /** 卡券回调 **/
        if (resultCode == 9012) {
            if (requestCode == 9012) {
                configCardRefresh();
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the current page handles it.
        // super.onBackPressed is never called, so the activity closes only if the page or other
        // code closes it.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        } else {
            if (curPage != null) {
                curPage.onBackPressed();
            }
        }

    }


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before any content is added, and ViewUtils.inject,
        // which sets the ContentView layout, runs after this line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewUtils.inject(this);
        // Gives the application a handler that holds this activity weakly, so other code can post
        // messages 8014 and 102 to it.
        CarKeyApplication.getInstance().setMainHandler(new MainHandler(this));

        // A missing extra defaults to true. Polling has to start before init, because
        // initBLEOrderInfo, called from init, may cancel it.
        isAccessSuccess = getIntent().getBooleanExtra("isAccessSuccess", true);
        // 认证失败时轮询认证
        if (!isAccessSuccess) {// 应用进入失败
            MidToast.makeText(this, getResources().getString(R.string.network_unstable), Toast.LENGTH_LONG).show();
            initUserOrderCheck();
        }
        // init needs the injected views and sets curPage through the first tab. initSlide then
        // builds the drawer. The sensors are only looked up here and are registered later, in
        // onWindowFocusChanged.
        init(arg0);
        initSlide();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); // 获取传感器管理器的实例
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 获取加速度传感器
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); // 获取地磁传感器
        regisTcpReciver();
        initShareContent();

        /**推送监听**/
        orderFinishPush = new OrderFinishPushImpl(this);
    }



    @Override
    protected void onDestroy() {
        // Location updates stop and the proxy is destroyed before the map view is destroyed. The
        // TCP receiver, the polling check and the push listener are each released only if they
        // were created.
        deactivate();
        mapView.onDestroy();
        if (tcpReciver != null) {
            unregisterReceiver(tcpReciver);
        }
        if (!isAccessSuccess) {
            userOrderCheck.cancel();
        }
        if(orderFinishPush != null) {
            orderFinishPush.unregisterPush();
        }
        super.onDestroy();
    }


    public void onLocationChanged(Location location) {

    }

    /**
     * 高德地图定位
     */
    @Override
    public void onLocationChanged(AMapLocation amaplocation) {
        if (amaplocation != null) {
            // Every fix updates the city and the location cached in the application. The map's
            // listener gets only the first fix (while aMapLocation is still null) and only if
            // isChangeLocation is true. Later fixes are cached but not passed to the map.
            CarKeyApplication.setUserloc_city(this, amaplocation.getCity());
            CarKeyApplication.getInstance().setaMapLocation(amaplocation);
            if (locationChangedListener != null && isChangeLocation && aMapLocation == null) {
                locationChangedListener.onLocationChanged(amaplocation);
            }
            aMapLocation = amaplocation;
        }
    }

    /**
     * 高德地图加载完成
     */
    @Override
    public void onMapLoaded() {
        // zoomTo changes only the zoom, so the centre chosen in needUpdateCheck is kept.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(MAP_LOC_LEVEL);
        mapView.getMap().moveCamera(cu);

    }

    @Override
    protected void onPause() {
        mapView.onPause();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    public void onProviderDisabled(String arg0) {
    }

    public void onProviderEnabled(String provider) {
    }

    @Override
    protected void onResume() {
        // Clears every PayEvent registration each time the screen comes back to the front, before
        // the client is re-initialised and the map resumes.
        CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class).clearAll();
        XLUtils.initClient(this);
        mapView.onResume();
        MobclickAgent.onResume(this);
        super.onResume();

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) { // 判断传感器类型
            // Each branch keeps the event's own array. The angle is recomputed after either sensor
            // reports, using the other sensor's last values.
            magneticFieldValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) { // 判断传感器类型
            accelerometerValues = event.values;
        }
        changeMyLocationRotateAngle();
    }

    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }



    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // pressed is updated on every down, so three quick taps zoom in twice.
            if ((pressed + DOUBLE_CLICK_PERIOD) > System.currentTimeMillis()) {
                moveCamera2CurPos();
            }
            pressed = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // An up or a cancel ends dragging. A new down leaves the flag as it was.
            isMapDragging = true;
        } else {
            isMapDragging = false;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Listeners are held only while the window has focus. If either registration fails,
            // for example on a device without one of the sensors, the plain icon replaces the
            // heading icon and any registration that did succeed is undone.
            boolean aslr = mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);// 为传感器注册监听器
            boolean mslr = mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);// 为传感器注册监听器
            if (aslr && mslr) {
                updateMyLocationStyle(true);
            } else {
                updateMyLocationStyle(false);
                mSensorManager.unregisterListener(this);
            }
        } else {
            mSensorManager.unregisterListener(this);
        }

    }

    /**
     * The map view must get savedInstanceState before any getMap call. needUpdateCheck stores
     * basicOrderData and the start camera, initListener installs the tab handlers, and then
     * initSubFragment picks the first tab and reads basicOrderData. That is why this order is
     * required.
     */
    private void init(Bundle savedInstanceState) {
        // 初始化高德地图相关
        mapView = (MapView) findViewById(R.id.mapview);// 高德地图控件
        mapView.onCreate(savedInstanceState);
        mapView.getMap().setOnMapLoadedListener(this);
        aMap = mapView.getMap();


        aMap.setOnMapTouchListener(this);
        multiTopBarView.setTitle(getResources().getString(R.string.m_main));


        needUpdateCheck();
        /**
         * 监听
         */
        initListener();

        /**
         * 初始化底部页面管理
         */
        initSubFragment();


    }

    /**
     * BLE订单
     *
     * @param jsonStr
     */
    final void initBLEOrderInfo(String jsonStr) {

        // With no stored token, any locally saved BLE order is deleted and no screen opens.
        if(StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("token"))){
            XLUtils.deleteBleOrderInfo(this);
        }else {
            BLEOrderInfo orderInfo2 = null;
            orderInfo2 = XLUtils.readBleOrderInfo(MainNew.this);
            int curStatus = -1;
            // With server JSON, when a local copy exists, the server order takes its barrier list,
            // secret, expiry, sync flag and open status from the local copy. curStatus keeps the
            // local copy's status.
            if (jsonStr != null) {
                BLEOrderInfo orderInfo1 = JsonUtil.fromJson(jsonStr, BLEOrderInfo.class);
                if (orderInfo2 != null) {
                    curStatus = orderInfo2.getStatus();
                    orderInfo1.setBlueToothBarriers(orderInfo2.getBlueToothBarriers());
                    orderInfo1.setBlueToothBarrierSecret(orderInfo2.getBlueToothBarrierSecret());
                    orderInfo1.setExpireDate(orderInfo2.getExpireDate());
                    orderInfo1.setIsSynchro(orderInfo2.isSynchro());
                    orderInfo1.setBleOpenStatus(orderInfo2.getBleOpenStatus());
                }

                // Server status 0 opens SelfParkActivity through initBLESubscriber. Otherwise the
                // local status decides: 3 opens TemporaryOutVouchersActivity, and anything else
                // opens BLEBillingActivity, including -1 when there is no local copy.
                if (orderInfo1.getStatus() == 0) {
                    initBLESubscriber(orderInfo1);
                } else if (curStatus != -1 && curStatus == 3) {
                    Intent intent = new Intent(MainNew.this, TemporaryOutVouchersActivity.class);
                    intent.putExtra("orderData", orderInfo1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainNew.this, BLEBillingActivity.class);
                    intent.putExtra("orderData", orderInfo1);
                    startActivity(intent);
                }
            } else {
                // Without server JSON, only the local order is used. When access succeeded, an
                // unsynced order starts BLESynchroService and continues below, while a synced one
                // is deleted and the method returns. When access failed, the local order is kept
                // and routed below.
                if (orderInfo2 != null) {


                    // 蓝牙同步
                    if (!orderInfo2.isSynchro() && isAccessSuccess) {
                        Intent service = new Intent(this, BLESynchroService.class);
                        startService(service);
                    } else {
                        //清除用户本地订单
                        if (isAccessSuccess) {
                            XLUtils.deleteBleOrderInfo(MainNew.this);
                            return;
                        }
                    }

                    int status = orderInfo2.getStatus();
                    if (status == 0) {
                        // A status 0 order is deleted when its limit time has passed or when
                        // access succeeded. The else branch is reached only when access failed and
                        // time remains, which is exactly when userOrderCheck exists. For example,
                        // limitTime 10000, now 9000 and a failed access keeps the order and stops
                        // polling.
                        if (orderInfo2.getLimitTime() < System.currentTimeMillis() || isAccessSuccess) {
                            XLUtils.deleteBleOrderInfo(MainNew.this);
                        } else {
                            // 取消轮询订单的任务
                            userOrderCheck.cancel();
                            initBLESubscriber(orderInfo2);
                        }
                    } else {

                        // 取消轮询订单的任务
                        if (!isAccessSuccess) {
                            userOrderCheck.cancel();
                        }

                        // Any non-zero status other than 3 opens the billing screen with the
                        // stored order.
                        if (status == 3) {
                            Intent intent = new Intent(MainNew.this, TemporaryOutVouchersActivity.class);
                            intent.putExtra("orderData", orderInfo2);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainNew.this, BLEBillingActivity.class);
                            intent.putExtra("orderData", orderInfo2);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts a BLE order into a SelfParkOrderInfo with fixed status 1, type 2, garage type 0 and
     * opening way 3. It copies the barrier data and garage details, and opens SelfParkActivity in
     * type 1 mode with the garage coordinates also given as positionLat and positionLng.
     */
    private void initBLESubscriber(BLEOrderInfo orderData) {
        SelfParkOrderInfo selfParkOrderInfo = new SelfParkOrderInfo();
        selfParkOrderInfo.setBlueToothBarriers(orderData.getBlueToothBarriers());
        selfParkOrderInfo.setBlueToothBarrierSecret(orderData.getBlueToothBarrierSecret());
        selfParkOrderInfo.setExpireDate(orderData.getExpireDate());
        selfParkOrderInfo.setStatus(1);
        selfParkOrderInfo.setLimitTime(orderData.getLimitTime());
        selfParkOrderInfo.setGarageGuid(orderData.getGarageGuid());
        selfParkOrderInfo.setGarageLat(orderData.getGarageLat());
        selfParkOrderInfo.setGarageLng(orderData.getGarageLng());
        selfParkOrderInfo.setGarageName(orderData.getGarageName());
        selfParkOrderInfo.setType(2);
        selfParkOrderInfo.setGarageType(0);
        selfParkOrderInfo.setOpeningWay(3);
        Intent selfParkOrderIntent = new Intent(this, SelfParkActivity.class);
        selfParkOrderIntent.putExtra("type", 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderData", selfParkOrderInfo);
        bundle.putDouble("positionLat", orderData.getGarageLat());
        bundle.putDouble("positionLng", orderData.getGarageLng());
        selfParkOrderIntent.putExtras(bundle);
        startActivity(selfParkOrderIntent);
    }

    /**
     * Both handlers are installed before initSubFragment picks the first tab.
     */
    private void initListener() {

        // 左侧按钮监听
        multiTopBarView.setOnLeftClickListener(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {

                openMenuFragment();

            }
        });

        //切换按钮监听
        multiTopBarView.setOnTabChangeListener(new MultiTopBarView.OnTabChangeListener() {
            @Override
            public void onChange(String modelId) {
                switchFragment(modelId);
            }

        });
    }

    /**
     * 登录后调用
     */
    final void initOrderForLogin() {
        // Marks the current page as logged in. If curPage is a ParkingServicePage nothing else
        // happens. Otherwise a one-shot order listener is registered and a single order check is
        // requested.
        curPage.userStatusChanged(1);

        //如果不是停车服务页面，开启订单监听
        if (!(curPage instanceof ParkingServicePage)) {
            getOrderAccess().registerOrderUpdateListenerNew(new OrderUpdateListenerNew() {
                @Override
                public void onOrderUpdate(String data) {
                    // The listener removes itself on the first update. Type 3 goes to
                    // initBLEOrderInfo, type 1 to the parking-service tab, and types 2 and 4 open
                    // SelfParkActivity. Any other type is dropped after the removal.
                    getOrderAccess().removeOrderUpdateNew(this);
                    OrderBase orderBase = JsonUtil.fromJson(data, OrderBase.class);
                    if (orderBase.getType() == 3) {
                        initBLEOrderInfo(data);
                    }else if (orderBase.getType() == 1){
                        Order_STATUS_1 o = JsonUtil.fromJson(data, Order_STATUS_1.class);
                        if(o != null){
                            onParkingServiceOrderUpdate(o);
                        }

                    }else if (orderBase.getType() == 2 || orderBase.getType() == 4) {
                        //自助停车
                        SelfParkOrderInfo item = JsonUtil.fromJson(data, SelfParkOrderInfo.class);
                        onSelfParkingOrderUpdate(item);
                    }
                }

                @Override
                public void onOrderCheckOtherStatChange(int flag) {
                    // Flag 103 logs the page out, removes the listener and shows the other-device
                    // toast. Other flags are ignored and the listener stays registered.
                    if (flag == 103) {
                        curPage.exitUser();
                        curPage.userStatusChanged(0);
                        getOrderAccess().removeOrderUpdateNew(this);
                        MidToast.makeText(MainNew.this, getResources().getString(R.string.other_device_login), Toast.LENGTH_SHORT).show();
                    }
                }


                private void onParkingServiceOrderUpdate(Order_STATUS_1 orderinfo) {
                    // 判断是否在服务页面

                    if (!(curPage instanceof ParkingServicePage)) {
                        // The order is stored before the tab switch, so it is available through
                        // getBasicOrderData once the parking-service page is shown.
                        basicOrderData = orderinfo;
                        multiTopBarView.changeMultiModel(MainNew.MY_PARKSERVICE);
                    }
                }

                private void onSelfParkingOrderUpdate(SelfParkOrderInfo item) {
                    Intent intent1 = new Intent(MainNew.this,
                            SelfParkActivity.class);
                    intent1.putExtra("type", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderData", item);

                    bundle.putDouble("positionLat", item.getGarageLat());
                    bundle.putDouble("positionLng", item.getGarageLng());

                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
            });
            // requestOrderCheckOnce does nothing without a stored token, and the listener then
            // stays registered.
            requestOrderCheckOnce();
        }
    }

    /**
     * 更新分享内容
     */
    final void initShareContent() {
        GetShareContent.getShareContent(this);
    }

    private void initSubFragment() {
        // Users with at least one card start on monthly tab "3". A null or empty card list starts
        // on "1". A pending order from the launch intent is then routed, and with none, a locally
        // stored BLE order is checked instead.
        int curTab;
        ArrayList<CardInfo> mCardInfos = CarKeyApplication.getInstance().getCardInfos();
        if (mCardInfos != null && mCardInfos.size() > 0) {
            curTab = 3;
        } else {
            curTab = 1;
        }
        multiTopBarView.changeMultiModel(curTab + "");

        // 订单，1停车服务单 2自助停车单 3BLE蓝牙订单
        if(basicOrderData != null){
            initBasicOrderData();
        }else {
            initBLEOrderInfo(null);
        }
    }


    private void initUserOrderCheck() {
        // Created only when access failed. Each callback that carries a non-null order stores it
        // and routes it the same way as at startup.
        userOrderCheck = new UserOrderCheck(this);

        userOrderCheck.setiUserOrderCheck(new UserOrderCheck.IUserOrderCheck() {
            @Override
            public void callback(VersionAndInitMoreEntity versionAndInitMoreEntity) {
                Object order = versionAndInitMoreEntity.getOrder();
                if (order != null) {
                    basicOrderData = order;
                    initBasicOrderData();
                }

            }
        });
        userOrderCheck.startCheck();
    }


    private void needUpdateCheck() {
        // The version info and the pending order both come from the serialised "versionE" extra.
        // Update type 0 shows no dialog. Any other type shows the dialog, and type 2 exits the
        // process once the download service is started from the confirm button.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("versionE") != null) {
            VersionAndInitMoreEntity versionAndInitMoreEntity = (VersionAndInitMoreEntity) getIntent().getExtras().getSerializable("versionE");
            final VersionE version = versionAndInitMoreEntity.getVersion();
            basicOrderData = versionAndInitMoreEntity.getOrder();
            // ----版本更新逻辑开始---------
            if (version != null) {
                if (version.getUpdateType() != 0) {
                    final XLVersionUpdateDialog dialog = new XLVersionUpdateDialog(this);
                    dialog.init(new Dialog_BT_CallBack() {

                        @Override
                        public void doSure(XLVersionUpdateDialog dialog) {
                            Intent intent = new Intent(MainNew.this, XLDownloadService.class);
                            intent.putExtra("version_url", version.getUrl());
                            intent.putExtra("versionName", version.getVersion());
                            startService(intent);
                            dialog.dismiss();
                            // 强制更新只能确定 不能取消
                            if (version.getUpdateType() == 2) {
                                System.exit(0);
                            }
                        }

                        @Override
                        public void doCancel(XLVersionUpdateDialog dialog) {
                            dialog.dismiss();
                        }
                    }, version.getUpdateType(), "【 V" + version.getVersion() + " 】 新版上线", version.getDesc());
                    dialog.show();
                }
            }
        }

        /**
         * 地图相关
         * 初始化定位
         */
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        // Launch coordinates are used only when both are non-zero, and they also stop the first
        // fix from moving the map. Otherwise the last saved coordinates are used at zoom 18, and a
        // value that fails to parse leaves the camera where it is.
        if (lat != 0 && lng != 0) {
            isChangeLocation = false;
            getMapView().getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
        } else {
            if (!StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("last_lat"))
                    && !StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("last_lng"))) {
                try {
                    double last_lat = Double.parseDouble(SPFUtils.init(this).getString("last_lat"));
                    double last_lng = Double.parseDouble(SPFUtils.init(this).getString("last_lng"));
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(last_lat, last_lng), 18);
                    getMapView().getMap().moveCamera(mCameraUpdate);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Rebuilds the style only when the new value differs from the stored one, and a null argument
     * is stored as false. For example, stored true called with true does nothing, while called
     * with false it switches to the normal icon.
     */
    private void updateMyLocationStyle(Boolean hasAngle) {
        if (this.hasAngle == null || !this.hasAngle.equals(hasAngle)) {
            if (hasAngle == null) {
                this.hasAngle = false;
            } else {
                this.hasAngle = hasAngle;
            }
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(this.hasAngle ? R.drawable.navi_map_gps_locked : R.drawable.normal));// 设置小蓝点的图标
            myLocationStyle.anchor(0.5f, 0.5f);// 设置锚点
            myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
            // The accuracy circle gets no border and an alpha 0 fill, so it is invisible.
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
            mapView.getMap().setMyLocationStyle(myLocationStyle);
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call. The proxy is created once with GPS enabled and
        // asks the "lbs" provider for updates every 5000 ms or 10 m. A failure is only printed.
        this.locationChangedListener = onLocationChangedListener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.setGpsEnable(true);
        }

        try {
            mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearBasicOrderData() {
        basicOrderData = null;
    }

    /**
     * 关闭左侧抽屉
     */
    public void closeMenuFragment() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }

    }

    /**
     * 停止高德定位
     */
    @Override
    public void deactivate() {
        if (mAMapLocationManager != null) {

            // Setting the field to null afterwards lets a later activate build a new proxy, and
            // makes repeat calls harmless.
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    /**
     * Converts the stored object to JSON to read its type, then converts it again into the
     * concrete class: 1 gives Order_STATUS_1, and 2 or 4 give SelfParkOrderInfo. Type 3, other
     * types, null data or a parse error return null. The cast is unchecked, so the caller's T must
     * match the type.
     */
    @SuppressWarnings("unchecked")
    public <T extends OrderBase> T getBasicOrderData() {
        // 获取数据
        if (basicOrderData != null) {
            try {
                OrderBase orderBase = JsonUtil.fromJson(JsonUtil.toJson(basicOrderData), OrderBase.class);
                if (orderBase.getType() == 1) {
                    Order_STATUS_1 orderinfo = JsonUtil.fromJson(JsonUtil.toJson(basicOrderData), Order_STATUS_1.class);
                    return (T) orderinfo;
                } else if (orderBase.getType() == 2 || orderBase.getType() == 4) {
                    SelfParkOrderInfo item = JsonUtil.fromJson(JsonUtil.toJson(basicOrderData), SelfParkOrderInfo.class);
                    return (T) item;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public OnLocationChangedListener getLocationChangedListener() {
        return locationChangedListener;
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * 获取OrderAccess对象
     *
     * @return
     */
    public OrderAccess getOrderAccess() {
        // Created lazily and kept for the activity's life, so registered listeners and check tasks
        // all live on one instance.
        if (orderAccess == null) {
            orderAccess = new OrderAccess();
        }
        return orderAccess;
    }

    public MultiTopBarView getTopBarView() {
        return multiTopBarView;
    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    /**
     * Acts on the stored order. Type 1 only switches to the parking-service tab and keeps
     * basicOrderData. Types 2 and 4 open SelfParkActivity and then clear it. Type 3 is turned back
     * into JSON for initBLEOrderInfo. Any exception is printed and ignored.
     */
    public void initBasicOrderData() {
        try {
            /**
             * 订单，1停车服务单 2自助停车单 3BLE蓝牙订单
             */
            OrderBase orderBase = JsonUtil.fromJson(JsonUtil.toJson(basicOrderData), OrderBase.class);
            if (orderBase.getType() == 1) {
                Order_STATUS_1 orderinfo = JsonUtil.fromJson(JsonUtil.toJson(basicOrderData), Order_STATUS_1.class);
                // 判断是否在服务页面

                if (!(curPage instanceof ParkingServicePage)) {
                    multiTopBarView.changeMultiModel(MainNew.MY_PARKSERVICE);
                }
            } else if (orderBase.getType() == 2 || orderBase.getType() == 4) {
                SelfParkOrderInfo item = JsonUtil.fromJson(JsonUtil.toJson(basicOrderData), SelfParkOrderInfo.class);
                Intent intent1 = new Intent(MainNew.this, SelfParkActivity.class);
                intent1.putExtra("type", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderData", item);

                bundle.putDouble("positionLat", item.getGarageLat());
                bundle.putDouble("positionLng", item.getGarageLng());

                intent1.putExtras(bundle);
                startActivity(intent1);
                basicOrderData = null;
            } else if(orderBase.getType() == 3){
                initBLEOrderInfo(JsonUtil.toJson(basicOrderData));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting this activity as the map's location source and enabling the location layer makes the
     * map call activate. The heading is then recomputed and the icon rebuild is forced.
     */
    public void initLocationStyle() {
        // 地图相关
        AMap mapMap = mapView.getMap();
        UiSettings uiSettings = mapMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);// 地图缩放按钮
        uiSettings.setRotateGesturesEnabled(false);// 禁止手势使地图旋转
        mapMap.setLocationSource(this);
        uiSettings.setMyLocationButtonEnabled(false);// 设置是否出现当前位置按钮
        mapMap.setMyLocationEnabled(true);// 设置定位蓝点是否出现
        mapMap.setMyLocationType(1);// 设置定位模式

        changeMyLocationRotateAngle();
        // For example, with hasAngle true: the value is saved, the field is set to null, and
        // updateMyLocationStyle(true) sees the null and applies the heading icon again.
        Boolean hasAngle = this.hasAngle;
        this.hasAngle = null;
        updateMyLocationStyle(hasAngle);
    }

    public void initSlide() {
        DisplayMetrics display = XLUtils.getDisplay(this);
        int screenWidth = display.widthPixels;

        // The drawer panel takes 75 percent of the screen width at full height on the left. For
        // example, 1080 px gives 810 px.
        double startX = screenWidth * 0.75;
        LayoutParams params = new LayoutParams((int) startX, LayoutParams.MATCH_PARENT, Gravity.LEFT);
        left.setLayoutParams(params);

        menuFragment = new MenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_container, menuFragment).commitAllowingStateLoss();
        menuFragment.setMenuFragmentCallBack(new OnMenuFragmentCallBack() {

            @Override
            public void onFragmentMenuClick(int type) {
                // 8020 refreshes cards, 8009 closes the drawer, 8003 marks the page logged out,
                // and 8014 starts the post-login order listener and refreshes share content. Other
                // codes are ignored.
                switch (type) {
                    case 8020:
                        configCardRefresh();
                        break;
                    case 8009:
                        closeMenuFragment();
                        break;
                    case 8003:
                        curPage.userStatusChanged(0);
                        break;
                    case 8014:
                        initOrderForLogin();
                        initShareContent();
                        break;
                }
            }
        });
    }

    /**
     * 退出应用
     */
    public void gotoFinish() {
        // finish and the analytics kill report run first, then System.exit ends the process at
        // once.
        finish();
        MobclickAgent.onKillProcess(this);
        System.exit(0);
    }

    public boolean isCheckOrderRunning() {
        return getOrderAccess().isCheckOrderRunning();
    }

    public boolean isOrderDefault() {
        return getOrderAccess().getTaskPeriodIsDefault();
    }

    public boolean isOrderLong() {
        return getOrderAccess().getTaskPeriodIsLong();
    }

    /**
     * 打开左侧抽屉
     */
    public void openMenuFragment() {
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * 长连接Tcp监听
     */
    public void regisTcpReciver() {
        // Registered with TcpService.NOTIFY_PERMISSION, so only broadcasts from senders holding
        // that permission are delivered. onDestroy unregisters it.
        tcpReciver = new TcpReciver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.dalbelio.service.connection.notify.action");
        registerReceiver(tcpReciver, intentfilter, TcpService.NOTIFY_PERMISSION, null);
    }

    /**
     * 检查订单
     */
    public void requestOrderCheckOnce() {
        String token = SPFUtils.init(this).getString("token");
        if (!TextUtils.isEmpty(token)) {
            getOrderAccess().requestOrderCheckOnce(this, token, XLUtils.getVersionName(this));
        }
    }

    public void setBookHour(String bookHour) {
        this.bookHour = bookHour;
    }

    public void setChangeLocation(boolean isChangeLocation) {
        this.isChangeLocation = isChangeLocation;
    }

    /**
     * 用于卡券界面跳转停车服务
     *
     * @param
     */
    public void skipParkingServiceForCard(ServiceAreaCard areaCard) {
        // Switches to the parking-service tab, then casts curPage. If curPage is not a
        // ParkingServicePage, the cast fails and the exception is only printed.
        if (curPage != null) {
            multiTopBarView.changeMultiModel(MainNew.MY_PARKSERVICE);
            try {
                ((ParkingServicePage) curPage).toServiceLocation(areaCard);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 启动检查订单
     */
    public void startOrderCheck() {
        // Starts periodic checks with OrderAccess's default period. Nothing happens without a
        // stored token.
        String token = SPFUtils.init(this).getString("token");
        if (!TextUtils.isEmpty(token)) {
            getOrderAccess().startCheckOrderUpdate(this, token, XLUtils.getVersionName(this));
        }
    }

    /**
     * 启动检查订单
     * <p>
     * 30秒访问一次
     */
    public void startOrderCheckLong() {
        final String token = SPFUtils.init(this).getString("token");
        if (!TextUtils.isEmpty(token)) {
            getOrderAccess().startCheckOrderUpdate(this, token, XLUtils.getVersionName(this), 30);
        }
    }

    /**
     * 停止检查订单
     */
    public void stopOrderCheck() {
        getOrderAccess().stopCheckOrderUpdate();
    }

    public void switchFragment(String modelId) {
        // modelId 是从主页topbar传过来的tab点击id
        // 如果点击的是我的月租 且没有登录 则跳转登录
        if (modelId.equalsIgnoreCase(MY_MONTHLY_PAGE) && StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("token"))) {
            Intent intent = new Intent(this, Login.class);
            intent.putExtra("isFromMainnew", true);
            startActivityForResult(intent, 9009);
        }


        MainPage subFragment = null;
        if (modelId.equalsIgnoreCase(MainNew.MY_PARKSERVICE)) {
            subFragment = new ParkingServicePage();
            findViewById(R.id.main_center_shadow).setVisibility(View.GONE);
        } else if (modelId.equalsIgnoreCase(MainNew.ALL_GARAGE_TEMP_INDEX)) {
            subFragment = new TemporaryParkingFragment();
            findViewById(R.id.main_center_shadow).setVisibility(View.GONE);
        } else if (modelId.equalsIgnoreCase(MainNew.ALL_GARAGE_MONTYLY_INDEX)) {
            subFragment = new AllGarageFragment();
            findViewById(R.id.main_center_shadow).setVisibility(View.GONE);
        } else if (modelId.equalsIgnoreCase(MainNew.MY_MONTHLY_PAGE)) {
            subFragment = new MyGarageCrad();
            // main_center_shadow is visible only on the monthly cards page and hidden for the
            // other three tabs.
            findViewById(R.id.main_center_shadow).setVisibility(View.VISIBLE);
        }
        FragmentManager fm = getSupportFragmentManager();
        if (subFragment != null) {

            // The old page is cleared before it is replaced. commitAllowingStateLoss lets the
            // replacement go through even after the state has been saved, when a plain commit
            // would throw.
            if (curPage != null) {

                curPage.clearAll();
            }
            curPage = subFragment;

            FragmentTransaction customerFragmentTransaction = fm.beginTransaction();
            customerFragmentTransaction.replace(R.id.fragment_center_main, subFragment);
            customerFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive. Messages
     * that arrive after it is collected are dropped. 8014 marks the page as logged in and 102
     * hides the map mask layer.
     */
    public static class MainHandler extends Handler{

        WeakReference<MainNew> mActivity;
        MainHandler(MainNew activity) {
            mActivity = new WeakReference<MainNew>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8014:
                    if(mActivity.get()!=null){
                        mActivity.get().curPage.userStatusChanged(1);
                    }
                    break;
                case 102:
                    if(mActivity.get()!=null){
                        mActivity.get().main_map_mong_layer.setVisibility(View.GONE);
                    }
                    break;
            }
        }


    }

    public static class TcpReciver extends BroadcastReceiver {

        /**
         * Holds the activity strongly. The activity creates it in regisTcpReciver and unregisters
         * it in onDestroy.
         */
        final MainNew activity;

        public TcpReciver(MainNew activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dalbelio.service.connection.notify.action")) {
                String notifyCode = intent.getStringExtra("notifyCode");
                String binderBusiness = intent.getStringExtra("notifyBody");
                // The timestamp defaults to the current time when the broadcast carries none. Null
                // or empty codes are ignored.
                long timeStamp = intent.getLongExtra("timestamp", System.currentTimeMillis());
                if (!StringUtils.isNullOrEmpty(notifyCode)) {
                    if (notifyCode.equals("0000")) {
                        MidToast.makeText(activity, activity.getResources().getString(R.string.other_device_login), Toast.LENGTH_SHORT).show();
                        activity.curPage.exitUser();
                        activity.curPage.userStatusChanged(0);
                        // Every activity on the portal stack that implements ITcpReciver is told
                        // of the other-device login, not only this one.
                        ArrayList<Activity> allPortalInfo = PortalStack.getInstance().getAllPortalInfo();
                        for (Activity act : allPortalInfo) {
                            if (act instanceof ITcpReciver) {
                                ((ITcpReciver) act).onOtherDeviceLogin();
                            }
                        }
                    } else if (notifyCode.equals("1001")) {

                        if (activity.curPage != null) {
                            // Type 1 orders are passed to the current page. For types 2 and 4,
                            // only a failed parse is logged and nothing else happens.
                            OrderBase orderBase = JsonUtil.fromJson(binderBusiness, OrderBase.class);
                            if (orderBase.getType() == 1) {
                                Order_STATUS_1 orderinfo = JsonUtil.fromJson(binderBusiness, Order_STATUS_1.class);
                                if (orderinfo != null) {
                                    activity.curPage.onParkingServiceOrderUpdate(orderinfo);
                                } else {
                                    LogUtils.e("this is tcp reciver notifyBody data is null , notifyCode:" + notifyCode);
                                }

                            } else if (orderBase.getType() == 2 || orderBase.getType() == 4) {
                                //自助停车
                                SelfParkOrderInfo item = JsonUtil.fromJson(binderBusiness, SelfParkOrderInfo.class);
                                if (item == null) {
                                    LogUtils.e("this is tcp reciver notifyBody data is null , notifyCode:" + notifyCode);
                                }
                            }
                        }
                    } else if (notifyCode.equals("3001")) {
                        if (activity.curPage != null) {
                            activity.curPage.bizTypeChanged();
                        }
                    } else if (notifyCode.equalsIgnoreCase("2005")) {
                        // Driver positions reach only a ParkingServicePage, as timestamp,
                        // longitude, latitude.
                        if (activity.curPage != null&&activity.curPage instanceof ParkingServicePage) {
                            DriverPostion driverPostion = JsonUtil.fromJson(binderBusiness, DriverPostion.class);
                            ((ParkingServicePage) activity.curPage).onDriverPosition(timeStamp, driverPostion.getLng(), driverPostion.getLat());
                        }
                    }
                }
            }
        }
    }
}
