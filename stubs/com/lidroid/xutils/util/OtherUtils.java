// Stand-in for xUtils 2 (not served): OtherUtils.getUserAgent, the User-Agent header value (the context may be null).
package com.lidroid.xutils.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class OtherUtils {

    private OtherUtils() {
    }

    /**
     * The system's http.agent, else one built from the build properties; characters a header can't carry become '?'.
     */
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/"
                    + Build.ID + ")";
        }
        StringBuilder sb = new StringBuilder(agent.length());
        for (int i = 0; i < agent.length(); i++) {
            char ch = agent.charAt(i);
            sb.append(ch < ' ' || ch > '~' ? '?' : ch);
        }
        return sb.toString();
    }
}
