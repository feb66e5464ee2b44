/*
 * Holds one set of Weibo share data: the constructor stores URL, title, text, bitmap and video
 * path, and the ShareContent getters return them unchanged for a channel such as SINaShareManger
 * to read. It reports no share type and falls back to the base class's video path when none was
 * given.
 */
package com.jy.carkeyuser.share.SINAShare;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger;

public class SINAShare extends ShareContent {
    private String mContent;
    private String mUrl;
    private String mTitle;
    private Bitmap mImageResource;
    private String mVideoPath;


    public SINAShare(String url, String title, String content, Bitmap imageResource, String videoPath) {
        this.mContent = content;
        this.mUrl = url;
        this.mTitle = title;
        this.mImageResource = imageResource;
        this.mVideoPath = videoPath;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public Bitmap getImageResource() {
        return mImageResource;
    }

    @Override
    public WXShareManger.ShareType getShareType() {
        // No share type is set for this content, so any caller reading it receives null.
        return null;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getVideoPath() {
        // A null path falls back to the base default, an empty string, so this getter never
        // returns null.
        if (mVideoPath == null) {
            return super.getVideoPath();
        }
        return mVideoPath;
    }
}
