/*
 * Draws a week-aligned booking calendar: a header row of weekday names above TOTAL_ROW rows of
 * seven PerCell day cells, starting on the Sunday of the week that holds now_Time. initData must
 * run before drawing. It takes the view width, the current time and a per-day sale_status array
 * counted from now_Time; it sizes the grid, stores the last sellable day in enableTime, builds the
 * cells and preselects choose_Time. onDraw paints header, grid lines and cells. onTouchEvent moves
 * choose_Time to a tapped sellable cell and reports it through XLAbleTimeCallBack.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XLCalanderView extends View {


    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /** 总共七列 */
    private final int TOTAL_COL = 7;
    /**
     * initData sets this to between 1 and 6 day rows. It keeps its previous value if the day count
     * exceeds 42.
     */
    private int TOTAL_ROW = 5;
    private int viewWidth;
    private int viewHeight;
    private int perWidth;
    int perHeight;
    /**
     * These statics are shared by every instance and are rewritten by each call to initData.
     */
    private static int day_Of_Week = 0;
    private static int now_Year = 0;
    private static int now_Month = 0;
    private static int now_Day = 0;
    private static int next_Month_Days = 0;
    private static int need_Back_Day = 0;
    private static long start_Time = 0;
    private static long end_Time = 0;
    /**
     * Timestamp of the last day covered by sale_status. PerCell reads it through the class name,
     * so it belongs to all instances at once.
     */
    static long enableTime = 0;
    /**
     * Every cell time is now_Time plus whole days of 86,400,000 ms, so each cell keeps now_Time's
     * time of day, and equality tests against it stay exact.
     */
    long  now_Time = 0;
    /**
     * 0 means no choice. initData preselects only while this is 0, so calling clearChooseTime
     * before initData lets it pick a default again.
     */
    long choose_Time = 0;
    boolean isChooseRefresh = false;

    /**
     * Index 0 is the day of now_Time. A value of 1 marks the day sold out, 2 marks it bought, and
     * any other value is sellable.
     */
    int[] sale_status;
    List<PerCell> listP = new ArrayList<>();
    XLAbleTimeCallBack xlCallBack;

    public XLCalanderView(Context context, XLAbleTimeCallBack callBack) {
        super(context);
        xlCallBack = callBack;
    }


    /**
     * Takes a 1-based month and converts it to Calendar's 0-based field. For example, month 2 in a
     * leap year gives 29.
     */
    public static int getDaysOfMonth(int year,int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DATE);
    }

    private void initView(){

    }

    public void clearChooseTime(){
        choose_Time = 0;
    }
    public void drawLine(Canvas canvas){
        Paint paint = new Paint();
        paint.setColor(Color.argb(144,204,204,204)); //设置颜色
        paint.setStrokeWidth((float) 1.0);
        // Horizontal lines sit at perHeight times 1 through TOTAL_ROW, under the header and under
        // each day row except the last.
        for (int j = 0; j < TOTAL_ROW ; j++) {
            canvas.drawLine(0, perHeight*(j+1), viewWidth , perHeight*(j+1), paint);
        }


        for (int j = 0; j < TOTAL_COL; j++) {
            canvas.drawLine( perWidth*j, 0, perWidth*j , perHeight*TOTAL_COL, paint);
        }
    }


    public void drawWeek(Canvas canvas){
        for (int col = 0; col < 7; col++) {

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(30);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            Rect rect = new Rect(col * perWidth, 0, (col+1) * perWidth, perHeight );
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(WEEK[col], rect.centerX(), baseline, paint);
        }



    }

    public long getChooseTime(){
        return choose_Time;
    }

    /**
     * Columns come from integer division, so a width of 1080 gives 154-pixel columns with 2 pixels
     * unused. Row height is fixed at 100.
     */
    public void initData(int vw ,int vh, long now_Time,int[] sale_status){
        this.sale_status = sale_status;
        // Cleared so that, when the grid is rebuilt, the first cell of each month is labelled
        // again.
        listMonth.clear();
        this.now_Time = now_Time;

        this.viewWidth = vw;

        perWidth = vw / 7;
        perHeight = 100;


         Calendar mCalendar = Calendar.getInstance();
        Date date = new Date(now_Time);
        mCalendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = sdf.format(date);
        // Gives 0 for Sunday through 6 for Saturday, which is exactly the number of days to step
        // back to the week's Sunday.
        day_Of_Week = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        now_Year = mCalendar.get(Calendar.YEAR);
        now_Month = mCalendar.get(Calendar.MONTH);
        now_Month = now_Month + 1;
         now_Day = mCalendar.get(Calendar.DAY_OF_MONTH);
         int now_Month_Days = getDaysOfMonth(now_Year,now_Month);
        if (now_Month == 12){
            next_Month_Days =  getDaysOfMonth(now_Year +1,1);
        }else{
            next_Month_Days =  getDaysOfMonth(now_Year,now_Month+1);
        }


         need_Back_Day = day_Of_Week;

         // The 1l keeps the product in long arithmetic. On a Wednesday, need_Back_Day is 3, so the
         // grid starts three days before now_Time.
         start_Time = this.now_Time - (need_Back_Day * 1l * 1000 * 60 * 60 * 24);
         // Lead-in days plus sale days. For example, a Wednesday with 30 statuses gives 33 days,
         // which falls in the 5-row band.
         int total_days = sale_status.length  +need_Back_Day;
         if (total_days >= 0 && total_days <= 7){
             TOTAL_ROW = 1;
         }else if(total_days >7 && total_days <= 14){
             TOTAL_ROW = 2;
         }else if(total_days >14 && total_days <= 21){
             TOTAL_ROW = 3;
         }else if(total_days >21 && total_days <= 28){
             TOTAL_ROW = 4;
         }else if(total_days >28 && total_days <= 35){
             TOTAL_ROW = 5;
         }else if(total_days >35 && total_days <= 42){
             TOTAL_ROW = 6;
         }
         end_Time = start_Time + (TOTAL_ROW*7 * 1l * 1000 * 60 * 60 * 24);
        // Equals now_Time plus (sale_status.length - 1) days, the day of the last status entry.
        enableTime = (start_Time + (total_days-1) * 1l * 1000 * 60 * 60 * 24);
        listP.clear();
        // Fills every slot of the grid. Slot i goes to row i/7 and column i%7.
        for (long i = 0 ;i <TOTAL_ROW*7; i++){
            // i is a long, so this day offset is computed without int overflow.
            long date_time_must_show = start_Time + (i*1000*60*60*24);
            Date date_must_show = new Date(date_time_must_show);
            String time_must_show = sdf.format(date_must_show);
            Calendar mCalendar_must_show = Calendar.getInstance();
            mCalendar_must_show.setTime(date_must_show);
            // year_show receives the month, made 1-based. listMonth records months already
            // labelled, so only the first cell met for each month is flagged.
            int year_show = mCalendar_must_show.get(Calendar.MONTH);
            boolean is_need_show_month = false;
            year_show = year_show + 1;
            if (listMonth.contains(year_show)){
                is_need_show_month = false;
            }else{
                is_need_show_month = true;
                listMonth.add(year_show);
            }
            // Only days inside the sale range index sale_status. pos counts whole days from
            // now_Time, so now_Time plus two days reads index 2.
            if((date_time_must_show >= this.now_Time && date_time_must_show<=enableTime) ){
                int pos = (int)((date_time_must_show-this.now_Time)/(1000*60*60*24));
                boolean issale = false;
                boolean isNooupe = false;
                if(sale_status[pos] == 1){
                    issale = true;
                }
                if (sale_status[pos] == 2){
                    isNooupe = true;
                }
                // The earliest day in range that is not sold out becomes the default choice, but
                // only if nothing is chosen yet.
                if (!issale && choose_Time == 0){
                    choose_Time = date_time_must_show;
                }
                PerCell perCell = new PerCell(this,date_time_must_show,(int)i/7,(int) (i%7),perWidth,is_need_show_month,issale,isNooupe);
                listP.add(perCell);
            }else{
                // Cells outside the sale range carry no sale flags. PerCell greys them by
                // comparing their time with now_Time and enableTime.
                PerCell perCell = new PerCell(this,date_time_must_show,(int)i/7,(int) (i%7),perWidth,is_need_show_month,false,false);
                listP.add(perCell);
            }
        }


        // Height reserves one extra row of perHeight for the weekday header.
        this.setLayoutParams(new LinearLayout.LayoutParams(vw, (TOTAL_ROW+1)*perHeight));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // Order matters: cells are painted last, so their highlight and grey overlays cover the
        // grid lines.
        drawWeek(canvas);
        drawLine(canvas);

        for (PerCell perCell : listP) {
            perCell.drawSelf(canvas);
        }

        super.onDraw(canvas);

    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            for (PerCell perCell : listP) {
                if (perCell != null){
                    Rect r = perCell.getRect();
                    if (r != null){
                        // The comparisons are strict, so a tap exactly on a cell border matches no
                        // cell.
                        if (event.getX() > r.left && event.getX() <r.right && event.getY() >r.top && event.getY() <r.bottom){
                        // isChooseAble is cleared only while the cell is drawn, so the range check
                        // applies to cells already painted at least once.
                        if (perCell.isChooseAble  &&  !perCell.isSaleOut && !perCell.isBuyBefroe ){
                            choose_Time = perCell.time;
                            xlCallBack.getAbleTime(choose_Time);
                            invalidate();
                            break;
                        }

                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }


    List<Integer> listMonth = new ArrayList<>();


    /**
     * Receives the chosen day's timestamp, both on a tap and on each redraw of the chosen cell.
     */
    public interface XLAbleTimeCallBack {
        void getAbleTime(long time);
    }

}
