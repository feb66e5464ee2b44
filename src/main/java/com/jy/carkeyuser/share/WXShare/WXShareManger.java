/*
 * Builds a WeChat SendMessageToWX request from a ShareContent and sends it through the open SDK
 * API. The API is created and registered when the single instance is constructed. build stores the
 * content, and share reads it back. share picks the media object from the content's share type and
 * the scene from its session type. ShareType holds both kinds of value: media kinds and
 * destinations.
 */
package com.jy.carkeyuser.share.WXShare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.share.ShareControl.ShareCallBack;
import com.jy.carkeyuser.share.ShareControl.ShareChannel;
import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享管理器
 */

public class WXShareManger extends ShareChannel {
    /**
     * Side in pixels of the square image thumbnail. The bitmap is scaled to 150 by 150 whatever
     * its aspect ratio.
     */
    public static final int THUMB_SIZE = 150;
    /**
     * Created once. Later getInstance calls ignore their context and keep the first one.
     */
    public static WXShareManger instance;
    public Context mContext;
    private IWXAPI api;

    private ShareType mWXSessionType;
    public WXMediaMessage.IMediaObject object;
    private WXMediaMessage mWxMediaMessage;
    private ShareContent mShareContent;

    private WXShareManger(Context mContext) {
        super();
        this.mContext = mContext;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    public static WXShareManger getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareManger(context);
        }
        return instance;
    }

    @Override
    public ShareChannel build(ShareContent mShareMessage, ShareCallBack shareCallBack) {
        // Only the content is kept; the callback is dropped, so this channel never reports back.
        mShareContent = mShareMessage;
        return this;
    }

    public void share() {

        mWxMediaMessage = new WXMediaMessage();
        // Read before the switch so that the scene can be chosen once the media object is set.
        mWXSessionType = mShareContent.getSessionType();
        switch (mShareContent.getShareType()) {
            case Text:
                // Null or empty text throws before any request is built or sent.
                if (TextUtils.isEmpty(mShareContent.getContent())) {
                    throw new IllegalArgumentException("title can not be empty");
                }
                object = new WXTextObject();
                ((WXTextObject) object).text = mShareContent.getContent();
                mWxMediaMessage.description = "this is text";
                break;
            case Image:
                if (mShareContent.getImageResource() == null) {
                    throw new IllegalArgumentException("image can not be empty");
                }
                Bitmap bmp = mShareContent.getImageResource();
                //创建对应的对象
                object = new WXImageObject(bmp);

                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                // The scaled copy has to be made before this recycle, because a recycled bitmap
                // can no longer be scaled.
                bmp.recycle();

                mWxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
                mWxMediaMessage.description = "this is image description";
                break;
            case Video:
                if (TextUtils.isEmpty(mShareContent.getUrl())) {
                    throw new IllegalArgumentException("video url can not be empty");
                }
                object = new WXVideoObject();
                break;
            case Music:
                if (TextUtils.isEmpty(mShareContent.getTitle())) {
                    throw new IllegalArgumentException("music url can not be empty");
                }
                object = new WXMusicObject();
                break;
            case Web:
                if (TextUtils.isEmpty(mShareContent.getUrl())) {
                    throw new IllegalArgumentException("url can not be empty");
                }
                object = new WXWebpageObject();
                ((WXWebpageObject) object).webpageUrl = mShareContent.getUrl();
                mWxMediaMessage.title = mShareContent.getTitle();
                // This cast requires Web content to be a WXWebShare. Any other ShareContent that
                // reports Web throws ClassCastException here.
                mWxMediaMessage.description = ((WXWebShare) (mShareContent)).getDescription();
                // With no bitmap from the content, the bundled share logo is decoded and used as
                // the thumbnail.
                if(mShareContent.getImageResource()!=null){
                    mWxMediaMessage.setThumbImage(mShareContent.getImageResource());
                } else {
                    mWxMediaMessage.setThumbImage(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon_share_logo));

                }
                break;
            // Any other type, such as QQZONE or TIMELINE, sends an empty text object.
            default:
                object = new WXTextObject();
                ((WXTextObject) object).text = "";
                break;
        }
        mWxMediaMessage.mediaObject = object;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is appended to a fixed prefix, so the id differs
        // between requests sent at different times.
        req.transaction = "talrelia" + System.currentTimeMillis();
        req.message = mWxMediaMessage;
        // Only TIMELINE posts to Moments. FRIEND, null or any other value goes to a chat session.
        req.scene = mWXSessionType == ShareType.TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享类型
     */
    public enum ShareType {
        /**
         * Text through Web are returned by getShareType to choose the media kind. TIMELINE and
         * FRIEND are returned by getSessionType to choose the destination.
         */
        Text,
        Video,
        Image,
        Music,
        Web,
        QQZONE,
        QQFriend,
        TIMELINE,//朋友圈
        FRIEND;//朋友

    }

}
