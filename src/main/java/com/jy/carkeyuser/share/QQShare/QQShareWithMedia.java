/*
 * Describes a QQ share made of a summary, a link and optional image URLs, always typed as Video
 * and without a title.
 */
package com.jy.carkeyuser.share.QQShare;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;

import java.util.ArrayList;

public class QQShareWithMedia extends ShareContent {

	private String mUrl;
	private String mSummary;

	private ArrayList<String> mImageList;

	/**
	 * 摘要加链接
	 * 
	 * @param summary
	 * @param url
	 */
	public QQShareWithMedia(String summary, String url) {
		mSummary = summary;
		mUrl = url;
	}

	/**
	 * 摘要，链接，图片地址
	 * 
	 * @param summary
	 * @param url
	 * @param imageList
	 */
	public QQShareWithMedia(String summary, String url,
			ArrayList<String> imageList) {
		mSummary = summary;
		mUrl = url;
		mImageList = imageList;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public String getContent() {
		return mSummary;
	}

	@Override
	public ArrayList<String> getImagePath() {
		// Unlike QQShareWithImageText, this may return null; since the type is never QQZONE,
		// QQShareManager takes the QQ branch, which checks for null.
		return mImageList;
	}

	@Override
	public Bitmap getImageResource() {
		return null;
	}

	@Override
	public ShareType getShareType() {
		return ShareType.Video;
	}

}
