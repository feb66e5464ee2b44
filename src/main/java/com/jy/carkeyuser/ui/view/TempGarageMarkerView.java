/*
 * Builds a map marker for a temporary garage from an inflated layout whose child views are cached
 * in fields when the view is constructed. setGaragePrice fills the per-period price and the
 * top-line price and shows or hides the top-line group. setTempGarageClick switches the
 * background, the unit text and colour, and the indicator between the selected and unselected
 * looks. It also shows or hides the top-line group again, so the last of the two calls decides
 * what is visible. Every constructor calls initView, so the fields are set before either setter
 * can run.
 */
package com.jy.carkeyuser.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

//用来显示临时车库价格的 Marker
public class TempGarageMarkerView extends LinearLayout {
    private TextView tv_price_per_fifty;//每15分钟
    private TextView tv_top_line_price; //顶部的价格
    private TextView tv_fifty_per_text; //“元/15分钟”或“元”的 文案
    private View view_line; //线
    private TextView tv_top_line_text;//顶部的文案
    private ImageView iv_rec_blue;
    private LinearLayout ll_temo_garage_container;

    public TempGarageMarkerView(Context context) {
        super(context);
        initView(context);
    }

    public TempGarageMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TempGarageMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TempGarageMarkerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Each call adds another copy of the layout as children, and findViewById keeps returning the
     * first copy's views.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_temp_garage_marker, this);
        tv_price_per_fifty =  (TextView)findViewById(R.id.tv_price_per_fifty);
        tv_top_line_price =  (TextView)findViewById(R.id.tv_top_line_price);
        tv_fifty_per_text =  (TextView)findViewById(R.id.tv_fifty_per_text);
        view_line =  (View)findViewById(R.id.view_line);
        tv_top_line_text = (TextView)findViewById(R.id.tv_top_line_text);
        iv_rec_blue = (ImageView) findViewById(R.id.iv_rec_blue);
        ll_temo_garage_container =  (LinearLayout)findViewById(R.id.ll_temo_garage_container);
    }

    /**
     * The top price, its label and the line are shown or hidden together, but the price text is
     * set even when hidden.
     */
    public void setGaragePrice(String topLinePrice,String pricePerFifty,boolean showTopLine){
        tv_price_per_fifty.setText(pricePerFifty);
        tv_top_line_price.setVisibility(showTopLine?VISIBLE:GONE);
        tv_top_line_text.setVisibility(showTopLine?VISIBLE:GONE);
        view_line.setVisibility(showTopLine?VISIBLE:GONE);
        tv_top_line_price.setText(topLinePrice);
    }

    /**
     * When selected, the top price is always made visible, even if setGaragePrice hid it. The
     * label and the line appear only when the price text is non-empty. When unselected, all three
     * are hidden whatever was set before.
     */
    public void setTempGarageClick(boolean isSelect){
        if (isSelect) {
            ll_temo_garage_container.setBackgroundResource(R.drawable.ic_temp_up_bg);
            tv_top_line_price.setVisibility(VISIBLE);
            // TextUtils.isEmpty is true for both null and "", so a price that was never set, or
            // set to blank, keeps the label and the line at their current visibility.
            if (!TextUtils.isEmpty(tv_top_line_price.getText())) {
                tv_top_line_text.setVisibility(VISIBLE);
                view_line.setVisibility(VISIBLE);
            }
            tv_fifty_per_text.setText("元/15分钟");
            tv_fifty_per_text.setTextColor(getResources().getColor(R.color.title_start_text_color));
            iv_rec_blue.setBackgroundResource(R.drawable.tv_text_select_oval);
        } else {
            ll_temo_garage_container.setBackgroundResource(R.drawable.ic_temp_down_bg);
            tv_top_line_price.setVisibility(GONE);
            tv_top_line_text.setVisibility(GONE);
            view_line.setVisibility(GONE);
            tv_fifty_per_text.setText("元");
            tv_fifty_per_text.setTextColor(Color.WHITE);
            iv_rec_blue.setBackgroundResource(R.drawable.tv_text_unselect_oval);
        }

    }
}
