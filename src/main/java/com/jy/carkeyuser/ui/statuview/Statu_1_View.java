/*
 * Shows the verification-code panel: a circle view, a code input and a confirm button. The text
 * watcher enables the button and circle only at exactly four characters. docheck validates the
 * trimmed code, and docheckNet posts it with the login token to the API. Success is reported to
 * the caller's Handler as 8002, and the circle is re-enabled when the request ends. Both status
 * and the confirm button trigger docheck.
 */
package com.jy.carkeyuser.ui.statuview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.TimePriceRet;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.Statu_1_getCodeRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.view.MidToast;
import com.jy.carkeyuser.ui.view.XLCircleParkView;
import com.jy.carkeyuser.ui.view.XLCircleParkView.XLStatusCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_1_View extends BaseView implements XLStatusCallBack {
    XLCircleParkView circleParkView;
    @ViewInject(R.id.main_bottom_park_llt)
    LinearLayout main_bottom_park_llt;

    @ViewInject(R.id.yzm_edit_txt)
    EditText yzm_edit_txt;

    @ViewInject(R.id.sure_driver)
    Button sure_driver;

    Context context;
    Handler mainHandler;

    public Statu_1_View(Context context, Handler mainHandler) {
        super(context);
        this.context = context;
        this.mainHandler = mainHandler;
        init();
    }

    /**
     * 校验输入的4位验证码并提交
     */
    public void docheck() {
        String code = yzm_edit_txt.getText().toString().trim();
        // Only a trimmed length of exactly four reaches the network. For example, "12345" gets the
        // length toast and "" gets the empty-code toast.
        if (!StringUtils.isNullOrEmpty(code) && code.length() == 4)
            docheckNet(code);
        else if (StringUtils.isNullOrEmpty(code))
            toast("验证码不能为空");
        else {
            toast("请输入4位数字验证码");
        }

    }

    /**
     * Precondition: context must be an Activity, because after sending, the method hides the
     * keyboard through that Activity's window.
     */
    public void docheckNet(final String code) {
        final String token = SPFUtils.init(context).getString("token");
        // Without a token nothing is sent, and the circle's clickability is left as it was.
        if (StringUtils.isNullOrEmpty(token)) {
            toast("您未登录,或登录信息失效,请重新打开程序");
            return;
        }
        // Disabled for the length of the request; both onFailure and onSuccess turn it back on.
        circleParkView.setEnableClick(false);

        // The token is used twice: as the sid, and together with the key info as the request
        // token.
        final Statu_1_getCodeRequest request = new Statu_1_getCodeRequest().setCode(code).setSid(token).setToken(SPFUtils.init(context).getString("token"), RequestKeyInfoAccessor.getKeyInfo(context));

		/*http request*/

        HttpTools
                .getInstance()
                .send(HttpRequest.HttpMethod.POST,
                        AppEnvironment.getInstance().getApiUrl(),
                        request.buildRequestParams(),
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                XLUtils.CPDClose();
                                toast(R.string.xl_statuview_toast);
                                circleParkView.setEnableClick(true);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The progress dialog opens when the request starts and is closed
                                // in both the failure and success paths.
                                XLUtils.CPDShow(context, "请稍候");
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                XLUtils.CPDClose();
                                final TimePriceRet getClientInfoRet = JsonUtil.fromJson(
                                        responseInfo.result, TimePriceRet.class);
                                // On an OK result it shows a confirmation and sends 8002.
                                // Otherwise it shows the server's message only when that message
                                // is non-empty, so a rejected code with no message shows nothing
                                // beyond re-enabling the circle.
                                if (ApiChecker.checkIsOk(getClientInfoRet)) {
                                    MidToast.makeText(context, "验证通过，请放心交钥匙", Toast.LENGTH_SHORT).show();
                                    mainHandler.sendEmptyMessage(8002);
                                } else {
                                    if (!TextUtils.isEmpty(getClientInfoRet.getMsg())) {
                                        toast(getClientInfoRet.getMsg());
                                    }
                                }
                                XLUtils.CPDClose();

                                circleParkView.setEnableClick(true);
                            }

                        });
        // This runs right after send is called, not after the response arrives. peekDecorView
        // returns null when the window has no decor view yet, and in that case the keyboard is
        // left alone.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }


    @Override
    public int getViewResource() {
        return R.layout.statu_1;
    }

    @Override
    public void init() {
        main_bottom_park_llt.removeAllViews();
        circleParkView = new XLCircleParkView(context, 1, this);
        // Uses the two-argument init with 60, unlike the status 0 panel's three-argument call.
        circleParkView.init(XLUtils.dp2px(context, 90), 60);
        main_bottom_park_llt.addView(circleParkView);
        // The button starts unclickable and grey until the watcher sees exactly four characters.
        sure_driver.setClickable(false);
        sure_driver.setBackgroundResource(R.drawable.btn_blue_b3b3b3_shape);
        yzm_edit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher counts raw characters, while docheck trims. For example, "123 "
                // enables the button, but docheck then sees "123" and shows the length toast.
                if (s.length() != 4) {
                    circleParkView.setEnableClick(false);
                    sure_driver.setClickable(false);
                    sure_driver.setBackgroundResource(R.drawable.btn_blue_b3b3b3_shape);
                } else {
                    circleParkView.setEnableClick(true);
                    sure_driver.setClickable(true);
                    sure_driver.setBackgroundResource(R.drawable.btn_blue_shape);
                }
            }
        });
    }

    @Override
    public boolean status() {
        // Always returns true, whether the code was sent or rejected locally.
        docheck();
        return true;
    }

    @Override
    @OnClick({R.id.sure_driver})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_driver:
                docheck();
                break;
            default:
                break;
        }
    }

    @Override
    public void timeOut() {

    }
}
