/*
 * Counts elapsed seconds on a background thread for a circular park view, writing that view's
 * shared nowTime and isRun fields and asking the second view to redraw after each change. The
 * count starts at 1 and ticks once per second until isRun is cleared or the count reaches 9999.
 * Whenever the new count is listed in eventCoditions, it calls timeOut.
 */
package com.jy.carkeyuser.ui.view;

import android.util.Log;

class CalTime implements Runnable {
    XLCircleParkView xpView;
    final XLCircleParkView circleView;

    public CalTime(XLCircleParkView view,XLCircleParkView xpView) {
        circleView = view;
        this.xpView = xpView;
    }

    @Override
    public void run() {
        circleView.nowTime = 1;
        circleView.isRun = true;

        // The 9999 cap matches the value that the view's drawing code treats like 0, which shows
        // the idle label instead of a time.
        while (circleView.isRun && circleView.nowTime < 9999) {

            Log.e("xxxxx","sss  "+circleView.nowTime);

            xpView.postInvalidate();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // This check comes after the sleep, so a stop during the wait resets the count to 0
            // and returns before incrementing or firing timeOut.
            if (!circleView.isRun){
                circleView.nowTime = 0;
                xpView.postInvalidate();
                return;
            }

            circleView.nowTime++;
            xpView.postInvalidate();

            if (circleView.eventCoditions.contains(circleView.nowTime)){
               circleView.xlCallBack.timeOut();
            }
        }
        Log.e("xxxxx","sss2  "+circleView.nowTime);
        circleView.isRun = false;
        xpView.postInvalidate();
    }
}
