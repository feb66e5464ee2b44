/*
 * Image share content for the WeChat manager. getShareType always reports Image, which sends the
 * manager into its image branch. getSessionType returns the chat or timeline choice given to the
 * constructor. Title, URL and text are null.
 */
package com.jy.carkeyuser.share.WXShare;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;

/**
 * 微信图片分享
 */

public class WXImageShare extends ShareContent {

    private ShareType mShareType;
    /**
     * Public and mutable. The manager recycles this bitmap after scaling a thumbnail from it, so
     * it cannot be drawn after share.
     */
    public Bitmap mImageResource;

    public WXImageShare(ShareType shareType,Bitmap bitmap) {
        mShareType = shareType;
        mImageResource = bitmap;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.Image;
    }

    @Override
    public ShareType getSessionType() {
        return mShareType;
    }
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Bitmap getImageResource() {
        return mImageResource;
    }

    @Override
    public String getContent() {
        return null;
    }
}
