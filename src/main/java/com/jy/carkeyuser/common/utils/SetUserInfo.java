/*
 * Saves the user's profile through up to three chained requests: an optional car image upload, the
 * profile fields, then a user info refresh. upLoadIamge starts the chain, and each step's callback
 * class calls back into this object for the next step, reading context, the dialog, setInfoRequest
 * and filePath from its fields. The image step runs only when fileBase is non-empty, so without an
 * image the dialog, which UploadImageCallBack.onStart shows, is never opened.
 */
package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.connection.http.apirequest.GetUpLoadFilePathRequest;
import com.jy.carkeyuser.connection.http.apirequest.GetUserInfoRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SetInfoRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.stack.PortalStack;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.view.CKProgressDialog;

public class SetUserInfo {
    Context context;
    CKProgressDialog ckProgressDialog;
    String fileBase = "";
    String filePath;
    SetInfoRequest setInfoRequest;

    public SetUserInfo(Context context, String fileBase, SetInfoRequest setInfoRequest) {
        this.context = context;
        this.fileBase = fileBase;
        this.setInfoRequest = setInfoRequest;
        // The dialog opens when the image upload starts and is dismissed where the chain ends, in
        // UploadInfoCallBack or UserInfoCallBack. It cannot be cancelled in between.
        ckProgressDialog = new CKProgressDialog(context, "上传中~~");
        ckProgressDialog.setCancelable(false);
    }

    /**
     * Ends the chain. With no stored token it closes the SetInfo portal without a request;
     * otherwise it posts the app version, token and key info, and UserInfoCallBack stores the
     * result.
     */
    final void getUserInfo() {

        if (StringUtils.isNullOrEmpty(SPFUtils.init(context).getString("token")))
            PortalStack.getInstance().clearPortalForKey(SetInfo.class);
        else {
            GetUserInfoRequest getUserInfRequest = new GetUserInfoRequest().setVersion(
                    XLUtils.getVersionName(context))
                    .setToken(SPFUtils.init(context).getString("token"));

            getUserInfRequest.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(context));
            HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,
                    AppEnvironment.getInstance().getApiUrl(), getUserInfRequest.buildRequestParams(),
                    new UserInfoCallBack(this));
        }
    }

    /**
     * Reached after the image step, whether that step succeeded or failed, and directly when there
     * is no image. Only a successful upload sets filePath, so the car image URL given here is
     * whatever that upload left.
     */
    final void upLoadOthers(SetInfoRequest setInfoRequest) {
        if (!TextUtils.isEmpty(fileBase)) {
            setInfoRequest.setCarImgUrl(filePath);
        }
        HttpTools.getInstance()
                .send( HttpRequest.HttpMethod.POST,
                        AppEnvironment.getInstance().getApiUrl(), setInfoRequest.buildRequestParams(),
                        new UploadInfoCallBack(this));
    }

    public void upLoadIamge() {
        if (!TextUtils.isEmpty(fileBase)) {
            GetUpLoadFilePathRequest getUpLoadFilePathRequest = new GetUpLoadFilePathRequest();
            getUpLoadFilePathRequest.setToken(SPFUtils.init(context).getString("token"));
            getUpLoadFilePathRequest.setFile(fileBase);
            // The image goes to the server URL cached under upload_url by UserInfoCallBack, not to
            // the main API URL.
            String uploadPath = SPFUtils.init(context).getString("upload_url");
            HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, uploadPath,
                    getUpLoadFilePathRequest.buildRequestParams(), new UploadImageCallBack(this));
        } else {
            upLoadOthers(setInfoRequest);
        }
    }
}
