package com.jy.carkeyuser.share.SINAShare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.share.ShareControl.ShareCallBack;
import com.jy.carkeyuser.share.ShareControl.ShareChannel;
import com.jy.carkeyuser.share.ShareControl.ShareContent;
import com.lidroid.xutils.util.d;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.share.c;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.i;
import com.sina.weibo.sdk.api.share.o;
import com.sina.weibo.sdk.b.p;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Process-wide singleton: the first Activity passed in is kept and used for every later share.
 */
public class SINaShareManger extends ShareChannel implements f {
    private g mWeiboShareAPI;
    private static SINaShareManger instance;
    private Activity mActivity;
    private ShareCallBack mShareCallBack;
    private ShareContent mShareContent;

    public static final String WEIBOSDK = "YOUR_WEIBO_APP_KEY";

    private SINaShareManger(Activity mActivity, g mWeiboShareAPI) {
        this.mActivity = mActivity;
        this.mWeiboShareAPI = mWeiboShareAPI;
        // the passed-in API is replaced by a freshly created and registered one
        this.mWeiboShareAPI = o.a(mActivity, WEIBOSDK);
        this.mWeiboShareAPI.b();
        this.mWeiboShareAPI.a(mActivity.getIntent(), this);
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Requires a non-null image; sendSingleMessage asks for this object only when share()
        // found one. The image is forced to 150x150, so non-square images are stretched.
        Bitmap bitmap = Bitmap.createScaledBitmap(mShareContent.getImageResource(), 150, 150, true);
        imageObject.b(bitmap);
        imageObject.d = mShareContent.getContent();
        return imageObject;
    }

    /**
     * Creates the instance on the first call only; later calls return it unchanged and ignore both
     * arguments.
     */
    public static SINaShareManger getInstance(Activity activity, g mWeiboShareAPI) {
        if (instance == null) {
            instance = new SINaShareManger(activity, mWeiboShareAPI);
        }
        return instance;
    }
    private MusicObject getMusicObj() {
        MusicObject musicObject = new MusicObject();
        musicObject.c = p.a();
        musicObject.d = mShareContent.getTitle();
        musicObject.e = mShareContent.getContent();
        Bitmap bitmap = Bitmap.createScaledBitmap(mShareContent.getImageResource(), 150, 150, true);
        musicObject.a(bitmap);
        musicObject.a = mShareContent.getUrl();
        musicObject.i_2 = "http://www.share-site.example/";
        musicObject.j = "http://www.share-site.example/";
        musicObject.k = 10;
        musicObject.g = "示例应用音乐推荐";
        return musicObject;
    }
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.g = mShareContent.getContent();
        return textObject;
    }
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.c = p.a();
        videoObject.d = mShareContent.getTitle();
        videoObject.e = mShareContent.getContent();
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
        videoObject.a(bitmap);
        videoObject.a = mShareContent.getUrl();
        videoObject.i_2 = "http://www.share-site.example/";
        videoObject.j = "http://www.share-site.example/";
        videoObject.k = 10;
        videoObject.g = "示例应用视频推荐";
        return videoObject;
    }
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = p.a();
        mediaObject.d = mShareContent.getTitle();
        mediaObject.e = mShareContent.getContent();
        // Unlike the image, music and video builders, this one accepts a missing image and simply
        // omits the thumbnail.
        if (mShareContent.getImageResource() != null) {
            Bitmap bitmap = Bitmap.createScaledBitmap(mShareContent.getImageResource(), 150, 150, true);
            mediaObject.a(bitmap);
        }
        mediaObject.a = mShareContent.getUrl();
        mediaObject.g = "示例应用推荐";
        mediaObject.e = mShareContent.getContent();
        mediaObject.b = mShareContent.getContent();
        return mediaObject;
    }
    /**
     * Web page, music and video all write the same message field, so later flags win: video over
     * music over web page.
     */
    private void sendSingleMessage(boolean hasText, boolean hasImage,boolean hasWebPage,boolean hasMusic,boolean hasVideo) {
        h weiboMessage = new h();
        if (hasText) {
            weiboMessage.a = getTextObj();
        }
        if (hasImage) {
            weiboMessage.b = getImageObj();
        }
        if (hasWebPage) {
            weiboMessage.c = getWebpageObj();
        }
        if (hasMusic) {
            weiboMessage.c = getMusicObj();
        }
        if (hasVideo) {
            weiboMessage.c = getVideoObj();
        }
        i request = new i();
        // The request id is the send time in milliseconds, so it differs only between sends at
        // least one millisecond apart.
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
        mWeiboShareAPI.a(mActivity, request);
    }
    @Override
    public ShareChannel build(ShareContent shareContent, ShareCallBack shareCallBack) {
        mShareContent = shareContent;
        mShareCallBack = shareCallBack;
        return this;
    }

    @Override
    public void onResponse(c baseResponse) {
        d.a("orangeShareResponse");
    }

    @Override
    public void share() {
        // When the check fails, a toast is shown and nothing is sent.
        if (!mWeiboShareAPI.a()) {
            Toast.makeText(mActivity, R.string.weibosdk_not_support_api_hint,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.isEmpty treats null as empty, so null content or URL turns that part off.
        // Music and video are always off from here.
        sendSingleMessage(!TextUtils.isEmpty(mShareContent.getContent()),
                mShareContent.getImageResource() != null,
                !TextUtils.isEmpty(mShareContent.getUrl()),
                false,
                false);
    }
}
