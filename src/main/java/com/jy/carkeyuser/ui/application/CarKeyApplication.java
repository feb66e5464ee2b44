/*
 * Holds process-wide state for the app and starts its services when the process starts. onCreate
 * installs a crash handler and initialises JPush, AMap privacy consent, the environment, the
 * database and behaviour-event recording, then binds TcpService. The bound service arrives later
 * through mSocketConnection, which fills mTcpService and mSocketService. Screens share the rest as
 * static fields or as getters and setters on the single instance returned by getInstance, which
 * onCreate assigns. These include the current location and address, the card list and the pay
 * state. Address fields can be frozen with lockUserLocAddressRecord so later location updates do
 * not overwrite them.
 */
package com.jy.carkeyuser.ui.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.dalbelio.service.connection.socket.SocketService;
import com.jy.carkeyuser.business.entity.CardInfo;
import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.ubt.CrashHandler;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.ubt.UBTPostScheduler;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.tcp.EnvUtil;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.jy.carkeyuser.ui.activity.MainNew.MainHandler;
import com.jy.carkeyuser.ui.event.EventManager;
import com.lidroid.xutils.util.LogUtils;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CarKeyApplication extends MultiDexApplication {

  /**
   * mContext and mCarKeyAppLication are assigned at the start of onCreate, so they are null until
   * the application object has been created.
   */
  public static Context mContext;
  public static UserInfo userInfo;
  public static CarKeyApplication mCarKeyAppLication;
  public static String userloc_city = "上海市";
  /**
   * Copied from the starting city value when the class loads; later setUserloc_city calls do not
   * change it.
   */
  public static String userloc_addr = userloc_city;
  public static int PAY_TYPE = -1;
  public static boolean isBuyVipOK = false;
  /**
   * Number of remaining city-tag pushes to JPush; with a start value of 2, only the first two
   * non-empty calls to setUserloc_city push a tag.
   */
  static int city_Times = 2;
  TcpService mTcpService;
  UserInterface userInterface;
  public AMapLocation aMapLocation;
  public EventManager eventManager;
  public LatLng orderLatLng;
  /**
   * While true, setUserLocAddress and setUserLocAddressName ignore every value, so a chosen
   * address survives later location updates until unlockUserLocAddressRecord.
   */
  private boolean mLockUserLocAddressRecord = false;
  private MainHandler mainHandler;
  private String mUserLocAddressName;
  private String mUserLocAddress;
  private LatLng mUserLoc;
  private String masterOid;
  private int isPayOK = -1;
  private ShareEntity mShareEntity = new ShareEntity();
  private String inSeaverAreaGuid;
  private ArrayList<CardInfo> cardInfos;
  private boolean isUpdateCard;
  // 允许持续更新
  private boolean enableUserUpdatePos = false;
  // 用户位置刷新的时间间隔
  private int userUpdatePosRate;

  public static Context getContextForImage() {
    return mContext;
  }

  public static CarKeyApplication getInstance() {
    return mCarKeyAppLication;
  }

  public static String getUserloc_city() {
    return userloc_city;
  }

  /**
   * Null or empty city names are ignored, so the previous city stays. Otherwise the static city is
   * updated on every call, but the JPush tag is sent only while city_Times is positive. For
   * example, a third call stores the city without pushing a tag.
   */
  public static void setUserloc_city(Context ctx, String userloc_city) {
    if (StringUtils.isNullOrEmpty(userloc_city)) {
      return;
    }
    CarKeyApplication.userloc_city = userloc_city;
    //客户端定位后设置jpush tag
    if (city_Times > 0) {
      city_Times--;
      Set<String> tagSet = new HashSet<String>();
      tagSet.add(userloc_city);
      JPushInterface.setTags(ctx, tagSet, new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> set) {
          LogUtils.e("JPushInterface.setTags_City " + i + " " + s + "   " + set);
        }
      });
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // 安装 MultiDex
    MultiDex.install(this);
  }

  /**
   * mTcpService stays null until the asynchronous bind in onCreate completes, so callers must
   * check this before using the socket.
   */
  public boolean checkSocketServiceReady() {
    return mTcpService != null && mTcpService.isReady();
  }

  public ArrayList<CardInfo> getCardInfos() {
    return cardInfos;
  }

  //获取全局变量
  public String getInSeaverAreaGuid() {
    return inSeaverAreaGuid;
  }

  public int getIsPayOK() {
    return isPayOK;
  }

  public MainHandler getMainHandler() {
    return mainHandler;
  }

  public LatLng getOrderLatLng() {
    return orderLatLng;
  }

  public ShareEntity getShareEntity() {
    return mShareEntity;
  }

  public SocketService getSocketService() {
    return mSocketService;
  }

  public String getUserLocAddress() {
    return mUserLocAddress;
  }

  /**
   * 当前位置附近的那个名称加上地址
   */
  public String getUserLocAddressAndName() {
    return mUserLocAddressName + " " + mUserLocAddress;
  }

  public String getUserLocAddressName() {
    return mUserLocAddressName;
  }

  public int getUserUpdatePosRate() {
    return userUpdatePosRate;
  }

  public AMapLocation getaMapLocation() {
    return aMapLocation;
  }

  /**
   * Both are set only in onServiceConnected, so getSocketService returns null until the bind
   * started in onCreate completes.
   */
  TcpService.SocketBinder mSocketBinder = null;
  SocketService mSocketService = null;

  private ServiceConnection mSocketConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The binder is cast to TcpService.SocketBinder, so the bound service must return that type.
      mSocketBinder = (TcpService.SocketBinder) service;
      if (mSocketBinder != null) {
        mTcpService = mSocketBinder.getTcpService();
        mSocketService = mTcpService.getSocketService();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Only the binder reference is cleared; mTcpService and mSocketService keep their last
      // values.
      mSocketBinder = null;
    }
  };

  /**
   * Builds one tag set and sends it to JPush. It holds a fixed "12", the app version code and the
   * channel id read from package metadata. If the client id read by XLUtils is non-empty, it is
   * also registered as the alias. Results from both JPush calls are ignored.
   */
  public void initJpushTag() {
    Set<String> allMsg = new HashSet<String>();
    allMsg.add("12");
    PackageInfo pi = null;
    try {
      pi = getApplicationContext().getPackageManager()
          .getPackageInfo(getApplicationContext().getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Fallback used when the package info lookup fails and pi stays null.
    int code = 10400;
    if (pi != null) {
      code = pi.versionCode;
    }
    allMsg.add(code + "");
    // If the channel id lookup throws, the tags are still sent without a channel entry.
    try {
      allMsg.add(XLUtils.getMataChannelID(getApplicationContext()));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    JPushInterface.setTags(this, allMsg, new TagAliasCallback() {
      @Override
      public void gotResult(int i, String s, Set<String> set) {
      }
    });
    String clientID = XLUtils.readClientID();
    if (!StringUtils.isNullOrEmpty(clientID)) {
      JPushInterface.setAlias(this, clientID, new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> set) {
        }
      });
    }
  }

  public boolean isEnableUserUpdatePos() {
    return enableUserUpdatePos;
  }

  public boolean isLockUserLocAddressRecord() {
    return mLockUserLocAddressRecord;
  }

  public boolean isUpdateCard() {
    return isUpdateCard;
  }

  public void lockUserLocAddressRecord() {
    this.mLockUserLocAddressRecord = true;
  }

  @Override
  public void onCreate() {
    // The instance and context are stored before anything else so the static getters work for code
    // that runs during the rest of startup.
    mCarKeyAppLication = this;
    LogUtils.e("onCreateonCreateonCreate");
    mContext = this;

    // Installed before super.onCreate and the SDK setup, so an uncaught exception during that
    // setup also goes to CrashHandler.
    CrashHandler crashHandler = new CrashHandler();
    Thread.setDefaultUncaughtExceptionHandler(crashHandler);

    super.onCreate();
    JPushInterface.setDebugMode(false);
    JPushInterface.init(this);
    // Must follow JPushInterface.init, because setTags and setAlias use the initialised client.
    initJpushTag();
    // The served AMap SDK refuses map, location and navigation until its privacy notice has
    // been shown and agreed; the SDK this app was written for had no such step.
    MapsInitializer.updatePrivacyShow(this, true, true);
    MapsInitializer.updatePrivacyAgree(this, true);
    AMapLocationClient.updatePrivacyShow(this, true, true);
    AMapLocationClient.updatePrivacyAgree(this, true);
    eventManager = new EventManager();

    // 环境初始化
    AppEnvironment.getInstance().init(this);
    // 数据库初始化
    FlowManager.init(this);

    // Local variable that shadows the static userInfo field, which is not assigned here; when no
    // user is stored, the recorder gets a null guid.
    UserInfo userInfo =
        (UserInfo) SPFUtils.readOAuth("user_info", CarKeyApplication.this.getApplicationContext());

    String userGuid = null;
    if (userInfo != null) {
      userGuid = userInfo.getGuid();
    }
    UBTEventRecorder.getInstance()
        .init(CarKeyApplication.this.getApplicationContext(), "CarkeyAndroidCustomer",
            userGuid);
    UBTPostScheduler.getInstance()
        .init(AppEnvironment.getInstance().getUbtServerUrl(),
            CarKeyApplication.this.getApplicationContext());
    UBTPostScheduler.getInstance().start();

    // tcp与客户端通讯环境初始化
    EnvUtil.prepareConnectInfo(this);
    // Binding is asynchronous, so the socket fields are filled only when onServiceConnected runs.
    // BIND_AUTO_CREATE starts TcpService if it is not already running.
    bindService(new Intent(CarKeyApplication.this, TcpService.class), mSocketConnection,
        Context.BIND_AUTO_CREATE);
  }

  public void setCardInfos(ArrayList<CardInfo> cardInfos) {
    this.cardInfos = cardInfos;
  }

  //设置是否允许持续更新
  public void setEnableUserUpdatePos(boolean enableUserUpdatePos) {
    this.enableUserUpdatePos = enableUserUpdatePos;
  }

  //设置全局变量
  public void setInSeaverAreaGuid(String inSeaverAreaGuid) {
    this.inSeaverAreaGuid = inSeaverAreaGuid;
  }

  public void setIsPayOK(int isPayOK) {
    this.isPayOK = isPayOK;
  }

  public void setIsUpdateCard(boolean isUpdateCard) {
    this.isUpdateCard = isUpdateCard;
  }

  public void setMainHandler(MainHandler mainHandler) {
    this.mainHandler = mainHandler;
  }

  public void setMasterOid(String masterOid) {
    this.masterOid = masterOid;
  }

  public void setOrderLatLng(LatLng orderLatLng) {
    this.orderLatLng = orderLatLng;
  }

  public void setShareContent(ShareEntity mShareEntity) {
    this.mShareEntity = mShareEntity;
  }

  public void setUserInfo(UserInfo userInfo) {
    userInterface.getUserInfo(userInfo);
  }

  public void setUserLoc(LatLng userLoc) {
    this.mUserLoc = userLoc;
  }

  public void setUserLocAddress(String userLocAddress) {
    // Empty values are skipped as well as locked updates, so a failed reverse-geocode cannot blank
    // out the last known address.
    if (!mLockUserLocAddressRecord && !TextUtils.isEmpty(userLocAddress)) {
      this.mUserLocAddress = userLocAddress;
    }
  }

  public void setUserLocAddressName(String userLocAddressName) {
    if (!mLockUserLocAddressRecord && !TextUtils.isEmpty(userLocAddressName)) {
      this.mUserLocAddressName = userLocAddressName;
    }
  }

  public void setUserUpdatePosRate(int userUpdatePosRate) {
    this.userUpdatePosRate = userUpdatePosRate;
  }

  public void setaMapLocation(AMapLocation aMapLocation) {
    // Null is ignored so the last good fix is kept when a location update carries none.
    if (aMapLocation != null) {
      this.aMapLocation = aMapLocation;
    }
  }

  public void unlockUserLocAddressRecord() {
    this.mLockUserLocAddressRecord = false;
  }
}
