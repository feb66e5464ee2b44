/*
 * Sends each app API call as a POST to the one API URL given by AppEnvironment, and hands back
 * typed results through listeners. Each public method builds its request object and fills its
 * fields, usually from the "token" value in shared preferences plus key info from
 * RequestKeyInfoAccessor. It then passes the request to initNetworkAccess together with an
 * anonymous NetworkSuccessCallback. initNetworkAccess sends the request and routes the HTTP start,
 * success and failure events. On success the callback parses the body with JsonUtil into that
 * method's result type and calls listener.onSuccess. The only shared state is the Context given at
 * construction, used for preferences, key info and the version name.
 */
package com.jy.carkeyuser.ui.view.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amap.api.location.AMapLocation;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.BLEBarrierInfoRet;
import com.jy.carkeyuser.connection.apiret.BLECaculatePriceRet;
import com.jy.carkeyuser.connection.apiret.BLEMarkPayedRet;
import com.jy.carkeyuser.connection.apiret.BLESubscriberRet;
import com.jy.carkeyuser.connection.apiret.BLETempOrderCostSavingRet;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.apiret.GetNearGarageRet;
import com.jy.carkeyuser.connection.apiret.GetSelfParkEntryRet;
import com.jy.carkeyuser.connection.apiret.MonthlyCardRet;
import com.jy.carkeyuser.connection.apiret.ParkArriveTimeRet;
import com.jy.carkeyuser.connection.apiret.SelfParkCallPhoneRet;
import com.jy.carkeyuser.connection.apiret.VersionAndInitMoreRet;
import com.jy.carkeyuser.connection.http.apirequest.BLEBarrierInfoRequest;
import com.jy.carkeyuser.connection.http.apirequest.BLECancelSubscriberRequest;
import com.jy.carkeyuser.connection.http.apirequest.BLEMarkPayedRequest;
import com.jy.carkeyuser.connection.http.apirequest.BLEOrderCaculatePriceRequest;
import com.jy.carkeyuser.connection.http.apirequest.BLEOrderCreateRequest;
import com.jy.carkeyuser.connection.http.apirequest.BLESubscriberRequest;
import com.jy.carkeyuser.connection.http.apirequest.BLETempOrderCostSavingRequest;
import com.jy.carkeyuser.connection.http.apirequest.BaseApiRequest;
import com.jy.carkeyuser.connection.http.apirequest.CKPayConfigRequest;
import com.jy.carkeyuser.connection.http.apirequest.GetMonthlyCardRequest;
import com.jy.carkeyuser.connection.http.apirequest.MonthlyCardReadRequest;
import com.jy.carkeyuser.connection.http.apirequest.NearGarageRequest;
import com.jy.carkeyuser.connection.http.apirequest.ParkArriveTimeRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SelfParkCallPhoneRequest;
import com.jy.carkeyuser.connection.http.apirequest.SelfParkCancelRequest;
import com.jy.carkeyuser.connection.http.apirequest.SelfParkEntryByServiceAreaRequest;
import com.jy.carkeyuser.connection.http.apirequest.SelfParkEntryRequest;
import com.jy.carkeyuser.connection.http.apirequest.SelfParkTakeRequest;
import com.jy.carkeyuser.connection.http.apirequest.UserOrderCheckRequest;
import com.jy.carkeyuser.connection.http.apirequest.VersionAndInitMoreRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.lidroid.xutils.exception.HttpException;

public class ObtainDataController {

	/**
	 * Result listener for one request. onSuccess gets the model parsed from the response body, and
	 * onFailure is called only when the HTTP send itself fails, with no error details passed on.
	 */
	public interface OnNetworkAccessListener<T> {
		
		void onSuccess(T model);
		
		void onFailure();

	}

	/**
	 * Listener that also wants to know when sending begins. initNetworkAccess checks for this
	 * subtype with instanceof, so only listeners of this type get onStart.
	 */
	public interface OnSubNetworkAccessListener<T> extends OnNetworkAccessListener<T>{
		
		void onStart();

	}

	/**
	 * Kept for the controller's lifetime and used for shared preferences, key info and the app
	 * version name in every request method.
	 */
	private Context mContext;
	
	public ObtainDataController(Context context){
		this.mContext = context;
	}
	
	/**
	 * 封装了网络请求的通用参数， 回调方法留待由调用者根据需求实现，在该方法里实现了实际的网络请求
	 * @param request 网络请求参数
	 * @param listener 网络请求返回后的结果反馈给调用者
	 * @param callback 网络请求成功后的处理方案留给调用者实现
	 */
	private <T> void initNetworkAccess(final BaseApiRequest request, 
			final OnNetworkAccessListener<T> listener,
			final NetworkSuccessCallback callback) {
		
		// Every request is a POST to the same URL, and its body comes from
		// request.buildRequestParams(). The listener hears about success only through callback, so
		// a null callback means onSuccess never fires even when the send succeeds.
		HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(), request.buildRequestParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// A null listener is allowed. A plain OnNetworkAccessListener gets no start event;
				// only the sub-interface gets one.
				if(listener != null){
					if(listener instanceof OnSubNetworkAccessListener){
						((OnSubNetworkAccessListener<T>)listener).onStart();
					}
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// arg0.result is the unparsed body string. Parsing is left to the callback so that
				// this method does not need to know each result type.
				if (callback != null)
					callback.callback(arg0.result);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The HttpException and message are dropped, so the listener cannot tell a timeout
				// from a server error.
				if(listener != null)
					listener.onFailure();
			}
		});
	}
	
	/**
	 * 蓝牙定位停车
	 * @param garageGuid 即guid
	 */
	public void ble_Enter_Garage(String garageGuid, int parkType, final OnNetworkAccessListener<BaseApiRet> listener) {
		// An empty value means no login. Here the token is still set on the request as read, even
		// when it is empty.
		String token = SPFUtils.init(mContext).getString("token");
		BLEOrderCreateRequest request = new BLEOrderCreateRequest();
		request.setGarageGuid(garageGuid).setParkType(parkType).setToken(token);
		// Key info is attached whether or not a token exists, unlike methods such as getNearGarage
		// that attach it only when logged in.
		request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				// The body is parsed before the listener null check, so parsing runs even when no
				// listener was given.
				BaseApiRet ret = JsonUtil.fromJson(arg0, BaseApiRet.class);
				if(listener != null){
					listener.onSuccess(ret);
				}
			}
		});
	}
	
	public void getBLEBarrierInfo(String garageGuid, int parkType, final OnNetworkAccessListener<BLEBarrierInfoRet> listener) {
		String token = SPFUtils.init(mContext).getString("token");
		// With no stored token the method returns before building or sending anything. The
		// listener then gets no onStart, onSuccess or onFailure, so callers must not wait for a
		// reply in that case.
		if (StringUtils.isNullOrEmpty(token))
			return;
		BLEBarrierInfoRequest request = new BLEBarrierInfoRequest();
		request.setToken(token).setGarageGuid(garageGuid).setParkType(parkType);
		if(!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if(listener != null){
				BLEBarrierInfoRet ret = JsonUtil.fromJson(arg0, BLEBarrierInfoRet.class);
				listener.onSuccess(ret);
				}
			}
		});
	}
	
	
	/**
	 * The token is read only to decide whether to attach key info. It is not itself set on this
	 * request.
	 */
	public void getBLECaculatePrice(final OnNetworkAccessListener<BLECaculatePriceRet> listener) {
		String token = SPFUtils.init(mContext).getString("token");
		
		BLEOrderCaculatePriceRequest request = new BLEOrderCaculatePriceRequest();
		if(!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		// The listener check comes before parsing here, so with a null listener the body is never
		// parsed.
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if (listener != null) {
					BLECaculatePriceRet ret = JsonUtil.fromJson(arg0, BLECaculatePriceRet.class);
					listener.onSuccess(ret);
				}
			}
		});
	}
	
	public void getBleTempOrderCostSaving(final OnNetworkAccessListener<BLETempOrderCostSavingRet> listener) {
		String token = SPFUtils.init(mContext).getString("token");
		// As in getBLEBarrierInfo, a missing token ends the call silently and no listener method
		// runs.
		if (StringUtils.isNullOrEmpty(token))
			return;
		BLETempOrderCostSavingRequest request = new BLETempOrderCostSavingRequest();
		// Reached only with a token, so key info is always present on this request.
		request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if (listener != null) {
					BLETempOrderCostSavingRet ret = JsonUtil.fromJson(arg0, BLETempOrderCostSavingRet.class);
					listener.onSuccess(ret);
				}
			}
		});
	}
	
	/**
	 * 获取支付配置信息
	 * @param type 配置类型
	 */
	public void getCKPayConfigInfo(String type, final OnNetworkAccessListener<BaseApiRet> listener){
		// No token is read. Key info is attached in all cases and the type string is passed
		// through unchecked.
		CKPayConfigRequest request = new CKPayConfigRequest();
		request.setType(type);
		request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			@Override
			public void callback(String arg0) {
				if(listener != null){
					BaseApiRet ret = JsonUtil.fromJson(arg0, BaseApiRet.class);
					listener.onSuccess(ret);
				}
			}
		});
	}

	/**
	 * 获取电话
	 */
	public void getCallPhone(final OnNetworkAccessListener<SelfParkCallPhoneRet> listener) {
		// The request gets no fields beyond optional key info, so its contents depend only on
		// login state.
		SelfParkCallPhoneRequest request = new SelfParkCallPhoneRequest();
		
		String token = SPFUtils.init(mContext).getString("token");
		// When logged out the request is still sent, just without key info.
		if (!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {

			@Override
			public void callback(String arg0) {
				SelfParkCallPhoneRet parkCallPhoneRet = JsonUtil.fromJson(arg0, SelfParkCallPhoneRet.class);
				if(listener != null){
					listener.onSuccess(parkCallPhoneRet);
				}
			}
		});
	}
	
	public void getMarkPayed(final OnNetworkAccessListener<BLEMarkPayedRet> listener) {
		String token = SPFUtils.init(mContext).getString("token");
		
		// Like getBLECaculatePrice, the token only decides whether key info is attached.
		BLEMarkPayedRequest request = new BLEMarkPayedRequest();
		if(!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if (listener != null) {
					BLEMarkPayedRet ret = JsonUtil.fromJson(arg0, BLEMarkPayedRet.class);
					listener.onSuccess(ret);
				}
			}
		});
	}
	
	public void getMonthlyCardInfo(final OnNetworkAccessListener<MonthlyCardRet> listener) {
		String token = SPFUtils.init(mContext).getString("token");
		GetMonthlyCardRequest request = new GetMonthlyCardRequest();
		// Token and key info are chained and both skipped when the stored token is empty.
		if (!StringUtils.isNullOrEmpty(token))
			request.setToken(token).setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				MonthlyCardRet ret = JsonUtil.fromJson(arg0, MonthlyCardRet.class);
				if (listener != null) {
					listener.onSuccess(ret);
				}
			}
		});
	}
	
	
	
	/**
	 * 获取附近车库信息
	 */
	public void getNearGarage(double lat, double lng, final OnNetworkAccessListener<GetNearGarageRet> listener) {
		NearGarageRequest request = new NearGarageRequest();
		// Coordinates are sent as given, with no range check. The app version name goes with them.
		request.setLat(lat).setLng(lng).setVersion(XLUtils.getVersionName(mContext));
		String token = SPFUtils.init(mContext).getString("token");
		if (!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));

		initNetworkAccess(request, listener, new NetworkSuccessCallback() {

			@Override
			public void callback(String result) {
				GetNearGarageRet getNearGarageRet = JsonUtil.fromJson(result, GetNearGarageRet.class);
				if(listener != null)
					listener.onSuccess(getNearGarageRet);
			}
		});
	}
	
	/**
	 * 获取泊位预约时间
	 */
	public void getParkArriveTime(double lat, double lng, String serviceAreaGuid, final OnNetworkAccessListener<ParkArriveTimeRet> listener) {
		ParkArriveTimeRequest request = new ParkArriveTimeRequest();
		// No token or key info is read here, so this request is the same for logged-in and
		// logged-out users.
		request.setLat(lat).setLng(lng).setServiceAreaGuid(serviceAreaGuid).setVersion(XLUtils.getVersionName(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if(listener != null){
					ParkArriveTimeRet ret = JsonUtil.fromJson(arg0, ParkArriveTimeRet.class);
					listener.onSuccess(ret);
				}
			}
		});
	}

	/**
	 * 自助停车获取口令
	 */
	public void getSelfParkCaptcha(boolean isSelfPark, String garageGuid, final OnNetworkAccessListener<GetSelfParkEntryRet> listener) {
		SelfParkEntryRequest request = new SelfParkEntryRequest(isSelfPark);
		// The caller's flag is passed to the request constructor, and the garage guid and version
		// are set before the location fields.
		request.setGarageGuid(garageGuid).setSystemCode(12).setVersion(XLUtils.getVersionName(mContext));
		// The application's last location may be null, for example before any fix arrives. In that
		// case the address and both coordinate pairs stay unset and the request is still sent.
		AMapLocation aMapLocation = CarKeyApplication.getInstance().getaMapLocation();
		if (aMapLocation != null) {
			// The same latitude and longitude fill both the lat/lng pair and the current-lat/lng
			// pair.
			request.setAddr(aMapLocation.getAddress()).setLat(aMapLocation.getLatitude()).setLng(aMapLocation.getLongitude());
			request.setCurrentLat(aMapLocation.getLatitude()).setCurrentLng(aMapLocation.getLongitude());
		}
		String userLocAddressName = CarKeyApplication.getInstance().getUserLocAddressName();
		// The address name is sent only when non-empty, so a stale empty value does not overwrite
		// a field the server might otherwise default.
		if (!StringUtils.isNullOrEmpty(userLocAddressName)) {
			request.setCurrentAddress(userLocAddressName);
		}

		String token = SPFUtils.init(mContext).getString("token");
		if (!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));

		initNetworkAccess(request, listener, new NetworkSuccessCallback() {

			@Override
			public void callback(String arg0) {
				// The take-order method below parses into the same GetSelfParkEntryRet type, so
				// listeners for both can share handling.
				GetSelfParkEntryRet getSelfParkEntryRet = JsonUtil.fromJson(arg0, GetSelfParkEntryRet.class);
				if(listener != null)
					listener.onSuccess(getSelfParkEntryRet);
			}
		});
	}
	
	/**
	 * 自助停车-泊位预约获取口令
	 */
	public void getSelfParkCaptchaByServiceArea(String serviceAreaGuid, final OnNetworkAccessListener<GetNearGarageRet> listener){
		SelfParkEntryByServiceAreaRequest request = new SelfParkEntryByServiceAreaRequest();
		request.setServiceAreaGuid(serviceAreaGuid);
		String token = SPFUtils.init(mContext).getString("token");
		// Token and key info are set together only when logged in; otherwise only the service area
		// guid is sent.
		if (!StringUtils.isNullOrEmpty(token)){
			request.setToken(token);
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		}
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				// The response is parsed into GetNearGarageRet, the same model getNearGarage uses,
				// and not into a captcha-specific type.
				GetNearGarageRet ret = JsonUtil.fromJson(arg0, GetNearGarageRet.class);
				if(listener != null)
					listener.onSuccess(ret);
			}
		});
		
	}
	
	/**
	 * 自助停车获取取车口令
	 */
	public void getSelfParkTakeOrder(final OnNetworkAccessListener<GetSelfParkEntryRet> listener) {
		// Only key info can be added to this request, and it is added only when a token exists.
		SelfParkTakeRequest request = new SelfParkTakeRequest();
		String token = SPFUtils.init(mContext).getString("token");
		if (!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {

			@Override
			public void callback(String arg0) {
				GetSelfParkEntryRet getSelfParkEntryRet = JsonUtil.fromJson(arg0, GetSelfParkEntryRet.class);
				if(listener != null)
					listener.onSuccess(getSelfParkEntryRet);
			}
		});
	}
	
	public void getVersionAndInitMore(final OnNetworkAccessListener<VersionAndInitMoreRet> listener) {
		String token = SPFUtils.init(mContext).getString("token");
		// The request setters chain, so the system code and version are set in the same expression
		// that creates the request.
		VersionAndInitMoreRequest request = new VersionAndInitMoreRequest().setSystemCode(12).setVersion(XLUtils.getVersionName(mContext));
		if (!StringUtils.isNullOrEmpty(token))
			request.setToken(token).setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		try {
			// The source id comes from a value that XLUtils reads from package metadata. If the
			// package lookup throws NameNotFoundException, the literal text
			// "NameNotFoundException" is sent as the source id and the request still goes out.
			request.setSourceId(XLUtils.getMataJPUSHChannelID(mContext));
		} catch (PackageManager.NameNotFoundException e1) {
			request.setSourceId("NameNotFoundException");
			e1.printStackTrace();
		}
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {

			@Override
			public void callback(String arg0) {
				// Parsing runs before the null check, as in most methods here that return a model
				// used at startup.
				VersionAndInitMoreRet ret = JsonUtil.fromJson(arg0, VersionAndInitMoreRet.class);
				if(listener != null)
					listener.onSuccess(ret);
			}
		});
	}
	
	/**
	 * 查询订单
	 */
	public void initUserOrderCheck(final OnNetworkAccessListener<BaseApiRet> listener){
		String token = SPFUtils.init(mContext).getString("token");
		String version = XLUtils.getVersionName(mContext);
		UserOrderCheckRequest request = new UserOrderCheckRequest();
		// The token and key info are set even when the stored token is empty. The system code is
		// passed here as the string "12", while other methods pass it as an int.
		request.setToken(token).setVersion(version).setSystemCode("12").setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if(listener != null){
					BaseApiRet ret = JsonUtil.fromJson(arg0, BaseApiRet.class);
					listener.onSuccess(ret);
				}
			}
		});
	}
	
	
	/**
	 * 取消订单
	 */
	public void sendCancelOrder(boolean isSelfPark, final OnNetworkAccessListener<BaseApiRet> listener) {
		// The isSelfPark flag goes only to the request constructor. This method sets no other
		// field from it.
		SelfParkCancelRequest request = new SelfParkCancelRequest(isSelfPark);
		
		String token = SPFUtils.init(mContext).getString("token");
		if (!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {

			@Override
			public void callback(String arg0) {
				// The result is parsed as the generic BaseApiRet, so callers see only the fields
				// that base type defines.
				BaseApiRet baseApiRet = JsonUtil.fromJson(arg0, BaseApiRet.class);
				if(listener != null)
					listener.onSuccess(baseApiRet);
			}
		});

	}
	
	/**
	 * 发送月卡订单读取请求
	 * @param orderId 订单号
	 */
	public void sendMonthlyCardRead(String orderId, final OnNetworkAccessListener<BaseApiRet> listener){
		MonthlyCardReadRequest mMonthlyCardReadRequest = new MonthlyCardReadRequest();
		mMonthlyCardReadRequest.setOrderId(orderId);
		String token = SPFUtils.init(mContext).getString("token");
		// The order id is always set, but token and key info are added only when logged in.
		if(!StringUtils.isNullOrEmpty(token)){
			mMonthlyCardReadRequest.setToken(token);
			mMonthlyCardReadRequest.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		}
		initNetworkAccess(mMonthlyCardReadRequest, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				BaseApiRet baseApiRet = JsonUtil.fromJson(arg0, BaseApiRet.class);
				if(listener != null)
					listener.onSuccess(baseApiRet);
			}
		});
		
	}
	
	/**
	 * 取消预约订单
	 */
	public void sendSubscriberCancelOrder(final OnNetworkAccessListener<BaseApiRet> listener){
		String token = SPFUtils.init(mContext).getString("token");
		BLECancelSubscriberRequest request = new BLECancelSubscriberRequest();
		// Token and key info are set unconditionally, so a logged-out user still sends this
		// request with whatever the preferences return.
		request.setToken(token).setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if (listener != null) {
					BaseApiRet baseApiRet = JsonUtil.fromJson(arg0, BaseApiRet.class);
					listener.onSuccess(baseApiRet);
				}
			}
		});
	}
	
	/**
	 * 订阅车位
	 */
	public void subscriberByBLE(String garageGuid, final OnNetworkAccessListener<BLESubscriberRet> listener) {
		String token = SPFUtils.init(mContext).getString("token");
		BLESubscriberRequest request = new BLESubscriberRequest();
		// The token is always set on the request, but key info is added only when that token is
		// non-empty.
		request.setToken(token).setGarageGuid(garageGuid);
		if (!StringUtils.isNullOrEmpty(token))
			request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(mContext));
		initNetworkAccess(request, listener, new NetworkSuccessCallback() {
			
			@Override
			public void callback(String arg0) {
				if (listener != null) {
					// Parsing happens only when a listener exists, so with a null listener the
					// response body is ignored.
					BLESubscriberRet ret = JsonUtil.fromJson(arg0, BLESubscriberRet.class);
					listener.onSuccess(ret);
				}
			}
		});
	}
}
