/*
 * Describes what a channel shares. Subclasses supply text, title, URL, bitmap and share type,
 * while the defaults give a timeline session type, an empty video path and an empty image path
 * list.
 */
package com.jy.carkeyuser.share.ShareControl;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;

import java.util.ArrayList;

public abstract class ShareContent {

    public abstract String getContent();

    public abstract Bitmap getImageResource();
    /**
     * @return the shareType
     */
    public abstract ShareType getShareType();

    public ShareType getSessionType() {
        return ShareType.TIMELINE;
    }

    public abstract String getTitle();

    public abstract String getUrl();

    public String getVideoPath() {
        return "";
    }
    public ArrayList<String> getImagePath() {
        // A new list is made on every call, so a caller's changes to it do not carry over to later
        // calls.
        return new ArrayList<>();
    }
}
