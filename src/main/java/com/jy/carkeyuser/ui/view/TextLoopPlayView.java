/*
 * Shows a fixed prefix followed by a loop text that is revealed one more character every 600 ms,
 * starting over once the whole text has been shown. initView reads both strings from layout
 * attributes, sizes the view to fit the full text, and creates a Handler and a Runnable that post
 * the first tick. Each tick rebuilds the text from mLoopChar and mCurLoopTextIndex, then reposts
 * itself while the view is shown. startTextLoopPlay reposts the tick, setLoopViewGone hides the
 * view and cancels pending ticks, and setTextView swaps the strings used by later ticks.
 */
package com.jy.carkeyuser.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 * 类  名：TextLoopPlayView
 * 描  述：文字滚动播放
 */

public class TextLoopPlayView extends TextView {

    /**
     * Loop text; mLoopChar must be rebuilt from it whenever it changes, because ticks read only
     * the char array.
     */
    public String mLoopText = "";
    public String mPreText;
    Handler mForLoopTextHandler;
    Runnable mRunnable;
    Paint paint;
    char[] mLoopChar;
    private int CANCLELOOP = 1;
    /**
     * Number of loop characters the next tick shows, from 0 up to mLoopChar.length. For "ABC" the
     * ticks show "", "A", "AB", "ABC"; the index then reaches 4, which is above 3, so it returns
     * to 0.
     */
    int mCurLoopTextIndex = 0;

    public TextLoopPlayView(Context context) {
        super(context);
        initView(context, null);
    }

    public TextLoopPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public TextLoopPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextLoopPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {

        paint = getPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewLoop);
        if (typedArray == null) return;
        try {
            // Indices 0 and 1 are positions in R.styleable.TextViewLoop; an attribute that is not
            // set comes back null and is replaced by an empty string.
            mLoopText = typedArray.getString(0);
            if (mLoopText == null) mLoopText = "";
            mPreText = typedArray.getString(1);
            if (mPreText == null) mPreText = "";
            // Spaces are stripped from the prefix here; setTextView strips them from the loop text
            // instead.
            mPreText = mPreText.replace(" ", "");
            mLoopChar = mLoopText.toCharArray();

            if (!TextUtils.isEmpty(mLoopText)) {
                String tmpLoopText = mLoopText.substring(0, 1);
                setText(mPreText + tmpLoopText);
            }
        } finally {
            typedArray.recycle();
        }
        // Width is fixed to prefix plus full loop text so the view does not resize as characters
        // appear; setTextView does not recompute it.
        int width = (int) (paint.measureText(mPreText) + paint.measureText(mLoopText));
        setWidth(width);

        // Message 2 removes queued ticks, and message 1 only logs.
        mForLoopTextHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Log.d("orange", "tes1");
                        break;
                    case 2:
                        mForLoopTextHandler.removeCallbacks(mRunnable);
                        Log.d("orange", "tes");

                        break;
                }
            }
        };
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // A hidden view returns without reposting, so the loop stays stopped until
                // startTextLoopPlay posts it again.
                if (!TextLoopPlayView.this.isShown()) {
                    return;
                }
                //逐字循环显示
                if (mCurLoopTextIndex > mLoopChar.length) {
                    mCurLoopTextIndex = 0;
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < mCurLoopTextIndex; i++) {
                    stringBuffer.append(mLoopChar[i]);
                }
                setText(mPreText + stringBuffer);
                mCurLoopTextIndex++;
                mForLoopTextHandler.postDelayed(this, 600);
            }
        };
        // The loop starts at construction, without a call to startTextLoopPlay.
        mForLoopTextHandler.postDelayed(mRunnable, 600);
    }

    public void setLoopViewGone() {
        this.setVisibility(View.GONE);
        // Ticks still queued before message 2 is handled find the view hidden and stop on their
        // own.
        mForLoopTextHandler.sendEmptyMessage(2);
        mForLoopTextHandler.removeMessages(1);
        CANCLELOOP = 2;
    }

    /**
     * Does not reset mCurLoopTextIndex; if the new text is shorter, the next tick's bounds check
     * restarts the count. loopText must be non-null because replace is called on it.
     */
    public void setTextView(String preText, String loopText) {

        mPreText = preText;
        mLoopText = loopText.replace(" ", "");
        mLoopChar = mLoopText.toCharArray();
    }

    /**
     * Each call posts one run after 1000 ms. Runs that are already pending are removed first.
     */
    public void startTextLoopPlay() {
        // The count is not reset, so after the first-character preview the next tick continues
        // from the stored index.
        CANCLELOOP = 1;
        this.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mLoopText)) {
            String tmpLoopText = mLoopText.substring(0, 1);
            setText(mPreText + tmpLoopText);
        }
        mForLoopTextHandler.removeCallbacks(mRunnable);
        mForLoopTextHandler.postDelayed(mRunnable, 1000);

    }


}
