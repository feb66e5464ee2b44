// Stand-in for xUtils 2 (not served): HttpUtils.send over the served OkHttp 2.7.5, calling back on the main thread;
// getHttpClient gives an Apache HttpClient for callers that want one.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private HttpClient httpClient;

    public HttpUtils() {
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(15, TimeUnit.SECONDS);
    }

    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * Sends the request in the background. onStart comes first; then onSuccess with the body text of a 2xx
     * response, or onFailure with the HTTP status (0 when no response came).
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<T> callBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (method == HttpRequest.HttpMethod.POST) {
                builder.post(buildBody(params));
            }
            request = builder.build();
        } catch (IOException | RuntimeException e) {
            fail(callBack, new HttpException(0, String.valueOf(e.getMessage())), String.valueOf(e.getMessage()));
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(callBack, new HttpException(0, String.valueOf(e.getMessage())), String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callBack, new HttpException(response.code(), String.valueOf(e.getMessage())),
                            String.valueOf(e.getMessage()));
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(response.code(), response.message()), response.message());
                    return;
                }
                runOnMain(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>((T) body));
                    }
                });
            }
        });
    }

    private static RequestBody buildBody(RequestParams params) throws IOException {
        HttpEntity entity = params != null ? params.getBodyEntity() : null;
        String contentType = params != null ? params.getContentType() : null;
        if (contentType == null && entity != null && entity.getContentType() != null) {
            contentType = entity.getContentType().getValue();
        }
        byte[] content = new byte[0];
        if (entity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            content = out.toByteArray();
        }
        return RequestBody.create(contentType != null ? MediaType.parse(contentType) : null, content);
    }

    private static <T> void fail(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
