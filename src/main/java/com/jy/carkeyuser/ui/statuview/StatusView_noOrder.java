/*
 * Shows the status panel when there is no active order: an estimated arrival time, given either as
 * a minute count or as ready-made text, and a park/get button that passes code 1001 to the
 * PSPHandler. Two private helpers look views up by id and skip ids that are absent or of the wrong
 * type.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.fragment.PSPHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class StatusView_noOrder extends BaseView {

    private int arriveTime;
    @ViewInject(R.id.parkorgetButton_rl)
    RelativeLayout parkorgetButton_rl;
    @ViewInject(R.id.parkorget_name)
    TextView parkorget_name;
    @ViewInject(R.id.available_time)
    TextView available_time;
    private PSPHandler pspHandler;

    public StatusView_noOrder(Context context,PSPHandler pspHandler) {
        super(context);
        this.pspHandler=pspHandler;
    }

    private String time;
    private boolean isPark = true;
    private void setTextViewValue(int id,String stringValue) {
        View view = findViewById(id);
        // instanceof is false for null, so a missing view or a view that is not a TextView is
        // skipped without error.
        if(view instanceof TextView) {
            TextView tvTemp=(TextView) view;
            tvTemp.setText(stringValue);
        }
    }
    private void setViewVisibility(int id,int visibility){
        View viewTem=findViewById(id);
        if(viewTem!=null){
            viewTem.setVisibility(visibility);
        }
    }

    @Override
    public int getViewResource() {
        return R.layout.status_view_noorder;
    }

    @Override
    public void init() {
        
     
    }

    /**到达时间
     */
    public void setArriveTime(int time){
        this.arriveTime=time;
        // The formatted title and the free-text line are shown one at a time; this shows the
        // formatted one and hides arriveTime_title01.
        setViewVisibility(R.id.arriveTime_title,View.VISIBLE);
        setViewVisibility(R.id.arriveTime_title01,View.GONE);
        // The minute count fills the manager_arriveTime format string, so 15 is inserted into its
        // placeholder as the text "15".
        setTextViewValue(R.id.manager_arriveTime, getResources().getString(R.string.manager_arriveTime, Integer.toString(time)));
    }

    /**到达时间显示
     * @param detail
     */
    public void setArriveTimeDetail(String detail) {
        // The reverse of setArriveTime: hides the formatted title and writes the detail straight
        // into arriveTime_title01.
        setViewVisibility(R.id.arriveTime_title,View.GONE);
        setViewVisibility(R.id.arriveTime_title01,View.VISIBLE);
        setTextViewValue(R.id.arriveTime_title01, detail);

    }

    /**
     * 是否显示到达时间
     * @param show
     */
    public void setArriveVisibility(int show) {
        // Applies one visibility to both arrival lines and resets the stored minute count to 0.
        setViewVisibility(R.id.arriveTime_title01,show);
        setViewVisibility(R.id.arriveTime_title,show);
        this.arriveTime=0;
    }

    public void setAvailabelTime(String time) {
        available_time.setText(time);
    }

    public void setCanParkOrGet(boolean isShow) {
       
    
    }
    /**
     * 设置车辆进入或者取出状态
     */

    public void setIsPark(boolean isPark) {
            parkorget_name.setText(R.string.parkorgetNow);
    }

    @Override
    public void onClick(View v) {

    }
    @OnClick(R.id.parkorgetButton_rl)
    public void onclick(View view) {
        pspHandler.sendEmptyMessage(1001);
    }

}
