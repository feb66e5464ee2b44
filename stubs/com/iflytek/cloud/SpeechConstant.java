/*
 * Stand-in for com.iflytek.cloud.SpeechConstant of the iFlytek speech SDK (speech engine, not
 * rebuilt here): the parameter names the app sets.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String PITCH = "pitch";
}
