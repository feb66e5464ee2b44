/*
 * Web page share content for the WeChat manager. getShareType always returns Web, and the manager
 * casts the content back to this class to call getDescription. share throws if the URL is null or
 * empty. If the bitmap is null, the manager uses its default logo as the thumbnail.
 */
package com.jy.carkeyuser.share.WXShare;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;

/**
 * 微信Web分享
 */

public class WXWebShare extends ShareContent {

    private ShareType mShareType;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    /**
     * Optional thumbnail, may be null.
     */
    private Bitmap bitmap;

    public WXWebShare(ShareType shareType,String url,String title,String description,Bitmap b) {
        bitmap = b;
        mShareType = shareType;
        mUrl = url;
        mTitle = title;
        mDescription = description;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.Web;
    }

    @Override
    public ShareType getSessionType() {
        return mShareType;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public Bitmap getImageResource() {
        return bitmap;
    }

    /**
     * Returns the same value as getDescription. The manager's Web branch reads getDescription, not
     * this method.
     */
    @Override
    public String getContent() {
        return mDescription;
    }

}
