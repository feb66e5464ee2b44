/*
 * Copies a share's text to the system clipboard and reports success through a callback. Callers
 * get the one shared instance from getInstance, set it up with build, then call share. Build must
 * come first, because share reads the stored content. The clipboard service always comes from the
 * activity passed on the first call.
 */
package com.jy.carkeyuser.share.TextShare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.share.ShareControl.ShareCallBack;
import com.jy.carkeyuser.share.ShareControl.ShareChannel;
import com.jy.carkeyuser.share.ShareControl.ShareContent;

/**
 * 文本分享管理器
 */

public class TextLinkShareManager extends ShareChannel {
    /**
     * One instance for the whole process. It holds the last activity given to getInstance.
     */
    private static TextLinkShareManager instance;
    private Activity activity;
    private ShareContent mShareContent;
    /**
     * Optional. When it is null, share copies the text but sends no notification.
     */
    private ShareCallBack mQQShareCallBack;
    private ClipboardManager mClipboardManager;

    private TextLinkShareManager(Activity activity) {
        super();
        this.activity = activity;
        mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Only the first call creates the instance. Later calls point it at their activity, which the
     * callback strings come from.
     */
    public static TextLinkShareManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new TextLinkShareManager(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }


    @Override
    public ShareChannel build(final ShareContent mShareMessage, ShareCallBack shareCallBack) {
        // Overwrites the content and callback from any earlier build, so each share uses the most
        // recent pair.
        mQQShareCallBack = shareCallBack;
        mShareContent = mShareMessage;
        return this;
    }

    @Override
    public void share() {
        // 将需要复制的文本内容内容定义为一个ClipData对象
        ClipData clip = ClipData.newPlainText(mShareContent.getContent(), mShareContent.getContent());
        // 传递clipData对象.
        mClipboardManager.setPrimaryClip(clip);
        // By this point the content text has been set as both the label and the body of the clip.
        // The callback then gets the copy_success string from the current activity.
        if (mQQShareCallBack != null) {
            mQQShareCallBack.shareCallBack(activity.getString(R.string.copy_success));
        }
    }
}
