/*
 * Activity shown as a share-channel picker. It reads the share content from the intent, fills a
 * grid with five channel labels, and on a pick builds the matching share request and finishes.
 * Tapping outside the panel or on cancel just finishes. Share results come back through
 * shareCallBack and are shown as a toast.
 */
package com.jy.carkeyuser.ui.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.ubt.events.UBTEventConfig;
import com.jy.carkeyuser.share.QQShare.QQShareManager;
import com.jy.carkeyuser.share.QQShare.QQShareWithImageText;
import com.jy.carkeyuser.share.SINAShare.SINAShare;
import com.jy.carkeyuser.share.SINAShare.SINaShareManger;
import com.jy.carkeyuser.share.ShareControl.ShareCallBack;
import com.jy.carkeyuser.share.TextShare.TextLinkShare;
import com.jy.carkeyuser.share.TextShare.TextLinkShareManager;
import com.jy.carkeyuser.share.WXShare.WXShareManger;
import com.jy.carkeyuser.share.WXShare.WXShareManger.ShareType;
import com.jy.carkeyuser.share.WXShare.WXWebShare;
import com.jy.carkeyuser.ui.adapter.ShareContentAdapter;
import com.jy.carkeyuser.ui.constants.Constants;
import com.jy.carkeyuser.ui.view.MidToast;

import java.util.ArrayList;

/**
 * 分享渠道选择窗口。extras: "shareEntity" 分享内容，"showtTVShareText" 是否显示分享说明（分享描述），
 * "fromParkingWait" 为 true 时用停车等待分享图，否则用通用分享图。选择渠道后分享并关闭。
 */
public class SharePopWindow extends Activity implements ShareContentAdapter.shareChannelTypeCallBack, ShareCallBack {

    /**
     * Null when the intent carries no "shareEntity", in which case shareChannel closes without
     * sharing.
     */
    private ShareEntity shareEntity;
    private boolean fromParkingWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_popwindow);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        // Decides which temporary image file getShareBitmap decodes.
        fromParkingWait = getIntent().getBooleanExtra("fromParkingWait", false);
        // The description line is shown only when it is requested and the content exists.
        // Otherwise the view keeps the visibility set in its layout.
        if (getIntent().getBooleanExtra("showtTVShareText", false) && shareEntity != null) {
            TextView shareText = (TextView) findViewById(R.id.ll_shareText);
            shareText.setText(shareEntity.getDesc());
            shareText.setVisibility(View.VISIBLE);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.v_outzone).setOnClickListener(close);
        findViewById(R.id.tv_cancle).setOnClickListener(close);

        // Labels in grid order. shareChannel handles the type codes 0, 2, 3, 4 and 5, and
        // ShareContentAdapter decides how grid positions map to those codes.
        String[] channels = new String[] { getString(R.string.share_content_wxin), getString(R.string.share_content_pyq),
                getString(R.string.share_content_qq), getString(R.string.share_content_sina),
                getString(R.string.share_content_message) };
        // Every channel uses the same platform share icon.
        int[] icons = new int[channels.length];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = android.R.drawable.ic_menu_share;
        }
        ShareContentAdapter adapter = new ShareContentAdapter(this, icons, channels);
        adapter.setShareChannelTypeCallBack(this);
        ((GridView) findViewById(R.id.gv_share_channel)).setAdapter(adapter);
    }

    private Bitmap getShareBitmap() {
        // Decoded when a share starts. decodeFile returns null if the file is missing, and the
        // result is passed on unchanged.
        String path = fromParkingWait ? Constants.SHARE_TEMP_IMAGE_PATH_FOR_PARKING_WAIT : Constants.SHARE_TEMP_IMAGE_PATH;
        return BitmapFactory.decodeFile(path);
    }

    /**
     * @param type 0:新浪微博 2:朋友圈 3:微信好友 4:复制链接 5:qq好友
     */
    @Override
    public void shareChannel(int type) {
        // With no content there is nothing to share, so the window just closes.
        if (shareEntity == null) {
            finish();
            return;
        }
        String title = shareEntity.getTitle();
        String desc = shareEntity.getDesc();
        String url = shareEntity.getUrl();
        switch (type) {
        case 0:
            UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_WEIBO_MONENTS);
            // Sina Weibo shares the URL, title, description and the local share image.
            SINaShareManger.getInstance(this, null).build(new SINAShare(url, title, desc, getShareBitmap(), null), this).share();
            break;
        case 2:
            UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_WECHAT_MOMENTS);
            // WeChat Moments here and WeChat friends in the next case differ only in ShareType,
            // and both use the local bitmap.
            WXShareManger.getInstance(this).build(new WXWebShare(ShareType.TIMELINE, url, title, desc, getShareBitmap()), this).share();
            break;
        case 3:
            UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_WECHAT_FRIENDS);
            WXShareManger.getInstance(this).build(new WXWebShare(ShareType.FRIEND, url, title, desc, getShareBitmap()), this).share();
            break;
        case 4:
            // A null or empty description becomes "" before the text-link share is built. No
            // tracking event is recorded for this channel.
            TextLinkShareManager.getInstance(this).build(new TextLinkShare(TextUtils.isEmpty(desc) ? "" : desc, url), this).share();
            break;
        case 5:
            UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_QQ_FRIENDS);
            // QQ takes a list of image URLs instead of a bitmap, and the list stays empty when the
            // content has no image URL.
            ArrayList<String> images = new ArrayList<String>();
            if (!TextUtils.isEmpty(shareEntity.getImgUrl())) {
                images.add(shareEntity.getImgUrl());
            }
            QQShareManager.getInstance(this, null).build(new QQShareWithImageText(ShareType.QQFriend, title, url, desc, images), this).share();
            break;
        default:
            break;
        }
        // Runs for every type, including unknown ones, so the picker always closes after a pick.
        finish();
    }

    @Override
    public void shareCallBack(String result) {
        // Shows whatever result text the share manager reports.
        MidToast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }
}
