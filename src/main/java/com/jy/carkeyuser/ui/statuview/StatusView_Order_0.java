/*
 * Shows the waiting-for-dispatch state: a looping frame animation, a queue and arrival hint, an
 * optional price line and a share icon. init starts a background thread that formats the time
 * since startTime every second and hands it to timerHandler. timerHandler writes it into
 * paiduitime_txt on the thread that built the view. Callers can move startTime with setStartTime
 * and end the ticking with setStopTime(true).
 */
package com.jy.carkeyuser.ui.statuview;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ShareEntity;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.ubt.events.UBTEventConfig;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.share.ShareUtils;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.fragment.PSPHandler;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StatusView_Order_0 extends BaseView {

    @ViewInject(R.id.id_iv_gif)
    ImageView gifView;

    @ViewInject(R.id.order_share_img)
    ImageView order_share_img;
    @ViewInject(R.id.paiduitime_txt)
    TextView paiduitime_txt;
    @ViewInject(R.id.paidui_txt)
    TextView paidui_txt;
    @ViewInject(R.id.paidui_price)
    TextView paidui_price;
    @ViewInject(R.id.arrivetime_txt)
    TextView arrivetime_txt;

    long startTime;
    /**
     * Read by the timer loop; once true, the thread exits after its current wait, still posting
     * one last reading.
     */
    boolean stopTime = false;
    private Activity context;

    /**
     * Created without a looper argument, so it binds to the constructing thread's looper; the
     * timer thread never touches views itself.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            paiduitime_txt.setText(msg.obj + "");
        }
    };
    private PSPHandler pspHandler;

    public StatusView_Order_0(Activity context, PSPHandler pspHandler) {
        super(context);
        this.pspHandler = pspHandler;
        this.context = context;
        init();
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getViewResource() {
        return R.layout.layout_status_view_order_paidan;
    }

    @Override
    public void init() {

        // The ImageView's background must be an AnimationDrawable or this cast fails;
        // setOneShot(false) makes it loop.
        AnimationDrawable a = (AnimationDrawable) gifView.getBackground();
        a.setOneShot(false);
        a.start();
        startTime = System.currentTimeMillis();
        paiduitime_txt.setText("");
        // Ticks once a second and posts the formatted waiting time until stopped
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (!stopTime) {
                    try {
                        synchronized (this) {
                            // A timed wait on this Runnable with no notify acts as a one-second
                            // sleep. Elapsed time is measured from startTime on each tick, so late
                            // ticks do not add up to drift.
                            this.wait(1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long currentTime = System.currentTimeMillis();

                    String formatWaitTime_new = XLUtils.formatWaitTime_new(currentTime - startTime);
                    Message message = new Message();
                    message.obj = formatWaitTime_new;
                    timerHandler.sendMessage(message);
                }

            }

        }).start();

        order_share_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_share_img:
                ShareEntity shareEntity = CarKeyApplication.getInstance().getShareEntity();
                // Sharing and its tracking event happen only when the application holds a
                // ShareEntity; otherwise the tap does nothing.
                if (shareEntity != null) {
                    ShareUtils.shareParkGiftBag(context, shareEntity, "user_wait");
                    UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_DAIBO_PAIDAN);
                }

                break;
        }
    }

    public void setPaiduitxt(int queueCount, int waitTime) {
        paidui_txt.setText("正在分配停车员,当前排队" + queueCount + "人");
        // A wait of 0 hides the arrival line. Above 30, the other string is shown with 30 as its
        // value: 45 shows the capped text with 30, while 12 shows the normal text with 12.
        if (waitTime != 0) {
            arrivetime_txt.setVisibility(View.VISIBLE);
            if (waitTime > 30) {
                arrivetime_txt.setText(Html.fromHtml(getResources().getString(R.string.arrivetime_txt_cammon, 30)));
            } else {
                arrivetime_txt.setText(Html.fromHtml(getResources().getString(R.string.arrivetime_txt, waitTime)));
            }
        } else {
            arrivetime_txt.setVisibility(View.GONE);
        }

    }

    public void setPrice(String price) {
        // setPrice and setSelfParkingHint share paidui_price, so whichever is called last is the
        // one shown.
        paidui_price.setVisibility(View.VISIBLE);
        paidui_price.setText("停车计费已结束,总费用" + price + "元");
    }

    public void setSelfParkingHint(String hint) {
        paidui_price.setVisibility(View.VISIBLE);
        paidui_price.setText(hint);
    }

    public void setShareIconVisiablity(boolean visibility) {
        order_share_img.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(boolean stopTime) {
        this.stopTime = stopTime;
    }

}
