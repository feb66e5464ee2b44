/*
 * Runs one GET or POST with the shared OkHttp client on an AsyncTask and hands the outcome to a
 * RequestCallBack. onStart runs first, in onPreExecute. doInBackground builds the request, runs it
 * synchronously on the worker thread, catches every exception, and copies status, body text and
 * timeout state into an HttpResponseData. onPostExecute, on the main thread, maps that record to
 * onSuccess or to an onFailure code, then calls onFinish. POST bodies are wrapped in
 * ProgressRequestBody, so upload progress reaches onLoading from the worker thread.
 */
package com.jy.carkeyuser.connection.http.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

/**
 * Desc: 简易http请求封装
 */
public class HttpTask<T> extends AsyncTask<Void, Void, HttpResponseData> {
    private String url;
    private RequestParams requestParams;
    private RequestCallBack resultCallBack;
    private OkHttpClient okHttpClient;
    private HttpRequest.HttpMethod method;
    static int count = 0;

    public HttpTask(HttpRequest.HttpMethod method, String url, RequestParams requestParams, RequestCallBack resultCallBack) {
        this.url = url;
        this.requestParams = requestParams;
        this.resultCallBack = resultCallBack;
        this.method = method;
        if (requestParams == null) {
            this.requestParams = new RequestParams();
        }
        okHttpClient = OkHttpFactory.getInstance();
    }

    /**
     * Only string bodies reach here. Null or empty text becomes failure code 1001. An exception
     * thrown by onSuccess is caught and only logged, so onFinish still runs afterwards.
     */
    private void parserBody(Object responseData, RequestCallBack httpCallBack) {
        if (httpCallBack != null) {
            if (TextUtils.isEmpty((String) responseData)) {
                httpCallBack.onFailure(new HttpException(1001), "request success,but result is empty");
            } else {
                try {
                    LogUtils.d("responseData:" + responseData.toString());
                    httpCallBack.onSuccess(new ResponseInfo<Object>(responseData));
                } catch (Exception e) {
                    LogUtils.d("unKnowException");
                }
            }
        }
    }


    @Override
    protected HttpResponseData doInBackground(Void... params) {
        Response response = null;
        Request.Builder builder = new Request.Builder();
        HttpResponseData httpResponseData = new HttpResponseData();
        try {
            RequestBody requestBody = requestParams.getRequestBody();
            LogUtils.d("requestParams--url:" +url+",params:"+ requestParams.getJsonBody());
            // GET needs no call because Request.Builder defaults to GET. POST wraps the body so
            // that writing it reports progress.
            switch (method) {
                case POST:
                    if (requestBody != null) builder.post(new ProgressRequestBody(requestBody,resultCallBack));
                    break;
                case GET:
                    break;
            }

            builder.url(url);
            Request request = builder.build();
            response = okHttpClient.newCall(request).execute();
            count++;
        } catch (Exception e) {
            // Any failure before a Response exists leaves response null. A SocketTimeoutException,
            // or an InterruptedIOException whose message is exactly "timeout", marks the record as
            // a timeout. Other errors leave only isResponseNull set below.
            if (e instanceof SocketTimeoutException)
                httpResponseData.setIsTimeout(true);
            else if (e instanceof InterruptedIOException) {
                if (TextUtils.equals(e.getMessage(), "timeout"))
                    httpResponseData.setIsTimeout(true);
            }
        }
        if (response != null) {
            httpResponseData.setMessage(response.message());
            httpResponseData.setCode(response.code());
            httpResponseData.setIsResponseNull(false);
            httpResponseData.setIsSuccess(response.isSuccessful());
            String responseString = "";
            // If reading the body fails, the text stays empty, and parserBody then reports failure
            // 1001 even for a 2xx status.
            try {
                responseString =  response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpResponseData.setResponse(responseString);
        } else httpResponseData.setIsResponseNull(true);
        return httpResponseData;
    }

    @Override
    protected void onPostExecute(HttpResponseData httpResponseData) {
        super.onPostExecute(httpResponseData);
        if (!httpResponseData.isResponseNull()) {
            if (httpResponseData.isSuccess()) {
                parserBody(httpResponseData.getResponse(), resultCallBack);
            } else {
                int code = httpResponseData.getCode();
                String message = httpResponseData.getMessage();
                // A 504 from the server is reported like a local timeout, with code 1004. Any
                // other non-2xx status becomes 1003 with the status message; for example, a 404
                // gives 1003 and the server's reason phrase.
                if (code == 504) {
                    if (resultCallBack != null)
                        resultCallBack.onFailure(new HttpException(1004), "network error time out");
                } else {
                    if (resultCallBack != null)
                        resultCallBack.onFailure(new HttpException(1003), message);
                }
            }
        } else {
            if (httpResponseData.isTimeout()) {
                if (resultCallBack != null)
                    resultCallBack.onFailure(new HttpException(1004), "network error time out");
            } else {
                // With no response and no timeout, code and message were never set, so this fails
                // with code 0 and a null message.
                if (resultCallBack != null)
                    resultCallBack.onFailure(new HttpException(httpResponseData.getCode()), httpResponseData.getMessage());
            }

        }
        if (resultCallBack != null) {
            resultCallBack.onFinish();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (resultCallBack != null) resultCallBack.onStart();
    }


    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }
}
