/*
 * Bottom panel for the pick-up step, showing a running park-duration clock and the pick-up button.
 * init starts a background thread that counts up from the given start value once per second and
 * hands each formatted value to a Handler, which writes it to the text view. setPriceBtStatus
 * switches the button between enabled, querying and waiting states. A tap on the button is sent to
 * the owner's handler as 1000 or 1001.
 */
package com.jy.carkeyuser.statuview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Statu_3_View extends BaseView{
    @ViewInject(R.id.main_bottom_parktime)
    TextView main_bottom_parktime;
    private Context context;
    private Handler mainHandler;
    @ViewInject(R.id.main_bottom_get_tv)
    TextView main_bottom_get_tv;
    /**
     * This Handler is created in init, so it binds to the looper of the thread that constructs the
     * panel; setText in handleMessage therefore runs there, not on the ticker thread.
     */
    public Handler handler;
    /**
     * Starting value for the clock; each one-second tick adds 1000 to a copy of it, so it counts
     * in milliseconds, the same unit as the sleep.
     */
    long time;
    public Statu_3_View(Context context,Handler mainHandler,long time) {
        super(context);
        this.context=context;
        this.mainHandler=mainHandler;
        this.time=time;
        init();
    }

    @Override
    public int getViewResource() {
        return R.layout.fragment_main_bottom_status3;
    }

    @Override
    public void init() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                main_bottom_parktime.setText(msg.obj.toString());
            }
        };
        // The ticker loop ends when its thread is interrupted, which happens when the view leaves
        // the window. Each instance of this view starts its own thread.
        tickThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop works on a copy, so time keeps its start value. For example, with time
                // 65000 the view shows formatDuring(65000), then formatDuring(66000) and
                // formatDuring(67000), one second apart.
                long lastTime = time;
                while (true) {
                    try {
                        String date = XLUtils.formatDuring(lastTime);
                        Message msg = new Message();
                        msg.obj = date;
                        handler.sendMessage(msg);
                        Thread.sleep(1000);// 线程暂停1秒，单位毫秒
                        lastTime+=1000;// 停车时长加1秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

            }
        });
        tickThread.start();
    }

    private Thread tickThread;

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker so it no longer posts to a detached view; nothing restarts it on
        // reattach, since init is called only from the constructor.
        if (tickThread != null) {
            tickThread.interrupt();
        }
        super.onDetachedFromWindow();
    }
    public void setPriceBtStatus(int status) {
        switch (status) {
            // 可以取车
            case 202:
                // Each case checks for null before touching the view, and any status outside 202
                // to 204 is ignored.
                if(main_bottom_get_tv!=null){
                    main_bottom_get_tv.setClickable(true);
                    main_bottom_get_tv.setText("一键取车");
                    main_bottom_get_tv.setBackgroundResource(R.drawable.park_btn_bg);
                }
                break;
            // 正在查询地址
            case 203:
                if(main_bottom_get_tv!=null){
                    main_bottom_get_tv.setClickable(false);
                    main_bottom_get_tv.setText("正在查询地址中");
                    main_bottom_get_tv.setBackgroundResource(R.drawable.disable);
                }
                break;
            // 取车订单已提交，等待接单
            case 204:
                if(main_bottom_get_tv!=null){
                    main_bottom_get_tv.setClickable(false);
                    main_bottom_get_tv.setText("等待接单");
                    main_bottom_get_tv.setBackgroundResource(R.drawable.disable);
                }
                break;
            default:
                break;
        }
    }
    @OnClick({R.id.main_bottom_parktime, R.id.main_bottom_get_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_bottom_get_tv:
                LogUtils.e("main_bottom_get_tvmain_bottom_get_tvmain_bottom_get_tv");
                parkOrGet();
                break;
            default:
                break;
        }
    }

    public void parkOrGet() {
        String token= SPFUtils.init(context).getString("token");
        if(token.equals("")){
            mainHandler.sendEmptyMessage(1000);
        }else{
            LogUtils.e("main_bottom_get_tvmain_bottom_get_tvmain_bottom_get_tv");
            mainHandler.sendEmptyMessage(1001);
        }
    }

}
