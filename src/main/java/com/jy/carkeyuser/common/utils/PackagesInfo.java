package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

/**
 * Takes a snapshot of installed applications once at construction and searches it later by process
 * name.
 */
public class PackagesInfo {
    private List<ApplicationInfo> appList;

    public PackagesInfo(Context context) {
        // The list is taken once and never refreshed, so apps installed later are not found.
        appList = context.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    /**
     * Skips system apps and compares pkgName with processName, not packageName. Returns null for a
     * null name or no match.
     */
    public ApplicationInfo getInfo(String pkgName) {
        if (pkgName != null) {
            Iterator<ApplicationInfo> appListIter = appList.iterator();
            while (appListIter.hasNext()) {
                ApplicationInfo app = appListIter.next();
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                } else if (pkgName.equals(app.processName)) {
                    return app;
                }
            }
        }
        return null;
    }
}
