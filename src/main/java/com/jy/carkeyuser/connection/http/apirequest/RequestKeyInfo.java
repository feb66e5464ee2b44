/*
 * Bundles four strings (token, version name, key and channel id) that RequestKeyInfoAccessor fills
 * in and that token setters such as OrderListRequest.setToken pass on to setKeyInfo.
 */
package com.jy.carkeyuser.connection.http.apirequest;

import android.text.TextUtils;

public class RequestKeyInfo {

    private String token;
    private String versionName;
    private String key;
    private String mataChannelID;

    public String getKey() {
        return key;
    }

    public String getMataChannelID() {
        return mataChannelID;
    }

    public String getToken() {
        return token;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns true when any of the four values is null or has length zero, as TextUtils.isEmpty
     * reports; it returns false only if all four are non-empty. A channel id of
     * "NameNotFoundException" set by the accessor counts as non-empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(token) || TextUtils.isEmpty(key)
                || TextUtils.isEmpty(mataChannelID)
                || TextUtils.isEmpty(versionName);
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setMataChannelID(String mataChannelID) {
        this.mataChannelID = mataChannelID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
