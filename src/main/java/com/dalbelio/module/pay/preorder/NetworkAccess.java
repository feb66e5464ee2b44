/*
 * AsyncTask that performs one pre-order request for a BasePreOrder. onPreExecute shows a loading
 * dialog or notifies the access hook. doInBackground gets the reply either from the hook or from a
 * JSON POST. onPostExecute, back on the main thread, ends the progress display and calls onSuccess
 * or onFail.
 */
package com.dalbelio.module.pay.preorder;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

class NetworkAccess extends AsyncTask<Void, Void, String> {
    /**
     * Set in the background step and read in onPostExecute to choose between onFail and onSuccess.
     */
    private boolean isError;
    private String errorMsg;
    final BasePreOrder preOrder;
    private String url;
    private String json;
    private INetworkAccess iNetworkAccess;
    private ProgressDialog progressDialog;

    NetworkAccess(BasePreOrder preOrder, String url, String json, INetworkAccess iNetworkAccess) {
        this.preOrder = preOrder;
        this.url = url;
        this.json = json;
        this.iNetworkAccess = iNetworkAccess;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = null;
        try {
            isError = false;
            errorMsg = null;
            if (preOrder.iPreOrderAccess != null) {
                // A non-null hook reply skips the HTTP post entirely; null falls through to the
                // network.
                result = preOrder.iPreOrderAccess.onAccessing(json);
                if (result != null) {
                    return result;
                }
            }
            if (preOrder.okHttpClient == null) {
                preOrder.initOkHttpClient();
            }
            RequestBody requestBody = RequestBody.create(BasePreOrder.JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            // The body is returned whatever the HTTP status; only exceptions count as errors.
            result = preOrder.okHttpClient.newCall(request).execute().body().string();

        } catch (Exception e) {
            isError = true;
            errorMsg = e.getMessage();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (preOrder.iPreOrderAccess != null) {
            preOrder.iPreOrderAccess.onAccessEnd();
        } else {
            // The dialog exists only when isShowLoading was true at onPreExecute.
            if (preOrder.isShowLoading && progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
        if (iNetworkAccess != null) {
            if (isError) {
                iNetworkAccess.onFail(errorMsg);
            } else {
                iNetworkAccess.onSuccess(result);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (preOrder.iPreOrderAccess != null) {
            preOrder.iPreOrderAccess.onAccessStart();
        } else {
            if (preOrder.isShowLoading) {
                // Indeterminate and not cancelable, so the user can't dismiss it before the
                // request finishes.
                progressDialog = ProgressDialog.show(preOrder.mContext, null, "正在准备支付...", true, false);
            }
        }

    }
}
