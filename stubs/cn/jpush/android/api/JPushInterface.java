/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK. The push service is not
 * rebuilt here: init and debug mode do nothing, tags and alias are kept and reported back to the
 * callback as set (responseCode 0) on the main thread. The intent names are the ones the app's
 * receiver is registered for.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String sAlias;
    private static Set<String> sTags = new HashSet<String>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            sTags = new HashSet<String>(tags);
        }
        report(callback);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            sAlias = alias;
        }
        report(callback);
    }

    private static void report(final TagAliasCallback callback) {
        final String alias;
        final Set<String> tags;
        synchronized (JPushInterface.class) {
            alias = sAlias;
            tags = new HashSet<String>(sTags);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }
}
