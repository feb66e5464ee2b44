/*
 * Holds the application id that TTSController.init registers with SpeechUtility.
 */
package com.jy.carkeyuser.common.xunfei;

public class XunFeiConfig {
	public static final String APP_ID = "YOUR_XUNFEI_APP_ID";

}
