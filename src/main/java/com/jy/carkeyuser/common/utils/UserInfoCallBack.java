/*
 * Finishes the SetUserInfo chain by storing the refreshed user info. It closes the progress dialog
 * on every outcome. It closes the SetInfo portal on a network failure or once user data is saved,
 * while a rejected reply overwrites the stored token with null instead.
 */
package com.jy.carkeyuser.common.utils;

import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.UserInfoRet;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.stack.PortalStack;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.lidroid.xutils.exception.HttpException;

class UserInfoCallBack extends RequestCallBack<String> {
    final SetUserInfo outer;

    UserInfoCallBack(SetUserInfo setuserinfo) {
        super();
        outer = setuserinfo;
    }

    public void onFailure(HttpException httpexception, String s) {
        if (outer.ckProgressDialog.isShowing())
            outer.ckProgressDialog.dismiss();
        PortalStack.getInstance().clearPortalForKey(SetInfo.class);
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        if (outer.ckProgressDialog.isShowing())
            outer.ckProgressDialog.dismiss();
        UserInfoRet userInfoRet = (UserInfoRet) JsonUtil.fromJson(responseinfo.result, UserInfoRet.class);
        if (ApiChecker.checkIsOk(userInfoRet)) {
            // An accepted reply with no data stores nothing and leaves the portal open.
            if (userInfoRet.getData() != null) {
                UserInfo userInfo = userInfoRet.getData();
                if (userInfo != null) {
                    SPFUtils.saveOAuth("user_info", userInfo, outer.context);
                    // issetted is overwritten with the server's value, which replaces the true
                    // that UploadInfoCallBack stored.
                    SPFUtils.init(outer.context).putBoolean("issetted", userInfo.getIsSetted());
                    SPFUtils.init(outer.context).putBoolean("near_vip", userInfo.getIsVip());
                    // The upload server URL stored here is read by the next
                    // SetUserInfo.upLoadIamge call.
                    SPFUtils.init(outer.context).putString("upload_url", userInfo.getUploadServerUrl());
                    PortalStack.getInstance().clearPortalForKey(SetInfo.class);
                } else
                    SPFUtils.init(outer.context).putString("token", null);
            }
        } else {
            SPFUtils.init(outer.context).putString("token", null);
        }
    }
}
