/*
 * Handles push broadcasts from the JPush SDK by switching on the intent action. The registration,
 * custom-message and notification-arrival actions only log. Opening a notification brings the app
 * forward: getMyAppTopActivity scans the running tasks for one that belongs to this package, and
 * onReceive restarts that task's top activity by class name. When no such task is found, the
 * package name is handed to XLUtils.startAPP instead.
 */
package com.jy.carkeyuser.reciver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jy.carkeyuser.activity.Main;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class CKReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,  Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d("onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            // A null result means no running task of this app was found, so the else branch falls
            // back to XLUtils.startAPP.
            String topActivity =  getMyAppTopActivity(context);
            if(topActivity!=null){
                Intent myIntent;
                try {
                    // The match may come from the base activity alone, so the top class can belong
                    // to another package and fail to load; in that case Main is started instead.
                    myIntent = new Intent(context,Class.forName(topActivity));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    myIntent = new Intent(context,Main.class);
                }
                myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK is required because a receiver's context is not an Activity; SINGLE_TOP
                // avoids a second copy when that activity is already on top.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(myIntent);
            }else{
                XLUtils.startAPP(context,context.getPackageName());
            }
        }else {
            LogUtils.d("Unhandled intent - " + intent.getAction());
        }
    }

    public void XXX(Context context){

    }
    private void restartApplication(Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    public static String getMyAppTopActivity(Context context) {
        String res = null;
        //① 获取ActivityManager，调用getRunningTasks得到一个RunningTaskInfo的列表
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are examined, and the list order decides which matching task wins.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
        String carkey = context.getPackageName();
        int lastI = -1;
        //② 遍历RunningTaskInfo的列表，找到第一个属于本应用的任务栈
        for (int i = 0; i < taskList.size(); i++) {
            ActivityManager.RunningTaskInfo rti = taskList.get(i);
            if (rti.topActivity.getPackageName().equals(carkey) || rti.baseActivity.getPackageName().equals(carkey)) {
                lastI = i;
                break;
            }
        }
        //③ 找到后，返回该任务栈栈顶Activity的类名
        if(lastI!=-1){
            ActivityManager.RunningTaskInfo rti = taskList.get(lastI);
            res = rti.topActivity.getClassName();
        }
        return res;
    }
}
