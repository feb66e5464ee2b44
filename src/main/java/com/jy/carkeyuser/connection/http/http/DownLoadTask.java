/*
 * Downloads one URL into a local file on an AsyncTask. The constructor deletes any old file, and
 * onPreExecute starts the speed timer and calls onStart. doInBackground fetches the URL with the
 * shared OkHttp client and streams the body through saveFile. onPostExecute turns the boolean
 * result into onSuccess or onFailure. Progress and speed reach onLoading from the worker thread
 * while bytes are written, so those handlers run off the main thread. mPreviousTime is the state
 * shared between the main-thread and worker-thread phases.
 */
package com.jy.carkeyuser.connection.http.http;

import android.os.AsyncTask;

import com.jy.carkeyuser.common.utils.FileUtils;
import com.lidroid.xutils.exception.HttpException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownLoadTask extends AsyncTask<Void, Long, Boolean> {

    private String url ;
    private OkHttpClient okHttpClient;
    private File target;
    private RequestCallBack requestCallBack;
    private long mPreviousTime;
    public DownLoadTask(String url,File target,RequestCallBack requestCallBack) {
        this.url = url;
        this.target = target;
        this.requestCallBack = requestCallBack;
        okHttpClient = OkHttpFactory.getInstance();
        FileUtils.makeFolder(target);
        // The delete matters because RandomAccessFile in "rw" mode does not truncate. A shorter
        // download over an old file would keep the old tail bytes and then fail the length check
        // in doInBackground.
        if(target.exists()) target.delete();
    }


    private String saveFile(Response response ) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        long sum = 0;
        long total = 0;
        RandomAccessFile raf = null;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the server sends no length. Progress then stays 0, and the
            // completion test below never matches.
            total = response.body().contentLength();
            FileUtils.makeFolder(target);
             raf = new RandomAccessFile(target,"rw");
            int times=0;
            while (true){
                int len = is.read(buf);
                if(len == -1) break;
                sum+=len;
                raf.write(buf,0,len);
                long totalFileSize = target.length();
                if(requestCallBack!=null){
                    // report progress every 1024 chunks and once the file is complete
                    if(times==1024||totalFileSize == total){
                        publishProgress(sum,total);
                        // Percentage comes from the bytes read so far; for example, 512,000 of
                        // 1,024,000 gives 50.
                        int progress = total > 0 ? (int) (sum*100.0f/total) : 0;
                        // Speed is the bytes so far divided by the whole seconds since
                        // onPreExecute, with a floor of 1. For example, 3,000,000 bytes after
                        // 2,500 ms gives 2 s and 1,500,000 bytes per second. Under one second, the
                        // raw byte count is reported.
                        long time = System.currentTimeMillis()-mPreviousTime;
                        long senconds = time/1000;
                        senconds = senconds==0?senconds+1:senconds;
                        long speed =sum/senconds;
                        requestCallBack.onLoading(progress,speed,false);
                        times=0;
                    }else times++;
                }
            }
            return target.getAbsolutePath();
        }finally {
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {}
            }
            if (raf!=null){
                try {
                    raf.close();
                } catch (IOException e) {

                }

            }
        }

    }




    @Override
    protected Boolean doInBackground(Void... objects) {
        boolean isSuccess = false;
        Response response;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        try {
            response = okHttpClient.newCall(request).execute();
            // A non-2xx status ends here with false, so onPostExecute reports failure without
            // writing the file.
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            long total = response.body().contentLength();
            saveFile(response);
            // Success requires the saved file length to equal the size read before saving, when that
            // size is known. Any IOException leaves it false.
            isSuccess = total == -1 || total == target.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
      return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if(requestCallBack==null) return;
        if(aBoolean){
            requestCallBack.onSuccess(new ResponseInfo<File>(target));
        }else requestCallBack.onFailure(new HttpException(222,"downLoad failed"),"download failed");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mPreviousTime = System.currentTimeMillis();
        if(requestCallBack!=null) requestCallBack.onStart();
    }
}
