package com.jy.carkeyuser.connection.http.http;

import android.content.Context;

import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.lidroid.xutils.util.f;
import com.squareup.okhttp.ab;
import com.squareup.okhttp.am;
import com.squareup.okhttp.an;
import com.squareup.okhttp.ao;
import com.squareup.okhttp.ap;
import com.squareup.okhttp.ar;
import com.squareup.okhttp.au;
import com.squareup.okhttp.ay;
import com.squareup.okhttp.c;
import com.squareup.okhttp.v;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.h;
import okio.n;
import okio.q;

/**
 * Desc: okHttpClient实例工厂
 */
public class OkHttpFactory {
    private static ap okHttpClient;
    private static int tryCount = 0;

    /**
     * Builds one client lazily and shares it across all tasks, checking again under the class
     * lock.
     */
    public static ap getInstance() {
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
     * Assigns the static field as well as returning it; all three timeouts are 20 seconds.
     */
    private static ap getOkHttpClient() {
        okHttpClient = new ap();

        okHttpClient.a(v.a());
        okHttpClient.b(20, TimeUnit.SECONDS);
        okHttpClient.c(20, TimeUnit.SECONDS);
        okHttpClient.a(20, TimeUnit.SECONDS);
        com.squareup.okhttp.c cache = new c(CarKeyApplication.getContextForImage().getExternalCacheDir(), 12328960L);
        okHttpClient.a(cache);
        okHttpClient.u().add(new GzipRequestInterceptor());
        ab dispatcher = new ab();
        dispatcher.b(64);
        dispatcher.a(5);
        okHttpClient.a(dispatcher);
        return okHttpClient;
    }

    public static class GzipRequestInterceptor implements am {
        @Override
        public ay intercept(an chain) throws IOException {
            ar originalRequest = chain.a();
            ay response;
            // Requests without a body, or that already set Content-Encoding, pass through
            // unchanged.
            if (originalRequest.f() == null || originalRequest.a("Content-Encoding") != null) {
                response = chain.a(originalRequest);
            } else {
                // The plain request always goes first. The gzip copy, which also sets User-Agent,
                // is only sent again while response.d() is false, so at most 4 calls are made.
                response = chain.a(originalRequest);
                ar compressedRequest = originalRequest.g()
                        .a("Content-Encoding", "gzip")
                        .b("User-Agent", f.a((Context) null))
                        .a(originalRequest.d(), gzip(originalRequest.f())).a();
                // on failure, retry up to 3 times with the gzip-compressed body
                int i = 0;
                while (!response.d() && i < 3) {
                    i++;
                    response = chain.a(compressedRequest);
                }
            }
            return response;
        }

        private au gzip(final au body) {
            return new au() {
                @Override
                public long contentLength() {
                    // -1 because the compressed size is unknown before writing.
                    return -1;
                }

                @Override
                public ao contentType() {
                    return body.contentType();
                }

                @Override
                public void writeTo(h sink) throws IOException {
                    h gzipSink = q.a(new n(sink));
                    body.writeTo(gzipSink);
                    // Closing gzipSink finishes the compressed stream before the request ends.
                    gzipSink.close();
                }
            };
        }
    }


}
