/*
 * Downloads an update package named by the starting intent, shows its progress in a status-bar
 * notification, and opens the file once it arrives. onStartCommand makes a fresh timestamped
 * folder on external storage, removes an older temp folder, and hands the URL and target file to
 * HttpTools. The download callbacks then drive the UI: onStart builds the notification through
 * initNotification, onLoading rewrites its progress text, and onSuccess or onFailure cancel it.
 * The notification fields are shared by these callbacks and stay null until onStart has run.
 */
package com.jy.carkeyuser.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.FileUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;

/**
 * app更新下载service
 */
@SuppressWarnings("deprecation")
public class XLDownloadService extends Service{
 
	/**
	 * Every notify and cancel call uses this id, so each progress update replaces the same
	 * notification instead of adding a new one.
	 */
	public static final int NOTI_ID = 9009;
    NotificationManager notimanager;
    Notification notification;

 
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
 
    @Override
    public void onCreate() {
        super.onCreate();
    }
 
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
 
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service with no intent, or a missing or empty version_url, starts no
        // download.
        if(intent == null || StringUtils.isNullOrEmpty(intent.getStringExtra("version_url"))){
        	return super.onStartCommand(intent, flags, startId);
        }
        final String apkurl = intent.getStringExtra("version_url");
        final String versionName = intent.getStringExtra("versionName");
        // The file name is everything after the last slash, so a URL ending in /carkey.apk saves
        // as carkey.apk; with no slash, lastIndexOf gives -1, the substring starts at 0, and the
        // whole URL is used.
        String appName = apkurl.substring(apkurl.lastIndexOf("/") + 1);
        // Each run gets a new folder named carkeyTempApp plus the current milliseconds, so folder
        // names differ between downloads.
        File downLoadFile = new File(Environment.getExternalStorageDirectory() + File.separator + "carkeyTempApp" + System.currentTimeMillis());
        File checkFolder = new File(Environment.getExternalStorageDirectory()+"");
        File [] fs = checkFolder.listFiles();
        // The cleanup runs before mkdirs, so the new folder does not exist yet and cannot be
        // matched; only the first matching entry found is deleted.
        if(fs != null && fs.length > 0){
        	for(File f : fs){
        		if(f.getName().startsWith("carkeyTempApp")){
        			FileUtils.deleteRecursive(f);
        			break;
        		}
        	}
        }
        if(!downLoadFile.exists()){
        	downLoadFile.mkdirs();
        }
        //这里就认为url最后面就是apk的名字
        File downLoadApk = new File(downLoadFile, appName);
        try {
			downLoadApk.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        HttpTools.getInstance().downLoad(apkurl, downLoadApk,new RequestCallBack<File>() {
    		@Override
    		public void onFailure(HttpException error, String msg) {
    			Toast.makeText(getApplicationContext(), "车钥匙" + versionName + "下载失败了,请检查网络后重新下载", Toast.LENGTH_SHORT).show();
    			if(notimanager != null){
    				notimanager.cancel(NOTI_ID);
    			}
    		}
    		@Override
    		public void onLoading(int percent, long total, boolean isUploading) {
    			super.onLoading(percent, total, isUploading);
    			// Both fields stay null until onStart has called initNotification, hence the null
    			// checks here and in the other callbacks.
    			if(notification != null && notification.contentView != null){
    				// At 42 percent this shows 42%, four spaces, then the formatted total followed
    				// by /S.
    				notification.contentView.setTextViewText(R.id.progressBar1, percent + "%"+ "    " + FileUtils.generateFileSize(total) + "/S");
    			}
    			if(notimanager != null){
    				notimanager.notify(NOTI_ID, notification);
    			}
    		}
        	
        	@Override
        	public void onStart() {
        		super.onStart();
        		initNotification("车钥匙" + versionName);
        		Toast.makeText(getApplicationContext(), "车钥匙" + versionName + "正在下载", Toast.LENGTH_SHORT).show();
        	}
        	
    		@Override
    		public void onSuccess(ResponseInfo<File> responseInfo) {
    			File f = responseInfo.result;
    			// A null result skips opening the file, but the notification is still cancelled
    			// below.
    			if(f != null){
    				//直接安装
					XLUtils.openFile(f, getApplicationContext());
					Toast.makeText(getApplicationContext(), "车钥匙" + versionName + "下载完成,请安装", Toast.LENGTH_SHORT).show();
    			}
    			if(notimanager != null){
    				notimanager.cancel(NOTI_ID);
    			}
    		}
    	});
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Creates the notification with the custom_download layout, starts the progress text at 0% and
     * posts it; onLoading later edits the same RemoteViews and reposts it under NOTI_ID.
     */
    final void initNotification(String appName){
    	notimanager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = appName + "正在下载..";
		notification.contentView = new RemoteViews(getApplicationContext().getPackageName(),R.layout.custom_download);
		notification.contentView.setTextViewText(R.id.download_info, appName + "正在下载...   ");
		notification.contentView.setTextViewText(R.id.progressBar1, "0%");
		notimanager.notify(NOTI_ID, notification);
    }
}
