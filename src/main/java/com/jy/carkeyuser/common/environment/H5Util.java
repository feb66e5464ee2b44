/*
 * Static shortcuts that resolve H5 page URLs through the singleton environment's H5 settings.
 */
package com.jy.carkeyuser.common.environment;

public class H5Util {
    public static String getUrl(String page) {
       return AppEnvironment.getInstance().getH5().getUrl(page);
    }

    public static String getUrl2(String page) {
       return AppEnvironment.getInstance().getH5().getUrl2(page);
    }
}
