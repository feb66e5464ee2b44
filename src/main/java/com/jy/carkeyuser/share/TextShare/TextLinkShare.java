/*
 * Share content whose only value is the link text joined to the URL. The share type, title, URL
 * and image getters all return null, so only getContent carries data.
 */
package com.jy.carkeyuser.share.TextShare;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;

public class TextLinkShare extends ShareContent {

    private String mLinkText;
    private String mUrl;

    public TextLinkShare(String linkText, String url) {
        mLinkText = linkText;
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public ShareType getShareType() {
        return null;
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
        // The two parts are joined with no separator, so "Key:" and "abc" give "Key:abc". A null
        // part becomes the text "null".
        return mLinkText + mUrl;
    }
}
