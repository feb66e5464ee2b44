/*
 * Turns a share request from the web page into a ShareEntity on the hosting XLWebView screen. The
 * JSON flag decides whether sharing is shown; when it is, the fields are copied on the UI thread
 * and a tracking query is added to the share link. When the request carries no inline image, the
 * picture is downloaded and saved to disk, with a bundled image saved instead if the download
 * fails.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.ShareUtils;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUserShareUtils extends ShareUtils {

    public CKUserShareUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public void setSharePro(String json) {
        try {
            LogUtils.d("orangeSetSharePro" + json);
            final JSONObject object = new JSONObject(json);
            // A missing "showShare" key throws before setTurn2Share, so the screen is only marked
            // when the flag parsed.
            final boolean showShare = object.getBoolean("showShare");
            ((XLWebView) activity).setTurn2Share(true);
            if (showShare) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any missing key in this block throws, is caught here, and leaves the
                        // screen without new share content if it happens before setShareContent.
                        try {
                            ShareEntity shareEntity = new ShareEntity();
                            shareEntity.setShareChannel(object.getInt("shareChannel"));
                            shareEntity.setDesc(object.getString("shareContent"));
                            String s = object.getString("shareUrl");
                            // Picks the separator from the existing query: "share/page" becomes
                            // "share/page?channelId=A&sourceId=42_<millis>", while
                            // "share/page?x=1" gets "&channelId=..." instead.
                            if (s.contains("?")) {
                                s += "&";
                            } else {
                                s += "?";
                            }
                            // The timestamp gives each share its own sourceId, even for the same
                            // order.
                            s += "channelId=" + object.getString("channelId") + "&sourceId=" + object.getString("orderId") + "_" + System.currentTimeMillis();
                            shareEntity.setUrl(s);
                            shareEntity.setTitle(object.getString("title"));
                            shareEntity.setPicBase64(object.getString("picBase64"));
                            shareEntity.setImgUrl(object.getString("picUrl"));
                            shareEntity.setPreOrderId(object.getString("orderId"));
                            ((XLWebView) activity).setShareContent(shareEntity, showShare);
                            // The image is fetched only when no Base64 picture came with the
                            // request, so an inline picture skips the download.
                            if (TextUtils.isEmpty(object.getString("picBase64"))) {
                                // A throwaway View serves as the display target, so the bitmap is
                                // never shown; the callback only saves it to disk.
                                new BitmapUtils(activity).display(new View(activity), object.getString("picUrl"), new BitmapLoadCallBack<View>() {

                                    @Override
                                    public void onLoadCompleted(View view, String path, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                        XLUtils.saveBitmapInDisk(bitmap);
                                    }

                                    @Override
                                    public void onLoadFailed(View view, String path, Drawable drawable) {
                                        // On failure the bundled cloudshare image is saved
                                        // instead, so there is still an image on disk for the
                                        // share.
                                        Bitmap b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cloudshare);
                                        XLUtils.saveBitmapInDisk(b);
                                    }

                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
