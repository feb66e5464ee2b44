/*
 * Builds the single OkHttpClient that HttpTask and DownLoadTask share, lazily on first use.
 * getInstance uses double-checked locking on the volatile field, so concurrent first callers build
 * only one client. The client gets 20-second timeouts and a disk cache in the app's external cache
 * directory. It also gets request limits of 64 overall and 5 per host, plus an application
 * interceptor that resends failed requests with a gzip-compressed body.
 */
package com.jy.carkeyuser.connection.http.http;

import android.content.Context;

import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.lidroid.xutils.util.OtherUtils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Desc: okHttpClient实例工厂
 */
public class OkHttpFactory {
    private static volatile OkHttpClient okHttpClient;
    private static int tryCount = 0;

    public static OkHttpClient getInstance() {
        if (okHttpClient == null) {
            synchronized (OkHttpFactory.class) {
                if (okHttpClient == null) {
                    okHttpClient = getOkHttpClient();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Builds and returns a fully configured client; all three timeouts are 20 seconds.
     */
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();

        okHttpClient.setConnectionPool(ConnectionPool.getDefault());
        okHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
        // The cache size is given in bytes.
        com.squareup.okhttp.Cache cache = new Cache(CarKeyApplication.getContextForImage().getExternalCacheDir(), 12328960L);
        okHttpClient.setCache(cache);
        // This goes into interceptors(), not networkInterceptors(), so it runs once per call and
        // may call chain.proceed repeatedly, as the retries below do.
        okHttpClient.interceptors().add(new GzipRequestInterceptor());
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(5);
        okHttpClient.setDispatcher(dispatcher);
        return okHttpClient;
    }

    public static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Response response;
            // Requests with no body, such as GETs, or that already carry Content-Encoding pass
            // straight through in a single attempt.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                response = chain.proceed(originalRequest);
            } else {
                // The plain request always goes first. The gzip copy, which also sets User-Agent,
                // is only sent again while response.isSuccessful() is false, so at most 4 calls are made.
                response = chain.proceed(originalRequest);
                Request compressedRequest = originalRequest.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .addHeader("User-Agent", OtherUtils.getUserAgent((Context) null))
                        .method(originalRequest.method(), gzip(originalRequest.body())).build();
                // on failure, retry up to 3 times with the gzip-compressed body
                int i = 0;
                // For example, a 500 on the plain attempt leads to gzip tries with i becoming 1, 2
                // and 3. If all fail, the last 500 response is returned unchanged. Each discarded
                // response's body is closed first so its connection can be released.
                while (!response.isSuccessful() && i < 3) {
                    i++;
                    response.body().close();
                    response = chain.proceed(compressedRequest);
                }
            }
            return response;
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public long contentLength() {
                    // The compressed size is unknown before writing, so -1 is returned and OkHttp
                    // sends the body without a fixed Content-Length.
                    return -1;
                }

                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the gzip trailer; without it, the server would
                    // receive a truncated stream.
                    gzipSink.close();
                }
            };
        }
    }


}
