/*
 * Shows one remote image full screen under a two-line header, with a back button and tap-to-retry
 * on failure. onCreate reads the "url", "title_1" and "title_2" extras, binds the back button and
 * calls loadImage, which hands the URL to xUtils BitmapUtils with a placeholder while loading and
 * a solid colour on failure. The load callbacks set the scale type and add or remove the image's
 * click listener, so onClick routes image taps back into loadImage only after a failed load.
 */
package com.jy.carkeyuser.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImagePreviewActivity extends Activity implements View.OnClickListener {

  private String mUrl;

  private void bindControl() {
    findViewById(R.id.main_top_left).setOnClickListener(this);
  }

  private void loadImage() {
    // An empty or missing URL starts no load and leaves the view untouched.
    if (!TextUtils.isEmpty(mUrl)) {
      final ImageView iv_info = (ImageView) findViewById(R.id.iv_image_preview_info);
      BitmapUtils bitmapUtils = new BitmapUtils(this);
      BitmapDisplayConfig config = new BitmapDisplayConfig();
      config.setLoadingDrawable(this.getResources().getDrawable(R.drawable.s_image));
      config.setLoadFailedDrawable(
          new ColorDrawable(this.getResources().getColor(R.color.forum_creatSucessBg)));
      bitmapUtils.display(iv_info, mUrl, config, new BitmapLoadCallBack<ImageView>() {
          @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from) {
          // A loaded image is stretched to fill the view, and its click listener is cleared so
          // taps no longer reload it.
          container.setImageBitmap(bitmap);
          container.setScaleType(ImageView.ScaleType.FIT_XY);
          findViewById(R.id.iv_image_preview_info).setOnClickListener(null);
        }

          @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
          container.setImageDrawable(drawable);
          container.setScaleType(ImageView.ScaleType.CENTER);
          // tapping the image retries the load
          findViewById(R.id.iv_image_preview_info).setOnClickListener(ImagePreviewActivity.this);
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.main_top_left:
        finish();
        break;

      // Reachable only after a failed load has attached this listener.
      case R.id.iv_image_preview_info:
        loadImage();
        break;

      default:
        break;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since window features have to be requested before content
    // is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_image_preview);

    Intent intent = getIntent();
    mUrl = intent.getStringExtra("url");
    String title_1 = intent.getStringExtra("title_1");
    String title_2 = intent.getStringExtra("title_2");
    ((TextView) findViewById(R.id.header_tv_title_1)).setText(title_1);
    ((TextView) findViewById(R.id.header_tv_title_2)).setText(title_2);

    bindControl();
    loadImage();
  }

}
