/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the Sina Weibo SDK. The Weibo app and
 * service are not rebuilt here: registering succeeds, the API is supported only while a Weibo app
 * (com.sina.weibo) is installed, and a share request is handed to no app, so it is reported to the
 * response handler as failed (ERR_FAIL) on the main thread and sendRequest returns false.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context);
    }

    private static class WeiboShareAPI implements IWeiboShareAPI {
        private Context mContext;
        private IWeiboHandler.Response mResponse;

        WeiboShareAPI(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        /** Keeps the handler for the requests to come; the intent carries no Weibo response here. */
        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            mResponse = response;
            return false;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            try {
                mContext.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            final IWeiboHandler.Response response = mResponse;
            if (response != null) {
                final BaseResponse baseResponse = new BaseResponse();
                baseResponse.errCode = BaseResponse.ERR_FAIL;
                baseResponse.errMsg = "no Weibo app to share with";
                baseResponse.transaction = request.transaction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        response.onResponse(baseResponse);
                    }
                });
            }
            return false;
        }
    }
}
