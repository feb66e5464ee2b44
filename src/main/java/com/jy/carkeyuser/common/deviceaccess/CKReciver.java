/*
 * Handles push-service broadcasts. A custom message is parsed from JSON into a PushMessage and,
 * depending on its code and whether the app is in the foreground, shown as a custom-layout
 * notification. Tapping that notification broadcasts the notification-opened action, which brings
 * back the app's current top activity or starts the app. getMyAppTopActivity serves both paths to
 * tell whether the app has a running task. Registration and plain notification-received actions do
 * nothing, and any other action is only logged.
 */
package com.jy.carkeyuser.common.deviceaccess;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.PushMessage;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class CKReciver extends BroadcastReceiver {

    /**
     * Relaunches the app from its own launcher intent; CLEAR_TOP closes activities above an
     * existing instance of that entry activity in the task.
     */
    private void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Scans up to 100 running tasks in the order the system returns them and picks the first whose
     * top or base activity is in this package. It returns that task's top activity class name, or
     * null when no task matched, which callers treat as the app not running.
     */
    public static String getMyAppTopActivity(Context context) {
        String topActivity = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);

        int index = -1;
        String name = context.getPackageName();
        for (int i = 0; i < runningTaskInfos.size(); i++) {
            if (runningTaskInfos.get(i).topActivity.getPackageName().equals(name) ||
                    runningTaskInfos.get(i).baseActivity.getPackageName().equals(name)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            topActivity = runningTaskInfos.get(index).topActivity.getClassName();
        }

        return topActivity;
    }

    /**
     * 自定义消息
     */
    public void buildNotification(Context context, String contentString) {
        // Shows contentString under a fixed title in a custom layout, with the default sound. The
        // notification clears itself when tapped, and the tap broadcasts the push library's
        // notification-opened action.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ic_launcher_alpha;
        Notification n = new Notification();
        n.icon = icon;
        n.tickerText = "车钥匙:您有新的消息,点击查看！";
        n.when = System.currentTimeMillis();
        RemoteViews rView = new RemoteViews(context.getPackageName(),
                R.layout.simple_notification);
        rView.setTextViewText(R.id.tv_title, "车钥匙");
        rView.setTextViewText(R.id.tv_code, contentString);
        n.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
        n.defaults = Notification.DEFAULT_SOUND;
        n.contentView = rView;
        Intent intent = new Intent();
        intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // 设置PendingIntent
        n.contentIntent = PendingIntent.getBroadcast(context, 0, intent,
                0);
        // The id is random in 0..99999, so new messages usually add separate notifications; a
        // repeated id replaces the earlier one.
        manager.notify((int) (Math.random() * 100000), n);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d("onReceive - " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 极光return的ID
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String TopAct = getMyAppTopActivity(context);
            // 自定义消息推送
            LogUtils.e("JPushInterface XXX=" + bundle.getString(JPushInterface.EXTRA_MESSAGE));// 处理消息
            PushMessage pm = (PushMessage) XLUtils.JSONToObj(bundle.getString(JPushInterface.EXTRA_MESSAGE), PushMessage.class);

            if (null != pm) {
                pm.toString();

                // Code 1001: when the app has a task, notify only if XLUtils reports it in the
                // background; with no task, always notify. Code 9000 below always notifies, and
                // other codes show nothing.
                if (pm.getCode() != null && pm.getCode().equals("1001")) {
                    if(TopAct != null){
                        if (XLUtils.isBackground(context))
                        buildNotification(context, pm.getContent());
                    }else{
                        buildNotification(context, pm.getContent());
                    }
                }
                if (pm.getCode() != null && pm.getCode().equals("9000")) {
                    buildNotification(context, pm.getContent());
                }
            } else {
                LogUtils.e("JPushInterface PushMessage=NULL");
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 接收到推送下来的通知
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String currentTopActivity = getMyAppTopActivity(context);
            if (currentTopActivity != null) {
                Intent activityIntent = null;
                try {
                    // Rebuilds an intent for the class now on top so the user returns to the same
                    // screen, falling back to MainNew if that class cannot be loaded. NEW_TASK is
                    // required to start an activity from a receiver's context.
                    activityIntent = new Intent(context, Class.forName(currentTopActivity));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    activityIntent = new Intent(context, MainNew.class);
                }
                activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(activityIntent);
            } else {
                // 打开程序
                XLUtils.startAPP(context, context.getPackageName());
            }
        } else {
            LogUtils.d("Unhandled intent - " + intent.getAction());
        }
    }
}
