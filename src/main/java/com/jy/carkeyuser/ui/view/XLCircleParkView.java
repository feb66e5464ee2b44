/*
 * Renders a round action button whose look and tap handling depend on status_code, with an
 * optional running seconds counter. onDraw uses draw_status_1 for code 1 and draw_status_0 for
 * codes 0, 2, 3 and 4, and draws nothing for other codes. init sets the diameter and the second
 * counts at which the timer calls timeOut. reLoad starts a CalTime thread that advances nowTime
 * and isRun, which drawing reads to show a progress wedge and the elapsed time; exitTime stops it.
 * While enable is true, taps inside the circle's bounding square call XLStatusCallBack.status.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.XLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XLCircleParkView extends View {

    /**
     * Set only by the constructor. Both onDraw and onTouchEvent branch on it.
     */
    private int status_code = -1;
    private float circle_width;
    /**
     * Seconds elapsed. It is written by the CalTime thread and read while drawing on the UI
     * thread. Values 0 and 9999 both show the idle label.
     */
    public int nowTime;
    /**
     * Second counts at which CalTime calls timeOut. It is filled by init.
     */
    List<Integer> eventCoditions = new ArrayList<>();
    /**
     * Starts false; the constructor's branch for codes 2 and 4 leaves it false. It changes only
     * through setEnableClick, setEnable and exitTime.
     */
    private boolean enable = false;
    /**
     * True while a CalTime loop runs. CalTime sets it as it starts, and stopThread clears it.
     */
    boolean isRun = false;
    XLStatusCallBack xlCallBack;
    private Context context;

    public XLCircleParkView(Context context,int status_code,XLStatusCallBack callBack) {
        super(context);
        this.context = context;
        xlCallBack = callBack;
        this.status_code  =status_code;
        if (this.status_code == 4 || this.status_code == 2){
            enable = false;
        }
    }

    private void startThread(){
        // Passes this view twice: CalTime uses the first for counter state and the second for
        // redraw requests.
        new Thread(new CalTime(this,this)).start();
    }

    private void stopThread(){
        // Only clears the flag. The thread sees it after its current one-second sleep, then zeros
        // nowTime and redraws.
        isRun = false;
    }

    public void draw_status_0(Canvas canvas){
        if (enable){
                // 绘制图案
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            Paint paint_bg = new Paint();
            paint_bg.setAntiAlias(true);
            paint_bg.setColor(context.getResources().getColor(R.color.primary));

            Paint paint_cycle = new Paint();
            paint_cycle.setAntiAlias(true);
            // The inner disc uses the primary colour when idle and turns grey while counting.
            if (nowTime == 0 ){
                paint_cycle.setColor(context.getResources().getColor(R.color.primary));
            }else{
                paint_cycle.setColor(Color.GRAY);
            }

            //大圆
            canvas.drawCircle(circle_width / 2, circle_width / 2, circle_width/ 2, paint);

            //中号圆圈
            canvas.drawCircle(circle_width / 2, circle_width / 2, (circle_width/2 - 20), paint_cycle);


            Paint paint_bot = new Paint();
            paint_bot.setAntiAlias(true);
            paint_bot.setColor(Color.WHITE);
            paint_bot.setTextSize(48);
            paint_bot.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetricsInt fontMetrics = paint_bot.getFontMetricsInt();
            Rect rect = new Rect(0, 0, (int)circle_width,  (int)circle_width);
            int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            if (nowTime == 0 || nowTime == 9999){


                // When enabled and idle, only codes 0 and 3 get a label. Codes 2 and 4 show a
                // plain disc.
                if (status_code == 0){
                    canvas.drawText("停车",rect.centerX(),baseline,paint_bot);
                }if (status_code == 3){
                    canvas.drawText("取车",rect.centerX(),baseline,paint_bot);
                }

            }else{




                // 绘制圆弧
                RectF rectF  = new RectF(4,4,circle_width-4,circle_width-4);
                RectF next_rectF  = new RectF(6,6,circle_width-6,circle_width-6);


                Paint paint_next_circle = new Paint();
                paint_next_circle.setAntiAlias(true);
                paint_next_circle.setColor(Color.rgb(204,204,204));

                // A full light-grey disc sits behind the progress wedge, inset 2 pixels more than
                // the wedge.
                canvas.drawArc(next_rectF, -90, 360, true, paint_next_circle);

                // The sweep is (nowTime / 60 mod 60) × 360 mod 360, so the wedge fills once per
                // minute. For example, 15 s gives 90° and 90 s gives 180°.
                canvas.drawArc(rectF, -90, (float) (((nowTime*1.0 / 60)%60)*360%360), true, paint_bg);






                // This white circle covers the wedge's centre, leaving it as a ring about 12
                // pixels wide. The inner disc is then drawn on top, leaving a 4-pixel white gap.
                canvas.drawCircle(circle_width / 2, circle_width / 2, (circle_width/2 - 16), paint);
                //中号圆圈
                canvas.drawCircle(circle_width / 2, circle_width / 2, (circle_width/2 - 20), paint_cycle);


                // nowTime is in seconds and is multiplied into milliseconds before formatting.
                canvas.drawText(XLUtils.formatWaitTime(nowTime*1000),rect.centerX(),baseline,paint_bot);
            }

        }else{
                // 绘制图案
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            Paint paint_gray = new Paint();
            paint_gray.setAntiAlias(true);
            paint_gray.setColor(Color.GRAY);

            canvas.drawCircle(circle_width / 2, circle_width / 2, circle_width/2, paint);
            canvas.drawCircle(circle_width / 2, circle_width / 2, (circle_width/2 - 20), paint_gray);

            Paint paint_txt = new Paint();
            paint_txt.setAntiAlias(true);
            paint_txt.setColor(Color.WHITE);
            paint_txt.setTextSize(44);
            paint_txt.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = paint_txt.getFontMetricsInt();
            Rect rect = new Rect(0, 0, (int)circle_width,  (int)circle_width);
            int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            // When disabled, each of codes 0, 2, 3 and 4 shows its own label on a grey disc.
            if (status_code == 0){
                canvas.drawText("停车",rect.centerX(),baseline,paint_txt);
            }
            if (status_code == 2){
                canvas.drawText("停车中",rect.centerX(),baseline,paint_txt);
            }
            if (status_code == 3){
                canvas.drawText("取车",rect.centerX(),baseline,paint_txt);
            }
            if (status_code == 4){
                canvas.drawText("取车中",rect.centerX(),baseline,paint_txt);
            }
        }

    }

    /**
     * Always draws the same button with its label; enable only switches the fill between primary
     * and grey.
     */
    public void draw_status_1(Canvas canvas){


                // 绘制图案
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            Paint paint_bg = new Paint();
            paint_bg.setAntiAlias(true);
            if(enable){
                paint_bg.setColor(context.getResources().getColor(R.color.primary));
            }else{
                paint_bg.setColor(Color.GRAY);
            }

            Paint paint_bot = new Paint();
            paint_bot.setAntiAlias(true);
            paint_bot.setColor(Color.WHITE);
            paint_bot.setTextSize(44);
            paint_bot.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = paint_bot.getFontMetricsInt();
            Rect rect = new Rect(0, 0, (int)circle_width,  (int)circle_width);
            int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawCircle(circle_width / 2, circle_width / 2, circle_width / 2, paint);
            canvas.drawCircle(circle_width / 2, circle_width / 2, (circle_width/2 - 20), paint_bg);

            canvas.drawText("确认",rect.centerX(),baseline,paint_bot);
    }





    @Override
    protected void onDraw(Canvas canvas)
    {

        // The checks are independent, but status_code has no setter, so at most one branch runs.
        if (this.status_code == 0){
            draw_status_0(canvas);
        }

        if (this.status_code == 1){
            draw_status_1(canvas);
        }

        if (this.status_code == 2){
            draw_status_0(canvas);
        }

        if (this.status_code == 3){
            draw_status_0(canvas);
        }

        if (this.status_code == 4){
            draw_status_0(canvas);
        }

        if (this.status_code == 5){

        }
        if (this.status_code == 6){
        }
    }

    /**
     * width is the diameter in pixels, and the layout is made square to match. cs replaces the
     * timeOut trigger counts; for example, init(300, 60, 120) fires at 60 and 120 seconds.
     */
    public void init(int width, Integer ... cs){
        eventCoditions.clear();
        Collections.addAll(eventCoditions,cs);
        this.circle_width = width;
        invalidate();
        this.setLayoutParams(new LinearLayout.LayoutParams((int)this.circle_width, (int)this.circle_width));
    }

    public void init_A(){

    }

    public void init_B(){

    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {

            Log.e("xxxx", "isrun==" + isRun +"  event.getX() "+event.getX()+" event.getY() "+ event.getY() + " circle_width="+circle_width);
        if (event.getAction() == MotionEvent.ACTION_DOWN && enable ){
            Log.e("xxxx","aaaaaaaaaaaaaaaaaaa");
            // The hit area is the bounding square inset by 10 pixels, so taps in its corners
            // outside the circle also count.
            if (event.getX() > 10 && event.getX() < circle_width - 10 && event.getY() >10 && event.getY() <circle_width-10){
                // Codes 0 and 3 ignore taps while the counter runs. Codes 1, 2, 4, 5 and 6 call
                // status on every accepted tap. The boolean that status returns is not used.
                if (this.status_code == 0){
                    if(!isRun){
                        xlCallBack.status();
                    }
                }

                if (this.status_code == 1){
                    xlCallBack.status();
                }
                if (this.status_code == 2){
                    xlCallBack.status();
                }

                if (this.status_code == 3){
                    if(!isRun){
                        xlCallBack.status();
                    }
                }

                if (this.status_code == 4){
                    xlCallBack.status();
                }
                if(this.status_code == 5){
                    xlCallBack.status();
                }if(this.status_code == 6){
                    xlCallBack.status();
                }

            }

        }

        return super.onTouchEvent(event);
    }

    /**
     * Does nothing while a loop runs. CalTime.run sets nowTime to 1 as it starts, so the value
     * stored here shows only until the thread begins.
     */
    public void reLoad(int nowTime){
        if (!isRun){
            this.nowTime = nowTime;
            startThread();
        }

    }

    public void reLoad(){
        if (!isRun){
            startThread();
        }

    }

    /**
     * Unlike setEnable, this also requests a redraw so the colour change appears at once.
     */
    public void setEnableClick(boolean ab){
        this.enable = ab;
        invalidate();
    }

    public void setEnable(boolean ab){
        this.enable = ab;
    }

    /**
     * Stops the counter, shows the idle state and re-enables taps. When the worker wakes, it also
     * zeros nowTime and redraws.
     */
    public void exitTime(){
        stopThread();
        this.nowTime = 0;
        this.enable= true;
        invalidate();
    }

    public int getNowTime() {
        return nowTime;
    }

    public boolean getEnable(){
        return enable;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }


    /**
     * status is called on the UI thread from touch handling. timeOut is called on the CalTime
     * worker thread.
     */
    public interface XLStatusCallBack {
        boolean status();

        void timeOut();
    }

}
