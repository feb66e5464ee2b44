/*
 * Stand-in for com.iflytek.cloud.SpeechUtility of the iFlytek speech SDK (speech engine, not
 * rebuilt here): registering the app id needs no engine.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    /** params: "appid=..." and the like, which nothing here needs. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
