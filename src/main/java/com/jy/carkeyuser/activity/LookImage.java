/*
 * Shows a zoomable photo for a LookIMG passed in the launching intent under the key lookIMG, along
 * with its time formatted as month, day, hour and minute. Type 0 loads the key image, labels the
 * screen for the key box and hides the number label; any other type loads the car image and shows
 * the garage description. A built-in drawable is shown first and is replaced only when the remote
 * image loads as a non-null bitmap, so a failed load leaves it in place. Without the extra, only a
 * toast is shown.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.LookIMG;
import com.jy.carkeyuser.utils.XLUtils;
import com.jy.carkeyuser.view.ZoomImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_look_image)
public class LookImage extends CKBase {
    @ViewInject(R.id.park_look_return)
    ImageView park_look_return;
    @ViewInject(R.id.park_zoom_view)
    ZoomImageView park_zoom_view;
    @ViewInject(R.id.park_time_car)
    TextView park_time_car;
    @ViewInject(R.id.garageCarNo_tv)
    TextView garageCarNo_tv;
    @ViewInject(R.id.layout_label)
    TextView layout_label;
    @ViewInject(R.id.label_hao)
    TextView label_hao;
    @OnClick({R.id.park_look_return})
    public void onClicl(View v){
        finish();
    }
    @Override
    void Init() {
        // Placeholder shown until, or instead of, the downloaded image.
        park_zoom_view.setImageBitmap(XLUtils.drawableToBitmap(getResources().getDrawable(R.drawable.driver_call)));


        Intent intent = getIntent();
        // Each step is checked because getExtras returns null when the intent carries no extras.
        if(intent!=null&&intent.getExtras()!=null&&intent.getExtras().getSerializable("lookIMG")!=null){
            LookIMG lmg = (LookIMG) intent.getExtras().getSerializable("lookIMG");
            if(lmg!=null){
                if(lmg.getType()==0){
                    // MM and dd give month and day and HH a 24-hour hour; getTime is passed to
                    // Date as milliseconds since the epoch.
                    SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");
                    String datetime = df.format(new Date(lmg.getTime()));
                    park_time_car.setText(datetime);



                    layout_label.setText("钥匙箱");
                    label_hao.setVisibility(View.GONE);
                    BitmapUtils bitmapUtils = new BitmapUtils(LookImage.this);
                    // The bitmap is set by hand through setImageBitmap on the zoom view; the empty
                    // onLoadFailed leaves the placeholder showing.
                    bitmapUtils.display(park_zoom_view, lmg.getKeyImg(), new BitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            if(bitmap!=null) {
                                park_zoom_view.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {

                        }
                    });
                }else{

                    SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");
                    String datetime = df.format(new Date(lmg.getTime()));
                    park_time_car.setText(datetime);

                    // Only this branch fills the garage text; the key-box branch leaves it as laid
                    // out.
                    garageCarNo_tv.setText(lmg.getGarageDesc());
                    BitmapUtils bitmapUtils = new BitmapUtils(LookImage.this);
                    bitmapUtils.display(park_zoom_view, lmg.getCarImg(), new BitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            if(bitmap!=null) {
                                park_zoom_view.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {

                        }
                    });
                }

            }
        }else{
            toast("XXXXXXXXXXX");
        }



    }
}
