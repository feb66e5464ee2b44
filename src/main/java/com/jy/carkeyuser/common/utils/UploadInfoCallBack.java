/*
 * Handles the reply to the profile save for SetUserInfo. Only an accepted reply whose data says ok
 * marks the profile as set and hands on to getUserInfo, leaving the dialog for UserInfoCallBack to
 * close.
 */
package com.jy.carkeyuser.common.utils;

import com.jy.carkeyuser.R;
import android.widget.Toast;

import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.OkRet;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.stack.PortalStack;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.lidroid.xutils.exception.HttpException;

class UploadInfoCallBack extends RequestCallBack<String> {
    final SetUserInfo outer;

    UploadInfoCallBack(SetUserInfo setuserinfo) {
        super();
        outer = setuserinfo;
    }

    public void onFailure(HttpException httpexception, String s) {
        // A network failure closes the dialog and the portal at once, and no user-info refresh
        // follows.
        if (outer.ckProgressDialog.isShowing())
            outer.ckProgressDialog.dismiss();
        PortalStack.getInstance().clearPortalForKey(SetInfo.class);
        Toast.makeText(outer.context, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        OkRet okRet = (OkRet) JsonUtil.fromJson(responseinfo.result, OkRet.class);
        if (ApiChecker.checkIsOk(okRet)) {
            // An accepted reply with ok false shows no message and falls through to the dismiss
            // below.
            if (okRet.getData().getOk()) {
                Toast.makeText(outer.context, R.string.user_info_saved, Toast.LENGTH_SHORT).show();
                SPFUtils.init(outer.context).putBoolean("issetted", true);
                // The early return keeps the dialog showing while the user info request runs.
                outer.getUserInfo();
                return;
            }
        } else if (okRet != null)
            try {
                // Shows the server's message; if building that toast throws, a generic failure
                // toast replaces it.
                Toast.makeText(outer.context, okRet.getMsg(), Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                Toast.makeText(outer.context, "获取失败", Toast.LENGTH_SHORT).show();
            }
        // Every reply but a saved profile ends the chain here, so the dialog closes and SetInfo
        // stays open.
        if (outer.ckProgressDialog.isShowing())
            outer.ckProgressDialog.dismiss();
    }
}
