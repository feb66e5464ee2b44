/*
 * Draws one tab of the top bar as an image chosen by its position and whether it is selected; no
 * title text appears, since setTitle has an empty body.
 */
package com.jy.carkeyuser.ui.view.MainTopBarView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;

public class MainTopSwitchBtn extends LinearLayout {

    public MainTopSwitchBtn(Context context) {
        super(context);
        init(context, null);
    }

    public MainTopSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainTopSwitchBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.main_top_switch_btn_layout, this);

        if (attrs != null) {
            // Index 0 is the first attribute of the TopSwitchBtn styleable; its value goes to
            // setTitle, which ignores it, and recycle hands the array back.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopSwitchBtn);
            setTitle(ta.getString(0));
            ta.recycle();
        }
    }

    public void setActive(int position, boolean active) {
        // The background view is hidden on every call, active or not.
        findViewById(R.id.item_bg).setVisibility(View.GONE);

        if (active) {

            // Positions 0, 1 and 2 map to the left, middle and right images, e.g. active position
            // 1 gets top_nav_mid_bg; any other position keeps the current image.
            if (position == 0) {
                ((ImageView) findViewById(R.id.item_up_img)).setImageResource(R.drawable.top_nav_left_bg);
            } else if (position == 1) {
                ((ImageView) findViewById(R.id.item_up_img)).setImageResource(R.drawable.top_nav_mid_bg);
            } else if (position == 2) {
                ((ImageView) findViewById(R.id.item_up_img)).setImageResource(R.drawable.top_nav_right_bg);
            }
        } else {
            if (position == 0) {
                ((ImageView) findViewById(R.id.item_up_img)).setImageResource(R.drawable.top_nav_left_normal);
            } else if (position == 1) {
                ((ImageView) findViewById(R.id.item_up_img)).setImageResource(R.drawable.top_nav_mid_normal);
            } else if (position == 2) {
                ((ImageView) findViewById(R.id.item_up_img)).setImageResource(R.drawable.top_nav_right_normal);
            }
        }
    }

    public void setTitle(String str) {
        // 新设计只有图片，无数据
    }
}
