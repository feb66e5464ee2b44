/*
 * Drives the app's push receiver with broadcasts that carry custom messages, then reads the
 * results back through Robolectric's shadows: posted notifications come from NotificationManager
 * and started activities from the application. The test is one ordered scenario whose steps share
 * state, namely the running-task list set on the ActivityManager shadow and the growing list of
 * notifications, so each count assertion depends on every push before it. push delivers one
 * message and drains the main looper, notifications reads what has been posted, and task builds
 * the task entries the receiver sees when it checks which app is in front.
 */
package com.jy.carkeyuser;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.Manager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The manifest receiver CKReciver takes the push service's custom messages (JSON {code, content}):
 * 9000 always notifies, 1001 only while the app is not in front; opening the notification brings the app back.
 */
public class PushMessageTest extends StartJobsBase {

    /**
     * Sends one message in the form the push SDK broadcasts it, then drains the main looper so
     * that work the receiver posted there has run before the caller counts notifications.
     */
    private void push(String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        waitFor(() -> true, 100);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Top and base activity are the same component, so the entry reads as a task fronted by that
     * class whichever of the two fields is checked.
     */
    private static ActivityManager.RunningTaskInfo task(String topPackage, String topClass) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(topPackage, topClass);
        task.baseActivity = task.topActivity;
        return task;
    }

    @Test
    public void pushMessagesNotifyAsTheirCodeSaysAndOpeningOneBringsTheAppBack() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Code 9000 notifies whatever the tasks are. Its content is read by inflating the
        // notification's custom contentView against the app, so the text is checked as it would be
        // drawn.
        push("{\"code\":\"9000\",\"content\":\"本周停车立减5元\"}");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("本周停车立减5元",
                ((TextView) n.contentView.apply(app, null).findViewById(R.id.tv_code)).getText().toString());

        // The app's own screen heads the only task, so this 1001 push must post nothing and the
        // count stays at 1.
        Shadows.shadowOf(am).setTasks(Arrays.asList(task(app.getPackageName(), MainNew.class.getName())));
        push("{\"code\":\"1001\",\"content\":\"司机已接单\"}");
        assertEquals("app in front: no notification", 1, notifications().size());

        // Another app's task comes first with the app's task behind it, so the app is not in front
        // and this 1001 push adds the second notification.
        Shadows.shadowOf(am).setTasks(Arrays.asList(task("com.other.app", "com.other.app.Home"),
                task(app.getPackageName(), MainNew.class.getName())));
        push("{\"code\":\"1001\",\"content\":\"司机已接单\"}");
        assertEquals(2, notifications().size());

        // An unknown code and a body that is not JSON both leave the count at 2.
        push("{\"code\":\"2000\",\"content\":\"未知\"}");
        push("not json");
        assertEquals(2, notifications().size());

        // Opening with the app's task present starts MainNew. FLAG_ACTIVITY_NEW_TASK is required
        // because the start comes from a receiver, not from an activity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainNew.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With an empty task list, the opened notification starts Manager instead of MainNew.
        Shadows.shadowOf(am).setTasks(Arrays.<ActivityManager.RunningTaskInfo>asList());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(Manager.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
