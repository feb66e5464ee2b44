/*
 * Reads the screen size in pixels from the context's display metrics.
 */
package com.jy.carkeyuser.ui.imagebrowse.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DeviceUtil {

	/**
	 * 屏幕宽高（像素）
	 */
	public static Point getDeviceSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width and height follow the current orientation, so they swap when the device rotates.
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getDeviceWidth(Activity activity) {
		return getDeviceSize(activity).x;
	}
}
