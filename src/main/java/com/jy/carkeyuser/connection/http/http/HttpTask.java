package com.jy.carkeyuser.connection.http.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.d;
import com.squareup.okhttp.ap;
import com.squareup.okhttp.ar;
import com.squareup.okhttp.at;
import com.squareup.okhttp.au;
import com.squareup.okhttp.ay;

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
    private ap okHttpClient;
    private HttpRequest.HttpMethod method;
    static int count = 0;

    /**
     * A null requestParams becomes an empty one, so doInBackground needs no null check. The empty
     * one yields a null body.
     */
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
     * Used only for successful responses. responseData is cast to String, and null or empty is
     * failure 1001. Exceptions from onSuccess are caught, so onFinish still runs.
     */
    private void parserBody(Object responseData, RequestCallBack httpCallBack) {
        if (httpCallBack != null) {
            if (TextUtils.isEmpty((String) responseData)) {
                httpCallBack.onFailure(new HttpException(1001), "request success,but result is empty");
            } else {
                try {
                    d.a("responseData:" + responseData.toString());
                    httpCallBack.onSuccess(new ResponseInfo<Object>(responseData));
                } catch (Exception e) {
                    d.a("unKnowException");
                }
            }
        }
    }


    @Override
    protected HttpResponseData doInBackground(Void... params) {
        ay response = null;
        at builder = new at();
        HttpResponseData httpResponseData = new HttpResponseData();
        try {
            au requestBody = requestParams.getRequestBody();
            d.a("requestParams--url:" +url+",params:"+ requestParams.getJsonBody());
            switch (method) {
                case POST:
                    // A POST whose params had no JSON set is sent without a body, and GET never
                    // carries one.
                    if (requestBody != null) builder.a(new ProgressRequestBody(requestBody,resultCallBack));
                    break;
                case GET:
                    break;
            }

            builder.a(url);
            ar request = builder.a();
            response = okHttpClient.a(request).a();
            count++;
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException)
                httpResponseData.setIsTimeout(true);
            else if (e instanceof InterruptedIOException) {
                if (TextUtils.equals(e.getMessage(), "timeout"))
                    httpResponseData.setIsTimeout(true);
            }
        }
        if (response != null) {
            httpResponseData.setMessage(response.e());
            httpResponseData.setCode(response.c());
            httpResponseData.setIsResponseNull(false);
            httpResponseData.setIsSuccess(response.d());
            // If reading the body fails, the empty string stays, which parserBody reports as
            // failure 1001.
            String responseString = "";
            try {
                responseString =  response.h().f();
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
                // 504 maps to the same 1004 error as a client-side timeout. Other unsuccessful
                // codes become 1003 with the status message.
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
                if (resultCallBack != null)
                    resultCallBack.onFailure(new HttpException(httpResponseData.getCode()), httpResponseData.getMessage());
            }

        }
        // onFinish runs last, after onSuccess or onFailure.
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
