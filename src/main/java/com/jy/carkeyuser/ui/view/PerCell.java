/*
 * Models one day cell of the calendar grid. The constructor splits a millisecond timestamp into
 * year, 1-based month, day, weekday and a yyyy-MM-dd string, and stores the cell's grid row,
 * column and width. drawSelf paints the cell using the owning view's now_Time, choose_Time,
 * perHeight and static enableTime. It also records the drawn rectangle for hit-testing and reports
 * the chosen day through the view's callback. The view builds these cells in initData, draws them
 * in onDraw, and reads isChooseAble, isSaleOut, isBuyBefroe, time and getRect in onTouchEvent.
 */
package com.jy.carkeyuser.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class PerCell {

    private int week;
    private int row;
    private int col;
    private int day;
    private int month;
    private int year;
    private String date;
    /**
     * Starts true, and only drawSelf clears it, for days before now_Time or after enableTime, so
     * it is meaningful only after the cell's first draw.
     */
    public boolean isChooseAble;
    boolean isSaleOut;
    boolean isBuyBefroe;
    private int perWidth;
    long time;
    private boolean isNeedShowMonth;
    private Rect cellRect;
    final XLCalanderView calendar;

    /**
     * type is used as the grid row, counted from 0 below the weekday header. isNeedb asks for the
     * month to be shown with the day, and isSale and isNoupe become isSaleOut and isBuyBefroe.
     */
    public PerCell(XLCalanderView xlCalanderView ,long time, int type, int col ,int width , boolean isNeedb , boolean isSale , boolean isNoupe){
        calendar=xlCalanderView;
        isChooseAble = true;
        isSaleOut = false;
        isBuyBefroe = false;
        isNeedShowMonth = isNeedb;
        this.time =time;

        Calendar mCalendar = Calendar.getInstance();
        Date date = new Date(time);
        mCalendar.setTime(date);
        this.year = mCalendar.get(Calendar.YEAR);
        this.month = mCalendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, so a March timestamp yields 2 here and is stored as 3.
        this.month = this.month + 1;
        this.day = mCalendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.date = sdf.format(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        this.week = mCalendar.get(Calendar.DAY_OF_WEEK);
        this.col = col;
        this.row = type;
        this.perWidth = width;
        isSaleOut = isSale;
        isBuyBefroe = isNoupe;

    }

    public void drawSelf(Canvas canvas){

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Paint paint_chose = new Paint();
        paint_chose.setAntiAlias(true);
        paint_chose.setColor(Color.argb(255,255,119,51));

        paint.setColor(Color.BLACK);
                  if (time < calendar.now_Time || time > XLCalanderView.enableTime){
                     paint.setColor(Color.GRAY);
                     isChooseAble = false;
                  }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(30);
        String day = this.day+"";

        // Rows are shifted down by one because the first perHeight strip holds the weekday header.
        // For example, perWidth 100, perHeight 100, row 0 and col 2 give Rect(200, 100, 300, 200).
        Rect rect = new Rect(col * perWidth, calendar.perHeight * (row+1), (col+1) * perWidth, calendar.perHeight * (row+2));

        // getRect returns null until this runs, and the view's touch handler skips cells whose
        // rect is null.
        cellRect  = rect;

        // The chosen day gets the filled highlight and white text. Because getAbleTime is called
        // here, the callback also fires on every redraw, not only on touch.
        if (time == calendar.choose_Time && !isSaleOut && !isBuyBefroe){
            calendar.xlCallBack.getAbleTime(calendar.choose_Time);
            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint_chose);
        }

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres text vertically. For a rect from 100 to 200 with font top -30 and bottom 8,
        // baseline = 100 + (100 - 8 - 30) / 2 + 30 = 161.
        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        if(isNeedShowMonth){
            // The red today label replaces the date only when today is not the chosen day and is
            // neither sold out nor bought.
            if (time == calendar.now_Time && time != calendar.choose_Time && !isSaleOut && !isBuyBefroe){
                paint.setColor(Color.RED);
                canvas.drawText("今天",rect.centerX(),baseline,paint);
            }else{
                // The view sets isNeedShowMonth only on the first cell of each month in grid
                // order, so that cell shows month and day together.
                String monthDay = this.month +"月/"+ day;
                canvas.drawText(monthDay,rect.centerX(),baseline,paint);
            }
        }else{

            if (time == calendar.now_Time && time != calendar.choose_Time && ! isSaleOut && !isBuyBefroe){
                paint.setColor(Color.RED);
                canvas.drawText("今天",rect.centerX(),baseline,paint);
            }else{
                canvas.drawText(day,rect.centerX(),baseline,paint);
            }

        }

        //判断是否为可选时间
        if (isSaleOut){
            // The branches are exclusive and checked in order: sold out, bought, after enableTime,
            // then before today. The first three write a small label near the cell's top-left
            // corner. All four then lay a translucent grey rectangle over the whole cell, dimming
            // the date text drawn earlier.
            paint.setColor(Color.GRAY);
            paint.setTextSize(20);
            canvas.drawText("售罄",col * perWidth + 20, calendar.perHeight * (row+1) + 20,paint);
            paint.setColor(Color.argb(96,204,204,204));
            canvas.drawRect(rect, paint);
        }else if(isBuyBefroe){
            paint.setColor(Color.GRAY);
            paint.setTextSize(20);
            canvas.drawText("已买",col * perWidth + 20, calendar.perHeight * (row+1) + 20,paint);
            paint.setColor(Color.argb(96,204,204,204));
            canvas.drawRect(rect, paint);
        }else if(time  > XLCalanderView.enableTime){
            paint.setColor(Color.GRAY);
            paint.setTextSize(20);
            canvas.drawText("未开售",col * perWidth + 30, calendar.perHeight * (row+1) + 30,paint);
            paint.setColor(Color.argb(96,204,204,204));
            canvas.drawRect(rect, paint);
        }
        else if(time <calendar.now_Time){
            paint.setColor(Color.argb(96,204,204,204));
            canvas.drawRect(rect, paint);
        }

    }


    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public Rect getRect() {
        return cellRect;
    }

    public long getTime() {
        return time;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }
}
