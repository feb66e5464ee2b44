/*
 * Shares content to QQ or Qzone through the Tencent SDK, as one ShareChannel implementation. A
 * single static instance is reused; each getInstance call rebinds it to the current activity and
 * result listener, while the Tencent object created with APPID is not recreated. Callers chain
 * build, which stores the content and callback, and then share, which checks that QQ is installed
 * and fills a Bundle from the content.
 */
package com.jy.carkeyuser.share.QQShare;

import android.app.Activity;
import android.os.Bundle;

import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.share.ShareControl.ShareCallBack;
import com.jy.carkeyuser.share.ShareControl.ShareChannel;
import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShareManager extends ShareChannel {
	public static final String APPID = "YOUR_QQ_APP_ID";
	public static QQShareManager instance;

	/**
	 * On reuse, only the activity and listener are replaced; the constructor, and with it
	 * Tencent.createInstance, runs only for the first call.
	 */
	public static QQShareManager getInstance(Activity context,
			IUiListener qqShareListener) {
		if (instance == null) {
			instance = new QQShareManager(context, qqShareListener);
		} else {
			instance.mContext = context;
			instance.mQqShareListener = qqShareListener;
		}
		return instance;
	}

	private Activity mContext;
	private IUiListener mQqShareListener;

	private Tencent mTencent;

	private QQShareManager(Activity context, IUiListener qqShareListener) {
		mContext = context;
		mQqShareListener = qqShareListener;
		if (mTencent == null) {
			mTencent = Tencent.createInstance(APPID, mContext);
		}
	}

	private ShareContent mShareContent;
	private ShareCallBack mShareCallBack;

	@Override
	public ShareChannel build(ShareContent shareContent,
			ShareCallBack shareCallBack) {
		mShareContent = shareContent;
		mShareCallBack = shareCallBack;
		return this;
	}

	/**
	 * build must have been called first, because the content is read without a null check; only
	 * the missing-app case reports through the callback.
	 */
	@Override
	public void share() {
		if (!XLUtils.isInstalled(mContext, "com.tencent.mobileqq")) {
			if (mShareCallBack != null) {
				mShareCallBack.shareCallBack("您尚未安装此应用");
			}
			return;
		}
		Bundle bundle = new Bundle();
		// Qzone receives the whole image URL list, while plain QQ gets only the first entry, and
		// no imageUrl at all when the list is empty.
		if (mShareContent.getShareType() == ShareType.QQZONE) {//分享到空间
			bundle.putInt("req_type", 1);
			bundle.putString("title", mShareContent.getTitle());
			bundle.putString("summary", mShareContent.getContent());
			bundle.putString("targetUrl", mShareContent.getUrl());
			bundle.putStringArrayList("imageUrl",
					mShareContent.getImagePath());
			mTencent.shareToQzone(mContext, bundle, mQqShareListener);
		} else {
			bundle.putInt("req_type", 1);
			bundle.putString("title", mShareContent.getTitle());
			bundle.putString("summary", mShareContent.getContent());
			bundle.putString("targetUrl", mShareContent.getUrl());
			if(mShareContent.getImagePath() != null && mShareContent.getImagePath().size() > 0){
				bundle.putString("imageUrl", mShareContent.getImagePath().get(0));
			}	
			mTencent.shareToQQ(mContext, bundle, mQqShareListener);
		}
	}

}
