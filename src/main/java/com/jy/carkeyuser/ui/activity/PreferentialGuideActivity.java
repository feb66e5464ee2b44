/*
 * Shows a parking lot's entry page and runs the openDaoZha flow through a BluetoothCardBottomView
 * placed at the bottom. Init reads garageGuid and garageName from the launching intent, builds the
 * presenter and the card view, and wires the navigation, guide and back buttons. The presenter
 * reports back through the IPreferentialView methods with barrier info, the entry address and the
 * entry picture. Barrier info is cached with its fetch time, so a press within 20 seconds reuses
 * it and a later press asks the presenter again. The openDaoZhaEnd callback notifies the presenter
 * and closes the activity.
 */
package com.jy.carkeyuser.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.card.BluetoothCardBottomView;
import com.jy.carkeyuser.ui.imagebrowse.utils.DeviceUtil;
import com.jy.carkeyuser.ui.presenter.PreferentialGuidePresenterImp;
import com.jy.carkeyuser.ui.viewinter.IPreferentialView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

@ContentView(R.layout.activity_preferential_guide)  //惠停车

public class PreferentialGuideActivity extends CKBase implements BluetoothCardBottomView.BluetoothCallBack, IPreferentialView {

    @ViewInject(R.id.main_top_left)
    ImageView main_top_left;
    @ViewInject(R.id.main_top_mid)
    TextView main_top_mid;

    @ViewInject(R.id.ll_bottom_container)
    LinearLayout ll_bottom_container;

    @ViewInject(R.id.tv_guide)
    TextView tv_guide;//入场导航
    @ViewInject(R.id.rl_guide_container)
    TextView rl_guide_container;//使用指南

    @ViewInject(R.id.tv_garage_entry_address)
    TextView tv_garage_entry_address;//入场地址
    @ViewInject(R.id.iv_garage_enter_pic)
    ImageView iv_garage_enter_pic;//停车场入场图



    //PresenterImp
    PreferentialGuidePresenterImp preferentialGuidePresenterImp;


    //数据区
    private  long time_getBarrierInfo_success;
    /**
     * Last map passed to getBarrierSuccess; pressKaizha treats null or empty as a reason to fetch
     * again.
     */
    private  Map<String,String> bleBarrierInfo;//大棒状态蓝牙数据
    private  String garageGuid;//停车场id guid
    private  String garageName;//停车场名称

    private BluetoothCardBottomView bluetoothCardBottomView;//蓝牙视图


    @Override
    void Init() {
        main_top_mid.setText(getResources().getString(R.string.mainTabOBU));

        //获取上一个界面传递过来的数据
        if (getIntent().hasExtra("garageGuid")) {
            garageGuid = getIntent().getStringExtra("garageGuid");
            garageName = getIntent().getStringExtra("garageName");
        } else {
            // finish() does not end Init, so the rest still runs, with garageGuid and garageName
            // left null when passed to the presenter.
            finish();
        }

        //实例化操作
        preferentialGuidePresenterImp = new PreferentialGuidePresenterImp(this, this, garageGuid, garageName);

        //构造蓝牙部分的视图
        bluetoothCardBottomView = new BluetoothCardBottomView(this, this, BluetoothCardBottomView.BLE_SERVICE_TYPE.IN);
        // Index 0 puts the card view before any children the layout already has in the container.
        ll_bottom_container.addView(bluetoothCardBottomView, 0);
        bluetoothCardBottomView.setViewColor(0);
        bluetoothCardBottomView.setIsNeedPress(true);//需要主动按压操作
        bluetoothCardBottomView.initInCard();

        //去导航
        tv_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferentialGuidePresenterImp.turu2Navigation();
            }
        });
        //进入指南
        rl_guide_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferentialGuidePresenterImp.turn2UserGuide();
            }
        });



        //返回
        main_top_left.setImageResource(R.drawable.main_top_call);
        main_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //按屏幕宽度以4:3的比例设置图片尺寸
        int deviceWidth = DeviceUtil.getDeviceWidth(PreferentialGuideActivity.this);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 3 / 4 = 810 px of height.
        int deviceWidth1 = deviceWidth * 3 / 4;
        iv_garage_enter_pic.setLayoutParams(new RelativeLayout.LayoutParams(deviceWidth, deviceWidth1));
        // The example image stays until setGarageEntryPic loads a real one, and it is also the
        // fallback when that load fails.
        iv_garage_enter_pic.setImageResource(R.drawable.pic_example);
    }

    @Override
    public void getBarrierSuccess(Map<String, String> barrierInfo) {
        // The map is kept and timestamped so that pressKaizha can reuse it without another fetch.
        bleBarrierInfo = barrierInfo;

        bluetoothCardBottomView.setVliadBle(barrierInfo);
        bluetoothCardBottomView.openDaoZha();
        // The time is taken after openDaoZha is called, so the 20 second window in pressKaizha
        // counts from here.
        time_getBarrierInfo_success = System.currentTimeMillis();
    }


    @Override
    public void openDaoZhaEnd() {
        // The presenter is told first, because finish() ends this screen and no later callback is
        // handled.
        preferentialGuidePresenterImp.openDaozhaEnd();

        finish();
    }

    @Override
    public void getOrderDateSuccess() {

    }

    @Override
    public void pressKaizha() {//按压开闸

        // Refetch unless the cached info is under 20000 ms old and non-empty. Fetched at 10:00:00
        // and pressed at 10:00:15, the gap is 15000 ms and the cache is used; pressed at 10:00:25,
        // the gap is 25000 ms and initBarrieInfo runs. Before any fetch, the timestamp is 0, so
        // the gap is the whole current time and a fetch always runs.
        if ((System.currentTimeMillis() - time_getBarrierInfo_success) > 20000 || bleBarrierInfo == null || bleBarrierInfo.size() == 0) {
            preferentialGuidePresenterImp.initBarrieInfo();
        } else {
            bluetoothCardBottomView.openDaoZha();
        }
    }

    @Override
    public void openDaoZhaOk() {
        preferentialGuidePresenterImp.openDaoZhaOK();
    }

    @Override
    public void openDaoZhaFail() {

    }

    @Override
    public void showToastMessage(String message) {
        toast(message);
    }


    @Override
    public void setGarageEntryPic(String imgUrl) {

        // A new BitmapUtils is built on each call; the callback sets the bitmap itself, and on
        // failure restores the example image from Init.
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.display(iv_garage_enter_pic, imgUrl, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                    BitmapDisplayConfig config, BitmapLoadFrom from) {
                iv_garage_enter_pic.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                iv_garage_enter_pic.setImageResource(R.drawable.pic_example);
            }
        });
    }

    @Override
    public void setGarageEntryAddress(String address) {
        tv_garage_entry_address.setText(address);
    }
}
