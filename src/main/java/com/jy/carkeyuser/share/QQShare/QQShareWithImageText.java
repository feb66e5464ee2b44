/*
 * Holds a title, a link, an optional summary and image URLs for a QQ or Qzone share, with the
 * share type chosen by the caller. QQShareManager reads these getters and sends QQZONE content to
 * Qzone and every other type to QQ.
 */
package com.jy.carkeyuser.share.QQShare;

import android.graphics.Bitmap;

import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;

import java.util.ArrayList;

public class QQShareWithImageText extends ShareContent {

	private String mTitle;
	private String mUrl;
	private String mContent;
	private ShareType mShareType;

	/**
	 * Stays null unless the five-argument constructor is used.
	 */
	private ArrayList<String> mImageList;

	/**
	 * 只有标题加链接
	 * 
	 * @param shareType
	 * 
	 * @param title
	 * @param url
	 */

	public QQShareWithImageText(ShareType shareType, String title, String url) {
		mTitle = title;
		mUrl = url;
		mShareType = shareType;
	}

	/**
	 * 有标题加详细内容与链接
	 * 
	 * @param shareType
	 * 
	 * @param title
	 * @param url
	 * @param content
	 */

	public QQShareWithImageText(ShareType shareType, String title, String url,
			String content) {
		mTitle = title;
		mUrl = url;
		mContent = content;
		mShareType = shareType;
	}

	/**
	 * 有标题加详细内容,图片链接与连接
	 * 
	 * @param shareType
	 * 
	 * @param title
	 * @param url
	 * @param content
	 * @param imageList
	 */

	public QQShareWithImageText(ShareType shareType, String title, String url,
			String content, ArrayList<String> imageList) {
		mTitle = title;
		mUrl = url;
		mContent = content;
		mImageList = imageList;
		mShareType = shareType;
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
	public String getContent() {
		return mContent;
	}

	@Override
	public ArrayList<String> getImagePath() {
		// Returns an empty list instead of null when no images were given, so callers can test the
		// size without a null check.
		return mImageList == null ? new ArrayList<String>() : mImageList;
	}

	@Override
	public Bitmap getImageResource() {
		// Always null, because this content carries image URLs only.
		return null;
	}

	@Override
	public ShareType getShareType() {
		return mShareType;
	}

}
