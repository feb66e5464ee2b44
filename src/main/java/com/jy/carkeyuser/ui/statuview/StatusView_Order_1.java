/*
 * Shows the arrived state, where tapping the button opens a NumericKeyBoard and the typed code is
 * checked against the server. docheckNet posts the code with the stored login token and reports
 * progress and the result on that keyboard. On success it sends message 8002 to pspHandler. init
 * and onClick do nothing, and the constructor does not call init.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.TimePriceRet;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.Statu_1_getCodeRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.fragment.PSPHandler;
import com.jy.carkeyuser.ui.view.NumericKeyBoard;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class StatusView_Order_1 extends BaseView {
    @ViewInject(R.id.parkorgetButton_rl)
    RelativeLayout parkorgetButton_rl;
    PSPHandler pspHandler;
    private Context context;

    public StatusView_Order_1(Context context, PSPHandler pspHandler) {
        super(context);
        this.context = context;
        this.pspHandler = pspHandler;
    }

    /**
     * Every callback uses the numericKeyBoard field, so this expects onclick to have created the
     * keyboard first.
     */
    public void docheckNet(String code) {
        String token = SPFUtils.init(context).getString("token");
        // Without a stored token, no request is sent and the user is told to reopen the app.
        if (StringUtils.isNullOrEmpty(token)) {
            toast("您未登录,或登录信息失效,请重新打开程序");
            return;
        }
        Statu_1_getCodeRequest statu_0_getCode_request = new Statu_1_getCodeRequest().setCode(code);
        // The same stored token is passed both as sid and as token, along with the request key
        // info.
        statu_0_getCode_request.setSid(token).setToken(SPFUtils.init(context).getString("token"), RequestKeyInfoAccessor.getKeyInfo(context));

        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(),
                statu_0_getCode_request.buildRequestParams(), new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                numericKeyBoard.showVerifyProgress("正在努力验证中...");

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                numericKeyBoard.showVerfyResult(R.drawable.ic_fail, "网络异常,请稍后重试", false);
                toast(R.string.network_error);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                TimePriceRet _ret = JsonUtil.fromJson(responseInfo.result,
                        TimePriceRet.class);
                // Any non-OK result shows the failure text on the keyboard; the server's message
                // is also toasted, but only when the parsed reply exists and its message is
                // non-empty.
                if (ApiChecker.checkIsOk(_ret)) {
                    numericKeyBoard.showVerfyResult(R.drawable.ic_ok, "验证成功,请放心交车", true);
                    Message msg = new Message();
                    // What 8002 triggers is decided by pspHandler.
                    msg.what = 8002;
                    pspHandler.sendMessage(msg);
                } else {
                    if (_ret != null && !TextUtils.isEmpty(_ret.getMsg())) {
                        toast(_ret.getMsg());
                    }
                    numericKeyBoard.showVerfyResult(R.drawable.ic_fail, "验证失败,请重新输入", false);
                }
            }
        });
    }

    NumericKeyBoard numericKeyBoard;

    @OnClick(R.id.parkorgetButton_rl)
    public void onclick(View view) {
        // Each tap builds a new keyboard and overwrites the field, so later verify callbacks
        // update the most recent one.
        numericKeyBoard = new NumericKeyBoard(context, new NumericKeyBoard.onInputResultCallBack() {
            @Override
            public void onCompeleteInputting(String code) {
                docheckNet(code);
            }
        });
        numericKeyBoard.show();
    }

    @Override
    public int getViewResource() {
        return R.layout.layout_status_view_order_hasarrived;
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {

    }
}
