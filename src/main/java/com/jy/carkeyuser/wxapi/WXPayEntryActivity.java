/*
 * Receives WeChat's payment response: onCreate and onNewIntent hand the incoming intent to the
 * WeChat API, which calls back onResp. For a pay response the result is registered on the app-wide
 * PayEvent as success or failure. Every response, of any type, then finishes the activity.
 */
package com.jy.carkeyuser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.event.PayEvent;
import com.jy.carkeyuser.ui.event.PayEventParam;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信返回支付结果后登记 PayEvent（errCode 0 为成功，其它为失败），
 * 由发起支付的页面在恢复时读取，然后关闭本页。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_wxapi);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is relaunched, and the new intent
        // is passed to the API so its response is handled too.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The PayEvent comes from the application's event manager; registeAll below hands it
            // this result.
            PayEvent event = CarKeyApplication.mCarKeyAppLication.eventManager.getEvent(PayEvent.class);
            PayEventParam param = new PayEventParam();
            // Only ERR_OK counts as success with empty data; cancel and every other error code
            // register failure and leave the data unset.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                param.setSuccess(true);
                param.setData("");
            } else {
                param.setSuccess(false);
            }
            event.registeAll(param);
        }
        // Finishes for every response type, including non-pay ones, so this screen never stays
        // open.
        finish();
    }
}
