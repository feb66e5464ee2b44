/*
 * Background service that periodically uploads the user's latest map location to the API server.
 * onCreate starts one worker thread that calls initUpload, then sleeps for the rate configured in
 * the application. That loop runs until onDestroy clears the shared volatile flag. initUpload
 * reads the application's cached AMapLocation and posts latitude, longitude, bearing, speed and a
 * seconds timestamp, but only while position upload is enabled.
 */
package com.jy.carkeyuser.business;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.UploadPositionRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.lidroid.xutils.exception.HttpException;

public class CarUserPositionService extends Service {

    CarKeyApplication carKeyApplication;
    /**
     * Sleep interval in milliseconds, replaced by the application's rate whenever that rate is
     * nonzero.
     */
    int uploadTime = 5000;
    /**
     * Volatile because onDestroy writes it on the main thread while the worker thread reads it.
     */
    volatile boolean isFlag = true;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // If the process is killed, the system recreates the service and redelivers the last
        // intent; the upload thread restarts through onCreate.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        carKeyApplication = (CarKeyApplication) getApplication();
        new Thread(uploadRunnable).start();
    }

    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Stopping waits for the current sleep to finish; any exception also ends the loop
                // through the catch below.
                while (isFlag) {
                    initUpload();
                    if (carKeyApplication != null) {
                        int temp = carKeyApplication.getUserUpdatePosRate();
                        // Zero means no configured rate, so the last interval is kept; a rate of
                        // 10000 makes the thread sleep ten seconds.
                        if (temp != 0) {
                            uploadTime = temp;
                        }
                    }
                    Thread.sleep(uploadTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFlag = false;
    }

    /**
     * 初始化走轨数据,上传走轨位置
     */
    final void initUpload() {
        // Zeros are what gets sent when no location fix is cached.
        double lat=0;
        double lng=0;
        float direction=0;
        float speed=0;
        long time=0;
        if (carKeyApplication==null){
            carKeyApplication=CarKeyApplication.getInstance();
        }
        // When upload is disabled no request goes out, but the loop keeps polling at the same
        // interval.
        if (carKeyApplication.isEnableUserUpdatePos()){
            CarKeyApplication application = CarKeyApplication.getInstance();

            if (application!=null){
                AMapLocation aMapLocation = application.getaMapLocation();
               if(aMapLocation!=null){
                   lat = aMapLocation.getLatitude();
                   lng = aMapLocation.getLongitude();
                   direction = aMapLocation.getBearing();
                   speed = aMapLocation.getSpeed();
                   //时间戳 单位:毫秒
                   time = aMapLocation.getTime();
                   // Converts milliseconds to seconds by integer division, so 5500 becomes 5;
                   // values of 1000 or less are sent unchanged.
                   if (time>1000){
                       time=time/1000;
                   }
               }
            }
            UploadPositionRequest request=new UploadPositionRequest()
                    .setLat(lat)
                    .setLng(lng)
                    .setSpeed(speed)
                    .setTime(time)
                    .setDirection(direction);
            request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));
            // Both callbacks are empty, so failures are dropped and the next attempt happens only
            // on the next loop tick.
            HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(), request.buildRequestParams(), new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

}
