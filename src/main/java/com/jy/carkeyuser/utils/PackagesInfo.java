/*
 * Takes a snapshot of the installed applications at construction and looks one up by process name,
 * skipping system apps.
 */
package com.jy.carkeyuser.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo {

	private List<ApplicationInfo> appList = null;

	public PackagesInfo(Context context) {

		PackageManager pm = context.getApplicationContext().getPackageManager();
		appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

	}

	/**
	 * 根据应用进程名称来查找应用程序对应的信息（系统应用除外）
	 * 
	 * @param processName
	 * 
	 * 应用程序的进程名称如： com.***.***,其实我们我们可以用其包名代替
	 * 
	 * @return 找不到时返回 null
	 */

	public ApplicationInfo getInfo(String processName) {

		if (null != processName) {

			// Linear scan of the snapshot where the first non-system app with a matching
			// processName wins; a null name, no match, or a match that is a system app all return
			// null.
			for (ApplicationInfo appinfo : appList) {

				// 跳过系统应用，再判断进程名是否相等

				if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

					if (processName.equals(appinfo.processName)) {

						return appinfo;

					}

				}

			}

		}

		return null;

	}

}
