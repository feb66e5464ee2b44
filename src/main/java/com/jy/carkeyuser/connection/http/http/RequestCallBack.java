package com.jy.carkeyuser.connection.http.http;

import com.lidroid.xutils.exception.HttpException;

/**
 * Desc: http请求回调
 * HttpTask and DownLoadTask call onStart before the request, then onSuccess or onFailure, then
 * onFinish, all on the main thread. onLoading reports upload or download progress.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /**
     * @param progress    percent done, 0 to 100
     * @param speed       bytes per second so far
     * @param isUploading true once every byte of an upload has been written
     */
    public void onLoading(int progress, long speed, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onFinish() {
    }
}
