/*
 * Fetches the share text and picture. When a token is stored, getShareContent posts a
 * share-content request to the API URL. On an OK reply it keeps the returned ShareEntity on the
 * application object and calls saveSharePic to download its image to a fixed local path. Both
 * network calls are asynchronous, and their failure callbacks take no action.
 */
package com.jy.carkeyuser.share.ShareControl;

import android.content.Context;
import android.text.TextUtils;

import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.ShareRet;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.ShareContentRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.constants.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;

public class GetShareContent {

    public static void getShareContent(Context context){
        // An empty or missing stored token skips the request entirely.
        if(!TextUtils.isEmpty(SPFUtils.init(context).getString("token"))){
            ShareContentRequest shareContentRequest = new ShareContentRequest();
            // The request carries the stored token together with key info from
            // RequestKeyInfoAccessor.
            shareContentRequest.setToken(
                    SPFUtils.init(context).getString("token"),
                    RequestKeyInfoAccessor.getKeyInfo(context));
            HttpTools.getInstance().send(
                    HttpRequest.HttpMethod.POST,
                    AppEnvironment.getInstance().getApiUrl(),
                    shareContentRequest.buildRequestParams(),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            ShareRet shareRet = JsonUtil.fromJson(responseInfo.result, ShareRet.class);
                            // Only an OK result changes state; any other reply leaves the
                            // previously stored share content in place.
                            if (ApiChecker.checkIsOk(shareRet)) {
                                ShareEntity shareEntity = shareRet.getData();
                                CarKeyApplication.getInstance().setShareContent(shareEntity);
                                // The entity is stored before its image download starts, so the
                                // application object can hold new content while the picture file
                                // is still being fetched.
                                saveSharePic(shareEntity.getImgUrl());
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {

                        }
                    });
        }

    }
    /**
     * Creates the target file first, leaving an existing file as it is and only printing an
     * IOException. It then downloads url into that file asynchronously. Every call writes to the
     * same constant path.
     */
    public static void saveSharePic(String url){
        File file = new File(Constants.SHARE_TEMP_IMAGE_PATH_FOR_PARKING_WAIT);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpTools.getInstance().downLoad(url, file, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
