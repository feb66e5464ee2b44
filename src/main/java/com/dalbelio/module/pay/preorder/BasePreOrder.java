/*
 * Base flow for a payment pre-order: initPreOrder stores the callback and the access hook, checks
 * isSupportPay, and posts the request through NetworkAccess. The reply goes to sendPreOrderResult,
 * which checks the envelope's code and data and hands the data object to the subclass's
 * analysisPreOrderResult. Subclasses then report through preSuccess, preFailure, noPaySuccess or
 * payResult. These forward to the stored IPayCallback and, when detail display is on, broadcast
 * FINISH_TAG to close the detail screen. Failure codes set here are -8 for bad or unparsable data
 * and -7 for network failure.
 */
package com.dalbelio.module.pay.preorder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.dalbelio.module.pay.constants.Constants;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;
import com.jy.carkeyuser.ui.view.MidToast;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 支付基类
 *
 */
public abstract class BasePreOrder {
    protected Context mContext;
    boolean isShowLoading = false;
    /**
     * When true, noPaySuccess and a zero payResult broadcast the close request before the callback
     * runs.
     */
    private boolean isShowDetail = false;

    private IPayCallback iPreOrderCallback;

    /**
     * Created lazily by NetworkAccess on the first request and reused for later ones.
     */
    OkHttpClient okHttpClient;

    static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * When set, NetworkAccess calls it for progress and may take its onAccessing reply instead of
     * doing the HTTP post.
     */
    IPreOrderAccess iPreOrderAccess;


    /**
     * Expects code, data and msg fields. Code 0 with a non-empty data object goes to
     * analysisPreOrderResult, and a non-zero code is passed through with msg, so code 3 gives
     * onPreFailure(3, msg). Empty input, empty data or any JSON exception gives -8.
     */
    public void sendPreOrderResult(String result, IPayCallback iPreOrderCallback) {
        if (result == null || result.trim().length() == 0) {
            if (iPreOrderCallback != null) {
                iPreOrderCallback.onPreFailure(-8, "get data is error,result is null or empty");
            }
        } else {
            try {
                JSONObject info = new JSONObject(result);
                int code = info.getInt("code");
                if (code == 0) {
                    JSONObject data = info.getJSONObject("data");
                    if (data == null || data.length() == 0) {
                        if (iPreOrderCallback != null) {
                            iPreOrderCallback.onPreFailure(-8, "get data is error,result'data is null or empty");
                        }
                    } else {
                        analysisPreOrderResult(data);
                    }
                } else {
                    String msg = info.getString("msg");
                    if (iPreOrderCallback != null) {
                        iPreOrderCallback.onPreFailure(code, msg);
                    }
                }

            } catch (Exception e) {
                if (iPreOrderCallback != null) {
                    iPreOrderCallback.onPreFailure(-8, e.getMessage());
                }
            }
        }


    }


    public void resetContext(Context mContext) {
        this.mContext = mContext;
    }

    public BasePreOrder(Context mContext) {
        this.mContext = mContext;


    }

    /**
     * Allows up to 64 concurrent requests in all and 5 per host, with 20-second connect, read and
     * write timeouts.
     */
    final void initOkHttpClient() {
        okHttpClient = new OkHttpClient();
        okHttpClient.setConnectionPool(ConnectionPool.getDefault());
        okHttpClient.setConnectTimeout(20L, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(20L, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(20L, TimeUnit.SECONDS);
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(5);
        okHttpClient.setDispatcher(dispatcher);

    }


    /**
     * Only delegates to iPayPreOrder; this overload does no network access.
     */
    public void initPreOrder(String orderId, IPayPreOrder iPayPreOrder) {
        if (iPayPreOrder != null) {
            iPayPreOrder.initPreOrder(orderId);
        }
    }

    protected void noPaySuccess() {
        if (isShowDetail) {
            closePayDetail();
        }
        if (iPreOrderCallback != null) {
            iPreOrderCallback.onPayResult(mContext, 0);
        }
    }


    /**
     * A non-zero code leaves the detail screen open; the callback gets the code either way.
     */
    public void payResult(int resultCode) {
        if (isShowDetail) {
            if (resultCode == 0) {
                closePayDetail();
            }
        }
        if (iPreOrderCallback != null) {
            iPreOrderCallback.onPayResult(mContext, resultCode);
        }
    }


    protected void preSuccess(String orderId, String order) {
        if (iPreOrderCallback != null) {
            iPreOrderCallback.onPreSuccess(orderId, order);
        }
    }


    protected void preFailure(int code, String msg) {
        if (iPreOrderCallback != null) {
            iPreOrderCallback.onPreFailure(code, msg);
        }
    }


    /**
     * The default allows payment; an override returning false makes initPreOrder return without
     * any request or callback.
     */
    protected boolean isSupportPay() {
        return true;
    }


    protected abstract void analysisPreOrderResult(JSONObject data);


    /**
     * Must run before the report methods below, since they read the callback field set here.
     */
    public void initPreOrder(String url, String data, final IPayCallback iPreOrderCallback, IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderCallback = iPreOrderCallback;
        this.iPreOrderAccess = iPreOrderAccess;
        if (isSupportPay()) {
            initPostAccess(url, data, new INetworkAccess() {
                @Override
                public void onFail(String errorMsg) {
                    if (iPreOrderCallback != null) {
                        // -7 marks a transport failure, distinct from the -8 used for bad reply
                        // data.
                        iPreOrderCallback.onPreFailure(-7, errorMsg);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    sendPreOrderResult(result, iPreOrderCallback);


                }
            });
        }
    }


    protected void initPostAccess(String url, String data, INetworkAccess iNetworkAccess) {
        new NetworkAccess(this, url, data, iNetworkAccess).execute();
    }


    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void setIsShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for
     * FINISH_TAG get it.
     */
    public void closePayDetail() {
        Intent intent = new Intent();
        intent.setAction(Constants.FINISH_TAG);
        intent.putExtra("isFinish", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    protected void toast(String msg) {
        MidToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

}
