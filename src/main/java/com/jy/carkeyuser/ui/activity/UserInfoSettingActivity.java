/*
 * Edits the signed-in user's name and sex and uploads them. The xUtils annotations inject the
 * layout and views, and Init pre-fills the form from the locally stored "user_info" when a token
 * exists and the "issetted" flag is true. Tapping save asks the settings provider to save; the
 * provider reports the values through its save callback, which calls submit. submit POSTs a
 * basic-info request carrying the stored token and key info. When the server confirms success, the
 * stored profile is updated and the screen closes.
 */
package com.jy.carkeyuser.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.OkRet;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SetBasicInfoRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.view.CKProgressDialog;
import com.jy.carkeyuser.ui.view.TopBarViewOld;
import com.jy.carkeyuser.ui.view.settingview.UserInfoSettingProvider;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户信息页面
 */
@ContentView(R.layout.activity_userinfosetting)
public class UserInfoSettingActivity extends CKBase {

    @ViewInject(R.id.topbar_order_complete)
    TopBarViewOld topBarView;
    @ViewInject(R.id.tv_save)
    TextView tv_save;
    @ViewInject(R.id.usrinfo_set)
    UserInfoSettingProvider userInfoSetting;

    /**
     * Created at the end of Init; submit's callbacks show and dismiss it.
     */
    CKProgressDialog ckProgressDialog;

    private void bindEvent() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider collects the form values and passes them back through onSave, which
                // starts the upload.
                userInfoSetting.save();
            }
        });

        userInfoSetting.setOnSaveCallback(new UserInfoSettingProvider.OnSaveCallback() {
            @Override
            public void onSave(int _sex, String _name) {
                submit(_sex, _name);
            }
        });

        topBarView.setOnLeftClickListener(new TopBarViewOld.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // The save button is revealed as soon as the provider reports any edit.
        userInfoSetting.setOnDataChangedListener(new UserInfoSettingProvider.OnDataChangedListener() {
            @Override
            public void onChanged() {
                tv_save.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only updates a profile already stored under "user_info"; when none exists, nothing is
     * written.
     */
    final void saveUserInfoToLocal(final int _sex, final String _name) {
        UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", this);
        if (userInfo == null) {
            return;
        }
        userInfo.setSex(_sex);
        userInfo.setName(_name);
        SPFUtils.saveOAuth("user_info", userInfo, this);
    }

    final void submit(final int _sex, final String _name) {
        SetBasicInfoRequest setBasicInfoRequest = new SetBasicInfoRequest();
        setBasicInfoRequest.setName(_name);
        setBasicInfoRequest.setSex(_sex);
        // The token comes from the app's shared preferences, the same value Init checks before
        // pre-filling.
        setBasicInfoRequest.setToken(SPFUtils.init(this).getString("token"));
        setBasicInfoRequest.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));

        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,
                AppEnvironment.getInstance().getApiUrl(),
                setBasicInfoRequest.buildRequestParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ckProgressDialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Any transport failure shows the timeout message, and the dialog is
                        // dismissed so the user can retry.
                        toast(getResources().getString(R.string.timeout));
                        ckProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        OkRet ret = JsonUtil.fromJson(responseInfo.result, OkRet.class);
                        if (ApiChecker.checkIsOk(ret)) {
                            // A response that passes the API check but whose data is not ok shows
                            // no message; only the dialog is dismissed below.
                            if (ret.getData().getOk()) {
                                saveUserInfoToLocal(_sex, _name);
                                Toast.makeText(UserInfoSettingActivity.this, R.string.setSuccess, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else if (ret != null && ret.getMsg() != null) {
                            Toast.makeText(UserInfoSettingActivity.this, ret.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every parsed response, success or not, so the dialog is not
                        // left open.
                        if (ckProgressDialog.isShowing()) {
                            ckProgressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    void Init() {
        // Pre-fills only when a non-empty token exists and the "issetted" flag is true; otherwise
        // the form starts with the provider's defaults.
        if (!StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("token"))
                && SPFUtils.init(this).getBoolean("issetted")) {
            UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", this);
            if (userInfo != null) {
                userInfoSetting.setData(userInfo); // 用户信息赋值
            }
        }

        topBarView.changeModel(TopBarViewOld.Model.Title);
        topBarView.changeLeftType(TopBarViewOld.LeftType.back);
        topBarView.setTitle(getResources().getString(R.string.userinfo));
        bindEvent();
        // Created after bindEvent, but the dialog is first needed only when the user taps save, so
        // it is ready in time.
        ckProgressDialog = new CKProgressDialog(this, "上传中~~");
    }
}
