/*
 * Handles the car image upload for SetUserInfo; both outcomes move on to upLoadOthers, so the
 * profile fields are saved either way.
 */
package com.jy.carkeyuser.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.jy.carkeyuser.business.entity.UserCarImageEntity;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.UserCarImageRet;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;

class UploadImageCallBack extends RequestCallBack<String> {
    final SetUserInfo outer;

    UploadImageCallBack(SetUserInfo setuserinfo) {
        super();
        outer = setuserinfo;
    }

    /**
     * A failed upload still saves the other fields, then tells the user the image did not upload.
     */
    public void onFailure(HttpException httpexception, String s) {
        outer.upLoadOthers(outer.setInfoRequest);
        Toast.makeText(outer.context, "图片上传失败", Toast.LENGTH_SHORT).show();
    }

    public void onStart() {
        super.onStart();
        // The progress dialog first appears here, so it is shown only when an image is sent.
        outer.ckProgressDialog.show();
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        UserCarImageRet goodsImageRet = (UserCarImageRet) JsonUtil.fromJson(responseinfo.result, UserCarImageRet.class);
        if (ApiChecker.checkIsOk(goodsImageRet)) {
            UserCarImageEntity goodsImageEntity = goodsImageRet.getData();
            // An accepted reply with an empty URL leaves filePath and the stored car_img
            // untouched.
            if (!TextUtils.isEmpty(goodsImageEntity.getUrl())) {
                outer.filePath = goodsImageEntity.getUrl();
                SPFUtils.init(outer.context).putString("car_img", goodsImageEntity.getUrl());
            }
        }
        outer.upLoadOthers(outer.setInfoRequest);
    }
}
