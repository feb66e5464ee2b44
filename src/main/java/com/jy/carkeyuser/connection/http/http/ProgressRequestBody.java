package com.jy.carkeyuser.connection.http.http;

import com.squareup.okhttp.ao;
import com.squareup.okhttp.au;

import java.io.IOException;

import okio.aa;
import okio.f;
import okio.h;
import okio.k;
import okio.q;

/**
 * Wraps a request body and reports upload progress to resultCallBack on each write. Reports come
 * from the thread writing the request, not the main thread.
 */
public class ProgressRequestBody extends au {

    private au requestBody;
    private h bufferedSink;
    RequestCallBack resultCallBack;
    long mPreviousTime;
    public ProgressRequestBody(au body,RequestCallBack resultCallBack) {
        requestBody = body;
        this.resultCallBack = resultCallBack;
    }

    @Override
    public long contentLength() {
        return requestBody.contentLength();
    }

    @Override
    public ao contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(h sink) throws IOException {
        if (bufferedSink == null) {
            bufferedSink = q.a(sink(sink));
        }
        requestBody.writeTo(bufferedSink);
        // Flush so buffered bytes pass through the counting sink and the final report fires.
        bufferedSink.flush();
    }




    private aa sink(aa sink) {
        // The speed timer starts when the sink is created, at the first writeTo.
        mPreviousTime = System.currentTimeMillis();
        return new k(sink){
            long bytesWritten = 0l;
            long contentLength = 0l;
            long times = 0l;

            @Override
            public void write(f source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if(contentLength == 0) contentLength = contentLength();
                bytesWritten+=byteCount;
                if(resultCallBack!=null){
                    long time = (System.currentTimeMillis() -mPreviousTime)/1000;
                    time = time==0?time+1:time;
                    long speed = bytesWritten/time;
                    // For example, 1,500 of 6,000 bytes gives 25. The last flag is true only once
                    // every byte has been counted.
                    int progress = (int) ((bytesWritten*100)/contentLength);
                    resultCallBack.onLoading(progress,speed,( bytesWritten==contentLength));
                    times = 0;
                    times++;
                }
            }
        };
    }
}
