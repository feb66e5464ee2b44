/*
 * Receives a share result as a string.
 */
package com.jy.carkeyuser.share.ShareControl;

public interface ShareCallBack {
    void shareCallBack(String result);
}
