/*
 * Sends the current ShareContent to the Sina Weibo client through the Weibo SDK. build stores the
 * content and callback, and share must follow it. share checks that the installed Weibo client
 * supports the API, then sendSingleMessage packs text, image and web page objects into one
 * multi-message request, choosing each by which content fields are present. The SDK's reply
 * arrives in onResponse.
 */
package com.jy.carkeyuser.share.SINAShare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.share.ShareControl.ShareCallBack;
import com.jy.carkeyuser.share.ShareControl.ShareChannel;
import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.lidroid.xutils.util.LogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Process-wide singleton: each getInstance points it at the Activity passed in, which later
 * shares use.
 */
public class SINaShareManger extends ShareChannel implements IWeiboHandler.Response {
    /**
     * SDK handle created and registered with the app key in the constructor, then used both for
     * the support check and for sending.
     */
    private IWeiboShareAPI mWeiboShareAPI;
    private static SINaShareManger instance;
    private Activity mActivity;
    private ShareCallBack mShareCallBack;
    /**
     * Set only by build and read by every get*Obj builder, so share before any build call throws a
     * NullPointerException.
     */
    private ShareContent mShareContent;

    /**
     * App key passed to createWeiboAPI when the single instance is constructed.
     */
    public static final String WEIBOSDK = "YOUR_WEIBO_APP_KEY";

    private SINaShareManger(Activity mActivity, IWeiboShareAPI mWeiboShareAPI) {
        this.mActivity = mActivity;
        this.mWeiboShareAPI = mWeiboShareAPI;
        // the passed-in API is replaced by a freshly created and registered one
        this.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, WEIBOSDK);
        this.mWeiboShareAPI.registerApp();
        // Hands any Weibo response carried by the first activity's intent to onResponse. Later
        // getInstance calls do not repeat this.
        this.mWeiboShareAPI.handleWeiboResponse(mActivity.getIntent(), this);
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Scales to 150x150 regardless of aspect ratio. Scaling needs a bitmap, and share sets the
        // image flag only when one is present.
        Bitmap bitmap = Bitmap.createScaledBitmap(mShareContent.getImageResource(), 150, 150, true);
        imageObject.setImageObject(bitmap);
        // The image title takes the share text, not the share title.
        imageObject.title = mShareContent.getContent();
        return imageObject;
    }

    /**
     * Creates the instance on the first call only; later calls keep its API and point it at the
     * given activity.
     */
    public static SINaShareManger getInstance(Activity activity, IWeiboShareAPI mWeiboShareAPI) {
        if (instance == null) {
            instance = new SINaShareManger(activity, mWeiboShareAPI);
        } else {
            instance.mActivity = activity;
        }
        return instance;
    }
    /**
     * Music card with a fresh GUID identity, a thumbnail scaled from the required image, fixed
     * data URLs, duration 10 and fixed default text. It is reached only through the hasMusic flag.
     */
    private MusicObject getMusicObj() {
        MusicObject musicObject = new MusicObject();
        musicObject.identify = Utility.generateGUID();
        musicObject.title = mShareContent.getTitle();
        musicObject.description = mShareContent.getContent();
        Bitmap bitmap = Bitmap.createScaledBitmap(mShareContent.getImageResource(), 150, 150, true);
        musicObject.setThumbImage(bitmap);
        musicObject.actionUrl = mShareContent.getUrl();
        musicObject.dataUrl = "http://www.share-site.example/";
        musicObject.dataHdUrl = "http://www.share-site.example/";
        musicObject.duration = 10;
        musicObject.defaultText = "示例应用音乐推荐";
        return musicObject;
    }
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mShareContent.getContent();
        return textObject;
    }
    /**
     * Video card built like the music card, with the same fixed URLs and duration. It is reached
     * only through the hasVideo flag.
     */
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.title = mShareContent.getTitle();
        videoObject.description = mShareContent.getContent();
        Bitmap bitmap = Bitmap.createScaledBitmap(mShareContent.getImageResource(), 150, 150, true);
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        videoObject.setThumbImage(bitmap);
        videoObject.actionUrl = mShareContent.getUrl();
        videoObject.dataUrl = "http://www.share-site.example/";
        videoObject.dataHdUrl = "http://www.share-site.example/";
        videoObject.duration = 10;
        videoObject.defaultText = "示例应用视频推荐";
        return videoObject;
    }
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mShareContent.getTitle();
        mediaObject.description = mShareContent.getContent();
        // The thumbnail is optional here: it is scaled only when an image exists, while the image,
        // music and video builders all assume one.
        if (mShareContent.getImageResource() != null) {
            Bitmap bitmap = Bitmap.createScaledBitmap(mShareContent.getImageResource(), 150, 150, true);
            mediaObject.setThumbImage(bitmap);
        }
        mediaObject.actionUrl = mShareContent.getUrl();
        mediaObject.defaultText = "示例应用推荐";
        mediaObject.description = mShareContent.getContent();
        mediaObject.schema = mShareContent.getContent();
        return mediaObject;
    }
    /**
     * Text and image have their own slots, but all media share the single mediaObject slot. When
     * several media flags are true the last assignment wins, so video beats music and music beats
     * the web page.
     */
    private void sendSingleMessage(boolean hasText, boolean hasImage,boolean hasWebPage,boolean hasMusic,boolean hasVideo) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
        if (hasWebPage) {
            weiboMessage.mediaObject = getWebpageObj();
        }
        if (hasMusic) {
            weiboMessage.mediaObject = getMusicObj();
        }
        if (hasVideo) {
            weiboMessage.mediaObject = getVideoObj();
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as this request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(mActivity, request);
    }
    @Override
    public ShareChannel build(ShareContent shareContent, ShareCallBack shareCallBack) {
        mShareContent = shareContent;
        mShareCallBack = shareCallBack;
        return this;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only logs that a response arrived; the response itself is not inspected.
        LogUtils.d("orangeShareResponse");
    }

    @Override
    public void share() {
        // When the Weibo client does not support the API, a toast is shown and nothing is sent.
        if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
            Toast.makeText(mActivity, R.string.weibosdk_not_support_api_hint,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: empty text, a bitmap and a URL give hasText false, hasImage true and hasWebPage
        // true, so the request carries an image object and a web page object. Music and video are
        // always false here.
        sendSingleMessage(!TextUtils.isEmpty(mShareContent.getContent()),
                mShareContent.getImageResource() != null,
                !TextUtils.isEmpty(mShareContent.getUrl()),
                false,
                false);
    }
}
