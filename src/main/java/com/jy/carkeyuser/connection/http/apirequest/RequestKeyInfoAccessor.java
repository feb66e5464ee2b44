/*
 * Builds a RequestKeyInfo from stored preferences and package details, filling in all four of its
 * values.
 */
package com.jy.carkeyuser.connection.http.apirequest;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;

public class RequestKeyInfoAccessor {


    public static RequestKeyInfo getKeyInfo(Context context) {


        RequestKeyInfo info = new RequestKeyInfo();
        // The token and key are read from stored preferences under "token" and "sp_key", with a
        // separate SPFUtils.init call for each read.
        info.setToken(SPFUtils.init(context).getString("token"));
        info.setKey(SPFUtils.init(context).getString("sp_key"));


        String mataChannelID;
        // If the package lookup throws NameNotFoundException, the literal text
        // "NameNotFoundException" is stored as the channel id instead. The caller still gets a
        // value, and isEmpty will not flag it.
        try {
            mataChannelID = XLUtils.getMataChannelID(context);
        } catch (PackageManager.NameNotFoundException e) {
            mataChannelID = "NameNotFoundException";
        }
        info.setMataChannelID(mataChannelID);
        info.setVersionName(XLUtils.getVersionName(context));
        return info;
    }
}
