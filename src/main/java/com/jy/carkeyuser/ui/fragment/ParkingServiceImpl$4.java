package com.jy.carkeyuser.ui.fragment;

import com.jy.carkeyuser.R;
import android.content.Intent;
import android.os.Bundle;

import com.jy.carkeyuser.business.entity.WebViewData;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.CancelOrderRet;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * Response handler for the cancel request sent by cancelOrder.
 */
final class ParkingServiceImpl$4 extends RequestCallBack<String> {

	final ParkingServicePage parkingServicePage;

	ParkingServiceImpl$4(ParkingServicePage parkingServicePage) {
		super();
		this.parkingServicePage = parkingServicePage;
	}

	public void onFailure(HttpException httpexception, String s) {
		XLUtils.CPDClose();
		parkingServicePage.toast(R.string.network_request_failed);
	}

	public void onStart() {
		super.onStart();
		XLUtils.CPDShow(parkingServicePage.getActivity(), "\u6B63\u5728\u53D6\u6D88\u8BA2\u5355");
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		// queueLeft is reset as soon as any response arrives, whether the cancel succeeds or
		// fails.
		parkingServicePage.queueLeft = -1;
		XLUtils.CPDClose();
		CancelOrderRet cancelorderret = (CancelOrderRet) JsonUtil.fromJson((String) responseinfo.result, CancelOrderRet.class);
		if (ApiChecker.checkIsOk(cancelorderret, false)) {
			LogUtils.e("cancelOrdercancelOrdercancelOrdercancelOrder");
			// whichStatus becomes the orderType sent to the cancel-reason page: 0 when cancelled
			// from status 0, 1 when cancelled from status 4.
			int whichStatus = 0;
			// The first branch sets the code to 406, so the status 4 check below cannot also run
			// for the same response.
			if (parkingServicePage.status_Code == 0) {
				parkingServicePage.status_Code = 406;
				parkingServicePage.getParent().stopOrderCheck();
				ParkingServiceImpl.cancelStatu_0(parkingServicePage);
				parkingServicePage.getParent().getTopBarView().changeMultiModel("2");
			}
			if (parkingServicePage.status_Code == 4) {
                whichStatus = 1;
				parkingServicePage.status_Code = 3;
				parkingServicePage.getParent().stopOrderCheck();
				ParkingServiceImpl.cancelStatu_4(parkingServicePage);
			}
			parkingServicePage.toast("\u53D6\u6D88\u8BA2\u5355\u6210\u529F");
			Intent intent = new Intent(parkingServicePage.getActivity(), XLWebView.class);
			intent.putExtra("url", H5Util.getUrl("cancel-order-reason.html"));
			intent.putExtra("ISCANBACK", true);
			// If building the JSON fails, the reason page still opens, just without the order
			// data.
			try {
				JSONObject json = new JSONObject();
				json.put("orderId", cancelorderret.getData().getOrderId());
                json.put("orderType", whichStatus);
				WebViewData wv = new WebViewData();
				wv.setObject_data(json.toString());
				Bundle bun = new Bundle();
				bun.putSerializable("object", wv);
				intent.putExtras(bun);
			} catch (Exception e) {
				e.printStackTrace();
			}
			parkingServicePage.startActivity(intent);
			return;
		} else {
			parkingServicePage.toast("\u53D6\u6D88\u8BA2\u5355\u5931\u8D25");
			return;
		}
	}
}
