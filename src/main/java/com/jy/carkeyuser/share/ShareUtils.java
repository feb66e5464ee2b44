/*
 * Starts SharePopWindow with a ShareEntity, either as given or after tagging its URL for a parking
 * gift share.
 */
package com.jy.carkeyuser.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.popwindow.SharePopWindow;

/**
 * 分享工具类
 */
public class ShareUtils {

	/**
	 * 分享-》获分享信息 已经设置好了；
	 * 
	 * @param context
	 * @param shareEntity
	 */
	public static void shareForInfoSetted(Context context,
			ShareEntity shareEntity) {
		Intent intent = new Intent(context, SharePopWindow.class);
		intent.putExtra("shareEntity", shareEntity);
		if (!TextUtils.isEmpty(shareEntity.getPicBase64())) {
			XLUtils.stringtoBitmap(shareEntity.getPicBase64());
		}
		// The share text is shown only when the entity has a non-empty pre-order id.
		intent.putExtra("showtTVShareText",
				!TextUtils.isEmpty(shareEntity.getPreOrderId()));
		context.startActivity(intent);
	}

	/**
	 * 停车场礼包分享
	 * 
	 * @param context
	 * @param shareEntity
	 * @param channelCode
	 *            分享渠道
	 */
	public static void shareParkGiftBag(Context context,
			ShareEntity shareEntity, String channelCode) {
		// A null entity does nothing, and the entity's URL must be non-null because it is read
		// without a check.
		if (shareEntity != null) {
			shareEntity.setShareChannel(1);

			String url = shareEntity.getUrl();
			// The separator depends on the URL: /gift becomes
			// /gift?channelId=user_wait&sourceId=12_ followed by the current milliseconds, while
			// /gift?a=1 gets &channelId=... appended instead.
			if (!url.contains("?")) {
				url += "?";
			} else {
				url += "&";
			}
			url += "channelId=" + channelCode + "&sourceId="
					+ shareEntity.getPreOrderId() + "_"
					+ System.currentTimeMillis();
			shareEntity.setUrl(url);

			Intent intent = new Intent(context, SharePopWindow.class);
			intent.putExtra("shareEntity", shareEntity);
			intent.putExtra("showtTVShareText", true);
			intent.putExtra("fromParkingWait", true);
			context.startActivity(intent);
		}

	}

}
