// Stand-in for xUtils 2 (not served): RequestCallBack of HttpUtils.send; every method is called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * Called once before the request goes out.
     */
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
