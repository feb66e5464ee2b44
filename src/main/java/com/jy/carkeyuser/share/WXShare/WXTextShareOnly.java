/*
 * Plain-text share content for the WeChat manager. getShareType always returns Text, which sends
 * the manager into its text branch; that branch throws if getContent is null or empty.
 * getSessionType returns the destination given to the constructor. URL, title and image are null.
 */
package com.jy.carkeyuser.share.WXShare;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;

public class WXTextShareOnly extends ShareContent {

    private ShareType mShareType;
    public String mText;

    public WXTextShareOnly(ShareType shareType,String text) {
        mShareType = shareType;
        mText = text;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.Text;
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
        return null;
    }

    @Override
    public String getContent() {
        return mText;
    }
}
