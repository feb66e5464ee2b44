/*
 * Wraps a request body so each write into the outgoing sink reports upload percentage, speed and
 * completion to onLoading. HttpTask installs it for POSTs, so the callback runs on HttpTask's
 * worker thread, not the main thread.
 */
package com.jy.carkeyuser.connection.http.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    RequestCallBack resultCallBack;
    long mPreviousTime;
    public ProgressRequestBody(RequestBody body,RequestCallBack resultCallBack) {
        requestBody = body;
        this.resultCallBack = resultCallBack;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write gets its own sink, as a retried request hands in a new one.
        bufferedSink = Okio.buffer(sink(sink));
        // When the interceptor gzips the request, this sink receives uncompressed bytes, so
        // progress counts body bytes, not bytes on the wire.
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }




    private Sink sink(Sink sink) {
        // The speed timer starts when the sink is created, at each writeTo.
        mPreviousTime = System.currentTimeMillis();
        return new ForwardingSink(sink){
            long bytesWritten = 0l;
            long contentLength = 0l;
            long times = 0l;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // contentLength() here resolves to the outer method, so the wrapped body's length
                // is read once, at the first write.
                if(contentLength == 0) contentLength = contentLength();
                bytesWritten+=byteCount;
                if(resultCallBack!=null){
                    long time = (System.currentTimeMillis() -mPreviousTime)/1000;
                    time = time==0?time+1:time;
                    // Speed uses the same one-second floor as DownLoadTask. Progress for 50 of 200
                    // bytes written is 25, and the final flag turns true once bytesWritten equals
                    // the length.
                    long speed = bytesWritten/time;
                    int progress = (int) ((bytesWritten*100)/contentLength);
                    resultCallBack.onLoading(progress,speed,( bytesWritten==contentLength));
                    times = 0;
                    times++;
                }
            }
        };
    }
}
