/*
 * Shows a parking charge summary for an order and submits a free payment for it. Init reads a
 * PrePayEntity and an orderId from the Intent extras, fills the labels according to the entity's
 * consume type, and keeps that type in consumeType. Pressing the pay button for any type other
 * than 1 calls freePay. That method posts a request authenticated by a stored token and, when the
 * API reports success, opens the orders web page with the orderId and closes this screen. A
 * progress dialog shows while the request runs and is closed on failure, on success and on resume.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.PrePayEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.http.apirequest.FreePayRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_prepay)
public class PrePay extends CKBase {
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;

	/**
	 * Set only when the Intent carries a prepay extra; otherwise the labels keep their layout
	 * values.
	 */
	PrePayEntity ppe;
	@ViewInject(R.id.parK_per_price)
	TextView parK_per_price;
	@ViewInject(R.id.prepay_txt)
	TextView prepay_txt;
	@ViewInject(R.id.prepay_label_01)
	TextView prepay_label_01;
	@ViewInject(R.id.prepay_label_02)
	TextView prepay_label_02;
	@ViewInject(R.id.prepay_label_03)
	TextView prepay_label_03;
	@ViewInject(R.id.garade_time)
	TextView garade_time;
	@ViewInject(R.id.parking_time)
	TextView parking_time;
	@ViewInject(R.id.prepay_bt)
	TextView prepay_bt;
	@ViewInject(R.id.buy_info_01)
	RelativeLayout buy_info_01;
	@ViewInject(R.id.buy_info_02)
	LinearLayout buy_info_02;
	@ViewInject(R.id.buy_result)
	TextView buy_result;
	@ViewInject(R.id.buy_des)
	TextView buy_des;
	@ViewInject(R.id.buy_other_ll_fail)
	LinearLayout buy_other_ll_fail;
	@ViewInject(R.id.back_tv)
	TextView back_tv;
	@ViewInject(R.id.repay_tv)
	TextView repay_tv;
	@ViewInject(R.id.buy_other_des_ll)
	LinearLayout buy_other_des_ll;
	/**
	 * Order id from the Intent; it is sent only to the web page opened after a successful payment,
	 * not in the payment request itself.
	 */
	String orderId;
	@ViewInject(R.id.baoyue_pos)
	TextView baoyue_pos;
	@ViewInject(R.id.baoyue_time)
	TextView baoyue_time;
	@ViewInject(R.id.baoyue_price)
	TextView baoyue_price;
	@ViewInject(R.id.prepay_vip_ok)
	TextView prepay_vip_ok;
	@ViewInject(R.id.weixin_rl)
	RelativeLayout weixin_rl;

	/**
	 * Copied from ppe in Init. It stays 0 when there is no prepay extra, so the pay button then
	 * still calls freePay.
	 */
	int consumeType = 0;

	@Override
	void Init() {
		// The back arrow image is set but the button stays hidden; onResume hides it again.
		main_top_left.setVisibility(View.GONE);
		main_top_left.setImageResource(R.drawable.back_arrow);
		main_top_mid.setText("停车费用支付");
		
		// Each check guards the call after it, and the cast expects the serializable to be a
		// PrePayEntity.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("prepay") != null) {
			ppe = (PrePayEntity) getIntent().getExtras().getSerializable("prepay");
			orderId = getIntent().getExtras().getString("orderId");
			consumeType = ppe.getConsumeType();
			// Types 0 and 2 are free and hide the weixin row. Type 1 shows the hourly unit price
			// and the amount, and any other type leaves the labels untouched. Example: unit price
			// 5 and price 12 show 5元/小时 and 12元.
			if (ppe.getConsumeType() == 0) {
				weixin_rl.setVisibility(View.GONE);
				parK_per_price.setText("无限时无限次");
				prepay_txt.setText("包月免费");
				// getTime is read as epoch milliseconds, the unit Date(long) takes, and shown as a
				// two-digit year, month, day, hour and minute.
				SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
				String date = formatter.format(new Date(ppe.getTime()));
				garade_time.setText("入库时间:" + date);
				String detail_time = XLUtils.formatDuring_detail(ppe.getDuration());
				parking_time.setText("停车时间:" + detail_time);
			} else if (ppe.getConsumeType() == 1) {
				parK_per_price.setText(ppe.getUnitPrice() + "元/小时");
				prepay_txt.setText(ppe.getPrice() + "元");
				SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
				String date = formatter.format(new Date(ppe.getTime()));
				garade_time.setText("入库时间:" + date);
				String detail_time = XLUtils.formatDuring_detail(ppe.getDuration());
				parking_time.setText("停车时间:" + detail_time);

			} else if (ppe.getConsumeType() == 2) {
				weixin_rl.setVisibility(View.GONE);
				parK_per_price.setText("无限时有限次");
				prepay_txt.setText("优惠码免费");
				SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
				String date = formatter.format(new Date(ppe.getTime()));
				garade_time.setText("入库时间:" + date);
				String detail_time = XLUtils.formatDuring_detail(ppe.getDuration());
				parking_time.setText("停车时间:" + detail_time);
			}
		}
	}

	private void freePay(final int type) {
		// With no stored token, no request is sent and only a toast is shown.
		String token = SPFUtils.init(this).getString("token");
		if (StringUtils.isNullOrEmpty(token)) {
			toast("支付错误,您未登录");
		} else {
			FreePayRequest mReq = new FreePayRequest();
			// The request carries the token and the key info from RequestKeyInfoAccessor; the
			// order itself is not part of it.
			mReq.setToken(token).setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));
			HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(),
					mReq.buildRequestParams(), new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							toast(R.string.network_bad_01);
							XLUtils.CPDClose();
						}

						@Override
						public void onStart() {
							super.onStart();
							XLUtils.CPDShow(PrePay.this, "正在支付");
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							XLUtils.CPDClose();
							// A response that parses to null or fails ApiChecker keeps this screen
							// open; a message is toasted only when bar is non-null.
							BaseApiRet bar = JsonUtil.fromJson(result.result, BaseApiRet.class);
							if (ApiChecker.checkIsOk(bar, false)) {
								// On success the orders page opens with the orderId, this screen
								// finishes, and the exit animation is overridden right after
								// finish.
								Intent intent = new Intent(PrePay.this, XLWebView.class);
								intent.putExtra("url", H5Util.getUrl("orders.html#latest"));
								intent.putExtra("ISCANBACK", true);
								intent.putExtra("orderId", orderId);
								toActivity(intent);
								finish();
								overridePendingTransition(R.anim.dialog_activity, R.anim.activity_out_to_right);
							} else {
								if (bar != null) {
									toast(bar.getMsg());
								}
							}
						}
					});
		}
	}

	@OnClick({ R.id.main_top_left, R.id.prepay_bt, R.id.back_tv, R.id.repay_tv, R.id.prepay_vip_ok })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.prepay_bt:
			// Type 1 sends no request; types 0, 2 and any other value go to freePay.
			if(consumeType!=1){
				freePay(consumeType);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Closes any progress dialog still showing when the user returns to this screen.
		XLUtils.CPDClose();
		main_top_left.setVisibility(View.GONE);
		super.onResume();
	}

}
