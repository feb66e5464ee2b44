package com.jy.carkeyuser.ui.preorder;

import android.content.Context;
import android.text.TextUtils;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.PayData;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.PreOrderRet;
import com.jy.carkeyuser.connection.http.apirequest.BleWxPayPreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.CarKeyParkingPreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.CarKeySelfParkingPreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.CloudParkingPreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.FreedomPricePreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.OldSaleParkPreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.PreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfo;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SaleParkPreOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.VipPreOrderRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.RequestParams;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.event.PayEvent;
import com.jy.carkeyuser.ui.event.PayEventParam;
import com.jy.carkeyuser.ui.preorder.data.PreOrderData;
import com.jy.carkeyuser.ui.preorder.data.ServiceAreaPreOrderData;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Builds a pre-order request for each kind of purchase, posts it, turns the reply into a WeChat
 * PayReq and hands that to the WeChat app.
 */
public class WXPreOrder extends BasePreOrder {

	public WXPreOrder(Context context) {
		super(context);
	}

	/**
	 * The progress dialog opens in onStart and is closed on both failure and success; callback may
	 * be null, in which case the result is dropped.
	 */
	private void initPreOrder(RequestParams params,
			final onNetworkCallback callback) {
		HttpTools.getInstance().send(HttpMethod.POST,
				AppEnvironment.getInstance().getApiUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						XLUtils.CPDClose();
						if (callback != null) {
							callback.onFailure(-1, mContext.getResources().getString(R.string.network_error));
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						XLUtils.CPDShow(mContext, "正在准备支付");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						XLUtils.CPDClose();
						PreOrderRet ret = JsonUtil.fromJson(
								responseInfo.result, PreOrderRet.class);
						boolean isSuccess = ApiChecker.checkIsOk(ret);
						if (isSuccess) {
							PayData data = ret.getData();
							// The server signs these values, so they are passed through unchanged;
							// partnerId is the merchant id.
							PayReq req = new PayReq();
							req.appId = data.getAppId();
							req.nonceStr = data.getNonceStr();
							req.packageValue = data.getPackValue();
							req.partnerId = data.getMchId();
							req.prepayId = data.getPrepayId();// 微信返回的支付交易会话ID
							req.timeStamp = data.getTimeStamp();// 时间戳
							req.sign = data.getPaySign();// 签名
							if (callback != null) {
								callback.onSuccess(data, req);
							}
						} else {
							// When the reply could not be parsed into a PreOrderRet, the caller
							// gets this fallback text with code -1, the same code used for network
							// errors.
							String msg = "获取失败";
							int code = -1;
							if (ret != null) {
								msg = ret.getMsg();
								code = ret.getCode();
							}
							if (callback != null) {
								callback.onFailure(code, msg);
							}
						}
					}
				});
	}

	public void doBLEPreOrder(final IPreOrder<String> order) {
		// When WeChat pay is not supported, this returns without calling order at all.
		if (!isSupportPay(PreOrderType.WXPreOrder)) {
			return;
		}
		final IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, null); // 初始化api
		SPFUtils util = SPFUtils.init(mContext);
		String token = util.getString("token");
		RequestKeyInfo keyInfo = RequestKeyInfoAccessor.getKeyInfo(mContext);
		BleWxPayPreOrderRequest request = new BleWxPayPreOrderRequest();
		request.setToken(token, keyInfo);
		RequestParams params = request.buildRequestParams();
		initPreOrder(params, new onNetworkCallback() {

			@Override
			public void onSuccess(PayData data, PayReq req) {
				String orderId = data.getOrderId();
				if (order != null) {
					// The caller learns the order id before WeChat is opened, so it can match the
					// later pay result to this order.
					order.onPreSuccess(orderId);
				}
				String wxapi = "YOUR_WECHAT_APP_ID";
				iwxapi.registerApp(wxapi);
				iwxapi.sendReq(req);
			}

			@Override
			public void onFailure(int code, String msg) {
				if (order != null) {
					order.onPreFailure(code, msg);
				}
			}
		});
	}

	public void doBuyVipWx(ServiceAreaPreOrderData data,
			final IPreOrder<HashMap<String, Object>> order) {
		if (!isSupportPay(PreOrderType.WXPreOrder)) {
			return;
		}
		String guid = data.getGuid();
		String activeDate = data.getActiveDate();
		String couponId = data.getCouponId();
		boolean isRenew = data.isRenew();
		// a new purchase needs an activation date, a renewal does not
		if (!isRenew && StringUtils.isNullOrEmpty(activeDate)) {
			return;
		}
		// A missing guid also returns silently, with no callback to order.
		if (StringUtils.isNullOrEmpty(guid)) {
			return;
		}
		final IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, null); // 初始化api
		SPFUtils util = SPFUtils.init(mContext);
		String token = util.getString("token");
		RequestKeyInfo keyInfo = RequestKeyInfoAccessor.getKeyInfo(mContext);
		VipPreOrderRequest request = new VipPreOrderRequest()
				.setToken(token, keyInfo).setIsRenew(isRenew).setGuid(guid)
				.setActiveDate(activeDate)
				.setVersion(XLUtils.getVersionName(mContext));
		// A coupon id held as the literal text "null" is treated as no coupon.
		if (!TextUtils.isEmpty(couponId)
				&& !couponId.equalsIgnoreCase("null")) {
			request.setCouponId(couponId);
		}
		RequestParams params = request.buildRequestParams();
		initPreOrder(params, new onNetworkCallback() {

			@Override
			public void onSuccess(PayData payData, PayReq req) {
				int payType = payData.getPayType();
				if (order != null) {
					order.onPreSuccess(payData.getOrder());
				}
				// payType 0 means the order still has to be paid through WeChat; any other value
				// is treated as already settled, so a successful PayEvent with empty data is sent
				// instead.
				if (payType == 0) {
					String wxapi = "YOUR_WECHAT_APP_ID";
					iwxapi.registerApp(wxapi);
					iwxapi.sendReq(req);
				} else {
					PayEvent event = CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class);
					PayEventParam param = new PayEventParam();
					param.setSuccess(true);
					param.setData("");
					event.registeAll(param);
					if (order != null) {
						order.onPreNoPaySuccess();
					}
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (order != null) {
					order.onPreFailure(code, msg);
				}
			}
		});
	}

	public void wxPay(final PreOrderData data, final IPreOrder<String> order) {
		if (!isSupportPay(PreOrderType.WXPreOrder)) {
			return;
		}
		final IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, null); // 初始化api
		SPFUtils util = SPFUtils.init(mContext);
		String token = util.getString("token");
		// payType must not be null; it is matched ignoring case, and any unknown value falls back
		// to the plain parking request.
		String payType = data.getPayType();
		PreOrderRequest request = null;
		if (payType.equalsIgnoreCase("self-parking")) {
			request = new CarKeySelfParkingPreOrderRequest();
		} else if (payType.equalsIgnoreCase("yunPark")) {
			request = new CloudParkingPreOrderRequest();
		} else if (payType.equalsIgnoreCase("oldgarage")) {
			OldSaleParkPreOrderRequest oldPreOrder = new OldSaleParkPreOrderRequest();
			oldPreOrder.setPackageGuid(data.getPackageGuid())
					.setBuyType(data.getBuyType())
					.setStartDate(data.getStartDate())
					.setEndDate(data.getEndDate());
			request = oldPreOrder;
		} else if (payType.equalsIgnoreCase("garage")) {
			// Channel -1 selects the free-price request, which carries the price itself; other
			// channels use the package item guid.
			if (data.getChannel() == -1) {
				FreedomPricePreOrderRequest parkPreOrder = new FreedomPricePreOrderRequest();
				parkPreOrder.setStartDate(data.getStartDate())
						.setEndDate(data.getEndDate())
						.setPackageGuid(data.getPackageGuid())
						.setPrice(data.getPrice())
						.setCouponId(data.getCouponId());
				request = parkPreOrder;
			} else {
				SaleParkPreOrderRequest parkPreOrder = new SaleParkPreOrderRequest();
				parkPreOrder.setPackageGuid(data.getPackageGuid())
						.setBuyType(data.getBuyType())
						.setStartDate(data.getStartDate())
						.setGaragePackageItemGuid(data
								.getGaragePackageItemGuid());
				String couponId = data.getCouponId();
				if (!StringUtils.isNullOrEmpty(couponId)) {
					parkPreOrder.setCouponId(couponId);
				}
				request = parkPreOrder;
			}
		} else {
			request = new CarKeyParkingPreOrderRequest();
		}
		// Version and token are set after the branch so every request type gets them.
		request.setVersion(XLUtils.getVersionName(mContext)).setToken(token, RequestKeyInfoAccessor.getKeyInfo(mContext));
		RequestParams params = request.buildRequestParams();
		initPreOrder(params, new onNetworkCallback() {

			@Override
			public void onFailure(int code, String msg) {
				if (order != null) {
					order.onPreFailure(code, msg);
				}
			}

			@Override
			public void onSuccess(PayData payData, PayReq req) {
				String orderId = payData.getOrderId();
				if (order != null) {
					order.onPreSuccess(orderId);
				}
				// When no payment is due, the caller gets onPreSuccess and then onPreNoPaySuccess,
				// and WeChat is never opened.
				if (payData.isNoPay()) {
					if (order != null) {
						order.onPreNoPaySuccess();
					}
					return;
				}
				String wxapi = "YOUR_WECHAT_APP_ID";
				iwxapi.registerApp(wxapi);
				iwxapi.sendReq(req);
			}
		});
	}

	/**
	 * Result of initPreOrder: either the server's pay data with a ready PayReq, or a code and
	 * message.
	 */
	interface onNetworkCallback {

		void onSuccess(PayData data, PayReq req);

		void onFailure(int code, String msg);
	}
}
