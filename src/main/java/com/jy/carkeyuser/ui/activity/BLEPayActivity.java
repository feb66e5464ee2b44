/*
 * Lets the user pay for a bluetooth parking order. Init reads the price entity and two flags from
 * the launching Intent, builds the top bar, fills in the bill rows and prepares the payment
 * module. The pay button asks the server for order configuration, adds the selected pay method and
 * the price to that JSON, and hands it to CarkeyPayModuleCore. The module's callbacks then open a
 * success or failure dialog. A successful payment finishes with a result Intent carrying
 * isPaySuccess. isVoucher changes how failures are reported, and isCanBack controls both the back
 * key and the back icon.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.module.pay.CarkeyPayModuleCore;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BLECaculatePrice;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.ui.intf.ITcpReciver;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView.Model;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView.OnLeftClickListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

@ContentView(R.layout.acticity_ble_pay)
public class BLEPayActivity extends CKBase implements ITcpReciver {

    private ObtainDataController dataController;
    /**
     * isCanBack is read from the "isCanBack" extra and defaults to true; when it is false, the
     * back key is ignored.
     */
    private boolean isCanBack;
	/**
	 * This is the "orderData" extra and is null when the launcher did not supply it.
	 */
	private BLECaculatePrice caculatePrice;

    /**
     * isVoucher is read from the "isVoucher" extra and defaults to false.
     */
    boolean isVoucher;

    @Override
    void Init() {
        dataController = new ObtainDataController(this);
        initOrderData();
        initTopBarView();
        initViewUI();
        initCKPay();
    }

    @OnClick(value = {R.id.tv_ble_pay_btn, R.id.ll_ble_pay_item_pay_alipay, R.id.ll_ble_pay_item_pay_wx, R.id.ll_ble_pay_item_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ble_pay_btn:
                getCKPayConfig();
                break;
            case R.id.ll_ble_pay_item_pay_alipay:
                // The chosen pay method lives only in the visibility of these two marker views,
                // and doCKPay reads them back.
                findViewById(R.id.ll_ble_pay_item_pay_wx_select).setVisibility(View.GONE);
                findViewById(R.id.ll_ble_pay_item_pay_alipay_select).setVisibility(View.VISIBLE);
                break;
            case R.id.ll_ble_pay_item_pay_wx:
                findViewById(R.id.ll_ble_pay_item_pay_alipay_select).setVisibility(View.GONE);
                findViewById(R.id.ll_ble_pay_item_pay_wx_select).setVisibility(View.VISIBLE);
                break;
            case R.id.ll_ble_pay_item_coupon:
                turnToCouponView();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When isCanBack is false, pressing back does nothing and the user cannot leave until a
        // dialog closes the page.
        if (isCanBack) {
            finish();
        }
    }

    private void getCKPayConfig() {
        // The "blueToothOrder" key selects the configuration. A successful reply's data, turned
        // into a string, becomes the order JSON. A rejected reply shows the server message if
        // there is one, and a null reply shows nothing.
        dataController.getCKPayConfigInfo("blueToothOrder", new ObtainDataController.OnNetworkAccessListener<BaseApiRet>() {
            @Override
            public void onFailure() {
                toast(R.string.can_not_connect_service);
            }

            @Override
            public void onSuccess(BaseApiRet ret) {
                if (ApiChecker.checkIsOk(ret)) {
                    String order = ret.getData().toString();
                    doCKPay(order);
                } else if (ret != null) {
                    String msg = ret.getMsg();
                    if (!StringUtils.isNullOrEmpty(msg)) {
                        toast(msg);
                    }
                }
            }
        });
    }

    CarkeyPayModuleCore payModuleCore;

    private void initCKPay() {
        payModuleCore = new CarkeyPayModuleCore(this);
        // Only the "pro" environment tag switches the module to HTTPS.
        if (AppEnvironment.getEvnTag().equalsIgnoreCase("pro")) {
            payModuleCore.setIsHttps(true);
        }
        payModuleCore.setWxPayAppId("WX_APP_ID_PLACEHOLDER");
        // If the channel lookup throws, the arguments are never fully evaluated, so registerParam
        // is skipped entirely while init below still runs.
        try {
            payModuleCore.registerParam(AppEnvironment.getInstance().getApiUrl(), XLUtils.getVersionName(this), XLUtils.getMataChannelID(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        payModuleCore.init();
    }

    public void doCKPay(String order) {
        // The token and key are read from shared preferences at pay time rather than once at init.
        payModuleCore.registerTokenKey(SPFUtils.init(this).getString("token"), SPFUtils.init(this).getString("sp_key"));
        try {
            JSONObject obj = new JSONObject(order);
            // 只有微信被选中时为1(微信),其余情况为2(支付宝)
            obj.put("payType",
                    findViewById(R.id.ll_ble_pay_item_pay_alipay_select).getVisibility() != View.VISIBLE
                            && findViewById(R.id.ll_ble_pay_item_pay_wx_select).getVisibility() == View.VISIBLE ? 1 : 2);
            // Example: a price of 5.0 is stored as the string "5.0". If the order string is not
            // valid JSON, the exception is caught and the unchanged string goes to doPay.
            obj.put("price", Double.toString(caculatePrice.getPrice()));
            order = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        payModuleCore.doPay(order, new IPayCallback() {
            @Override
            public void onPreFailure(int failCode, String errorInfo) {
                // Outside voucher mode, any pre-pay failure closes the module's detail view and
                // opens the failure dialog. In voucher mode a toast is shown instead: the module's
                // own text for a positive code, a network-error text for -8, and the
                // cannot-connect text for any other code.
                if (!isVoucher) {
                    payModuleCore.closePayDetail();
                    initPayFailed();
                } else {
                    if (failCode > 0) {
                        toast(errorInfo);
                    } else if (failCode == -8) {
                        toast(getResources().getString(R.string.network_error));
                    } else {
                        toast(getResources().getString(R.string.can_not_connect_service));
                    }
                }
            }

            @Override
            public void onPayResult(Context context, int code) {
                // 0 表示支付成功
                if (code == 0) {
                    initPaySuccess();
                } else {
                    // Every nonzero result closes the detail view first and then reports the
                    // failure.
                    payModuleCore.closePayDetail();
                    initPayFailed();
                }
            }

            @Override
            public void onPreSuccess(final String orderId, final String text) {
            }
        });

    }

    private void initOrderData() {

        caculatePrice = (BLECaculatePrice) getIntent().getSerializableExtra("orderData");
        isVoucher = getIntent().getBooleanExtra("isVoucher", false);
        isCanBack = getIntent().getBooleanExtra("isCanBack", true);

    }

    private void initTopBarView() {
        MultiTopBarView topBarview = (MultiTopBarView) findViewById(R.id.multi_bar_pay_activity);
        topBarview.changeModel(Model.title);
        topBarview.setTitle(getResources().getString(R.string.pay_title));

        // The top bar's back icon follows the same isCanBack rule as the back key.
        if (isCanBack) {
            topBarview.changeLeftModel(MultiTopBarView.LeftModel.back);
        } else {
            topBarview.changeLeftModel(MultiTopBarView.LeftModel.none);
        }

        topBarview.setOnLeftClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void initViewUI() {

        if (caculatePrice != null) {
            // Millisecond timestamps are formatted as month-day hour:minute in the device's
            // default locale.
            long timeEntry = caculatePrice.getEntryTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale
                    .getDefault());
            String time = sdf.format(Long.valueOf(timeEntry));

            setTextViewValue(R.id.tv_ble_pay_item_time_entry, time);

            // The overtime length is turned into display text by XLUtils.formatDuring.
            String lasting_time = XLUtils.formatDuring((caculatePrice.getOverTimeLength()));
            setTextViewValue(R.id.tv_ble_pay_item_lasting_time, lasting_time);

            // The same price appears twice: once with a yuan suffix in the charge row, and once
            // with the R.string.ckb suffix on the button.
            setTextViewValue(R.id.tv_ble_pay_item_charge_ckb, caculatePrice.getPrice() + "元");
            setTextViewValue(R.id.tv_ble_pay_item_btn_charge, caculatePrice.getPrice() + getResources().getString(R.string.ckb));

            //计费开始时间为0时不显示计费开始时间
            final long billingTime = caculatePrice.getCalStartTime();
            if (billingTime != 0) {
                findViewById(R.id.ll_ble_pay_item_billing_time).setVisibility(View.VISIBLE);
                SimpleDateFormat billingTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                String billingTimeStr = billingTimeFormat.format(Long.valueOf(billingTime));
                setTextViewValue(R.id.tv_ble_pay_item_billing_time, billingTimeStr);
            } else {
                findViewById(R.id.ll_ble_pay_item_billing_time).setVisibility(View.GONE);
            }
        } else {
            // With no price entity, the rows keep their layout defaults and only an error toast is
            // shown.
            toastMessage(getResources().getString(R.string.ble_pay_price_error));
        }

    }

    private void setTextViewValue(int id, String value) {
        // The call is silently skipped when the id is missing or the view is not a TextView.
        View view = findViewById(id);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(value);
        }
    }

    /**
     * 显示支付成功的 dialog
     */
    final void initPaySuccess() {
        CarKeyDialog.Builder builder = new CarKeyDialog.Builder(this);
        builder.setTitle("支付结果")
                .setMessage("支付成功!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming the success dialog returns a success result to the caller and
                        // finishes the activity.
                        close(true);
                    }
                });
        builder.create().show();
    }

    final void initPayFailed() {
        CarKeyDialog.Builder builder = new CarKeyDialog.Builder(this);
        // Outside voucher mode, the failure dialog has a red title, and its button returns
        // isPaySuccess=false and finishes. In voucher mode the button only dismisses the dialog,
        // so the user stays on this page.
        if (!isVoucher) {
            builder.setTitle(getResources().getString(R.string.pay_fail));
            builder.setTitleColor(Color.RED);
            builder.setMessage(getResources().getString(R.string.pay_failed));

            builder.setPositiveButton(getResources().getString(R.string.ky),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            close(false);
                            dialog.dismiss();
                        }
                    });
        } else {
            builder.setTitle("支付结果").setMessage("支付失败!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        builder.create().show();
    }


    private void turnToCouponView() {
    }

    final void close(boolean isPaySuccess) {
        // The result code is always RESULT_OK, so callers must read the isPaySuccess extra to
        // learn the outcome.
        Intent intent = new Intent();
        intent.putExtra("isPaySuccess", isPaySuccess);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initCKPay has
        // created the module.
        if (payModuleCore != null) {
            payModuleCore.destroy();
        }
    }

    @Override
    public void onOtherDeviceLogin() {
        finish();
    }


}
