/*
 * A tab button inflated from layout_top_switch_btn, holding a label and an underline. When built
 * from XML its label comes from attribute index 0 of R.styleable.TopSwitchBtn. setActive picks one
 * of two label colors, and setTitle changes the label text.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 * 类  名： TopSwitchBtn
 */

public class TopSwitchBtn extends LinearLayout {

    public TopSwitchBtn(Context context) {
        super(context);
        init(context, null);
    }

    public TopSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopSwitchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_top_switch_btn, this);
        // Buttons created in code pass null attrs, so their label stays empty until setTitle is
        // called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopSwitchBtn);
            String title = typedArray.getString(0);
            typedArray.recycle();
            setTitle(title);
        }
    }

    public void setActive(boolean state) {
        // The underline is hidden in both states, so only the text color shows which tab is
        // active.
        findViewById(R.id.switch_line).setVisibility(View.GONE);
        if (state)
            ((TextView) findViewById(R.id.switch_textView)).setTextColor(getResources().getColor(com.jy.carkeyuser.R.color.bg_transparent_page));
        else
            ((TextView) findViewById(R.id.switch_textView)).setTextColor(getResources().getColor(R.color.text_gray));
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.switch_textView)).setText(title);
    }
}
