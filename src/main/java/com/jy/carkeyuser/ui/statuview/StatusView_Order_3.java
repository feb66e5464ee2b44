/*
 * Shows the panel for an order in progress: the parked duration as hours and minutes, the fee, and
 * a park/get button that forwards code 1001 to the PSPHandler. start runs a background loop that
 * posts the current duration to TimeHandler every 10 seconds. TimeHandler formats that duration on
 * its own thread, and the loop then adds 10 seconds locally. After 5 minutes of ticks the loop
 * calls synchronizeTimePrice, and the server result goes through setTimePrice to replace both the
 * shown fee and the lastTime the loop counts from. The loop ends on stopThread or when no login
 * token is stored.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.PriceEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.TimePriceRet;
import com.jy.carkeyuser.connection.http.apirequest.GetTimePrice;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.fragment.PSPHandler;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.ref.WeakReference;

public class StatusView_Order_3 extends BaseView {
    @ViewInject(R.id.parkorgetButton_rl)
    RelativeLayout parkorgetButton_rl;
    @ViewInject(R.id.parkorget_name)
    TextView parkorget_name;
    @ViewInject(R.id.popularAddressTV02)
    private TextView fee_txt;
    @ViewInject(R.id.popularAddressTV03)
    private TextView overtime_fee;
    @ViewInject(R.id.parking_fee_detail)
    private LinearLayout parking_fee_detail;
    @ViewInject(R.id.available_time)
    TextView available_time;
    @ViewInject(R.id.parking_hour)
    TextView parking_hour;
    @ViewInject(R.id.parking_minute)
    TextView parking_minute;
    Context context;
    private String time;
    private String priceValue;
    private String serviceTimeValue;
    /**
     * Parked duration in milliseconds. setTimePrice and the ticking thread both write it, and the
     * thread reads it back on each tick, so a value from the server becomes the new base for
     * further counting.
     */
    long lastTime;
    /**
     * Created in the constructor, so messages go to the looper of the thread that builds the view.
     */
    TimeHandler handler ;
    /**
     * 进入泊车还是取车
     */
    private boolean isPark = true;
    /**
     * Milliseconds of local ticking between server syncs: 5*60*1000 = 300000, which is 30 ticks of
     * 10 seconds.
     */
    int timeInterval=5*60*1000;
    /**
     * Set by the first start call and cleared nowhere in this class, so later start calls create
     * no second thread, even after stopThread.
     */
    boolean isStart=false;
    private PSPHandler pspHandler;
    public StatusView_Order_3(Context context,PSPHandler pspHandler) {
        super(context);
        this.context=context;
        this.pspHandler=pspHandler;
        handler=new TimeHandler(this);

    }
    
    @Override
    public int getViewResource() {
        return R.layout.status_view_order_3;
    }

    @Override
    public void init() {

    }

    @OnClick(R.id.parkorgetButton_rl)
    public void onclick(View view) {
        // Hands the park/get tap to the PSPHandler as message code 1001 instead of acting on it
        // here.
        pspHandler.sendEmptyMessage(1001);
    }

    
    @Override
    public void onClick(View v) {
        
    }


    public void setAvailabelTime(String time) {
        available_time.setText(time);
    }

    public void setCanParkOrGet(boolean isShow) {
       
    
    }

    /**
     * 设置初始的数据
     * 
     * @param hour
     * @param minute
     * @param fee
     *            金额
     */
    public void setInfo(String hour, String minute, final String fee,
            final PriceCliclCallBack onclickCallBack) {
        fee_txt.setText(fee);
        parking_hour.setText(hour);
        parking_minute.setText(minute);
        // The callback is captured when setInfo runs and is called on click without a null check,
        // so callers must pass one.
        parking_fee_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onclickCallBack.callBack();

            }
        });

    }


    /**
     * 设置车辆进入或者取出状态
     */

    public void setIsPark(boolean isPark) {
            parkorget_name.setText(R.string.parkorgetNow);
    }
    /**

     * 设置显示停车费用和时分
     * 
     * @param lastTime
     *            毫秒
     * @param fee
     */
    public void setTimePrice(long lastTime,String fee)
    {
        try {

            this.lastTime = lastTime;
            fee_txt.setText(fee);
            // getHourAndMinute gives the hour text at index 0 and the minute text at index 1. The
            // surrounding try keeps a failed conversion from propagating, and the fee set above
            // stays shown.
            String[] str = XLUtils.getHourAndMinute(lastTime);
            parking_hour.setText(str[0]);
            parking_minute.setText(str[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }
    
    /**
     * 每10秒刷新一次停车时长
     */
    public void start(final long parkTime) {
       if(!isStart)
       {
        isStart=true;
        isStartInterval=true;
        new Thread(new Runnable() {
            
            @Override
            public void run() {

                // Seeds the counter from the caller's duration; the first message below shows this
                // value before any 10-second step is added.
                lastTime=parkTime;
               
                while (isStartInterval) {
                    try {
                        Message msg=new Message();
                        msg.obj=lastTime;
                        handler.sendMessage(msg);
                        // Waits on the Runnable's own monitor, which nothing notifies, so this
                        // acts as a plain 10-second pause; changes to isStartInterval take effect
                        // at the next loop check.
                        synchronized (this) {
                            wait(10 * 1000);
                        }

                        // Example: parkTime 60000 is shown first, then 70000, 80000 and so on,
                        // while interval grows by the same 10000 on each pass.
                        lastTime=lastTime+10*1000;
                        interval+=10*1000;
                        LogUtils.e("interval=="+interval);
                        // The sync is started from this background thread; interval goes back to 0
                        // only inside the response callbacks.
                        if(interval>=timeInterval)  synchronizeTimePrice(context);
                  

                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop carries on with the same
                        // state.
                        e.printStackTrace();
                    }

                   
                }
            }
        }).start();
       }
    }
    /**
     * Volatile because the ticking thread reads it while stopThread and the sync path write it
     * from other threads.
     */
    volatile boolean isStartInterval;
    public void stopThread()
    {
        isStartInterval=false;
    }
    /**
     * 同步费用时间
     */
    int interval;
    public void synchronizeTimePrice(final Context context)
    {
        // With no stored login token there is nothing to sync, so the loop is told to end and no
        // request is sent.
        String token = SPFUtils.init(context).getString("token");
        // 未登录，停止计时
        if (StringUtils.isNullOrEmpty(token)) {
         
            isStartInterval=false;
            return;
        }
        GetTimePrice getTimePrice =new GetTimePrice();
        getTimePrice.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(context));
        HttpTools.getInstance().send(
                HttpMethod.POST,
                AppEnvironment.getInstance().getApiUrl(),
                getTimePrice.buildRequestParams(),
                
                new RequestCallBack<String>() {
                    
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request still restarts the 5-minute count, so the next attempt
                        // comes 30 ticks later.
                        interval=0;

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                       
                        TimePriceRet timePriceRet=JsonUtil.fromJson(responseInfo.result, TimePriceRet.class);
                        // Only a response that ApiChecker accepts updates the duration and fee.
                        // The price is formatted by getPrettyNumber and joined to an empty string
                        // to turn it into text.
                        if (ApiChecker.checkIsOk(timePriceRet) ) {
                            PriceEntity priceEntity=timePriceRet.getData();
                            long lastTime=priceEntity.getDuration();
                            String fee = "" + XLUtils.getPrettyNumber(priceEntity.getPrice());
                           setTimePrice(lastTime, fee);
                           interval=0;
                        }
                        else
                        {
                            interval=0;
                            
                       
                        }
                        
                    }
                });
        
        
     
    }

    public interface PriceCliclCallBack {
        public void callBack();
    }

    /**
     * 在主线程刷新停车时长
     */
    public static class TimeHandler extends Handler {
        /**
         * A weak reference, so queued tick messages do not keep the view alive once it is dropped.
         */
        WeakReference<StatusView_Order_3> sview3;

        TimeHandler(StatusView_Order_3 sview3) {
            this.sview3 = new WeakReference<StatusView_Order_3>(sview3);
        }

        @Override
        public void handleMessage(Message msg) {
            StatusView_Order_3 v3 = sview3.get();
            super.handleMessage(msg);
            try {
                // msg.obj holds the boxed long that the ticking thread posted, and the cast
                // unboxes it before formatting.
                String[] str = XLUtils.getHourAndMinute((long) msg.obj);
                v3.parking_hour.setText(str[0]);
                v3.parking_minute.setText(str[1]);
            } catch (Exception e) {
              
                e.printStackTrace();
            }

        }
    }

}
