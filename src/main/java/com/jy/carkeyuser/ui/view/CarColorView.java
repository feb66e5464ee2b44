/*
 * A color picker panel that lays out the static five-by-two table of CarColor entries as rows of
 * tappable cells, each with a swatch, a label and a check mark. The constructors only set the
 * background, orientation and padding. Cells appear only after init() or init(String) calls
 * builderViews. A tap moves the single visible check mark, tracked in currImgView, and reports the
 * chosen CarColor to the listener. getCarColor searches the same table by label.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CarColor;
import com.jy.carkeyuser.common.utils.StringUtils;

public class CarColorView extends LinearLayout{
    private Context mContext;
    ImageView currImgView;
    /**
     * 回调
     */
    OnChangeClickListener changeClickListener;
    /**
     * 汽车可选颜色矩阵数据
     */
    private static final CarColor[][] carColors = {
            {
                    new CarColor().setColor(R.drawable.ck_car_color_white).setExplanation("白色"),
                    new CarColor().setColor(R.drawable.ck_car_color_silver_grey).setExplanation("银灰色"),
            }, {
            new CarColor().setColor(R.drawable.ck_car_color_black).setExplanation("黑色"),
            new CarColor().setColor(R.drawable.ck_car_color_red).setExplanation("红色"),
    }, {
            new CarColor().setColor(R.drawable.ck_car_color_gold).setExplanation("金色"),
            new CarColor().setColor(R.drawable.ck_car_color_yellow).setExplanation("黄色"),
    }, {
            new CarColor().setColor(R.drawable.ck_car_color_brown).setExplanation("棕色"),
            new CarColor().setColor(R.drawable.ck_car_color_blue).setExplanation("蓝色"),
    }, {
            new CarColor().setColor(R.drawable.ck_car_color_green).setExplanation("绿色"),
            new CarColor().setColor(R.drawable.ck_car_color_colorful).setExplanation("其他"),
    },
    };

    public CarColorView(Context context) {
        super(context);
        init(context);
    }

    public CarColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 通过颜色描述获取颜色
     *
     * @param explanation
     * @return
     */
    public static CarColor getCarColor(String explanation) {
        for (int i = 0; i < carColors.length; i++) {
            final CarColor[] colors = carColors[i];
            for (int j = 0; j < colors.length; j++) {
                CarColor color = colors[j];
                if (color.getExplanation().equalsIgnoreCase(explanation))
                    return color;
            }
        }
        return null;
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        this.setBackgroundColor(Color.parseColor("#EAEAEA"));
        this.setOrientation(VERTICAL);
        // The padding is in raw pixels (30 on each side), not dp.
        this.setPadding(30, 30, 30, 30);
    }

    /**
     * Clears any earlier cells, then adds one horizontal row per table row. Each cell has weight 1
     * and a height of 100 px and holds the swatch, the label and a hidden check image. The cell
     * whose label equals explanation, ignoring case, starts checked.
     */
    public void builderViews(String explanation) {
        this.removeAllViews();
        for (int i = 0; i < carColors.length; i++) {
            final CarColor[] colors = carColors[i];
            final LinearLayout llLineLayout = new LinearLayout(mContext);
            LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.addView(llLineLayout, lineLayoutParams);
            // The margin is set after addView. This still applies because the row keeps this same
            // params object. The first row gets no top margin, and later rows get 20 px.
            if (i != 0) {
                lineLayoutParams.topMargin = 20;
            }
            llLineLayout.setOrientation(HORIZONTAL);
            for (int j = 0; j < colors.length; j++) {
                final CarColor color = colors[j];
                final int colorId = color.getColor();
                final String strExplanation = color.getExplanation();
                final LinearLayout llImageLayout = new LinearLayout(mContext);
                final LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 100, 1);
                llLineLayout.addView(llImageLayout, imageLayoutParams);

                // The left cell gets a right margin of 10 and the right cell a left margin of 10,
                // which leaves a 20 px gap between the two cells in a row.
                if (j == 0) {
                    imageLayoutParams.rightMargin = 10;
                } else {
                    imageLayoutParams.leftMargin = 10;
                }
                llImageLayout.setBackgroundResource(R.drawable.ck_car_color_background);
                llImageLayout.setGravity(Gravity.CENTER_VERTICAL);
                final ImageView imageView = new ImageView(mContext);
                llImageLayout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                imageView.setImageResource(colorId);
                final TextView textView = new TextView(mContext);
                llImageLayout.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                textView.setText(strExplanation);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                final ImageView checkImage = new ImageView(mContext);
                llImageLayout.addView(checkImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                checkImage.setImageResource(R.drawable.ck_common_ic_check);
                checkImage.setVisibility(View.INVISIBLE);
                // A null or empty explanation leaves every check hidden. With a match, currImgView
                // points at that cell's check.
                if (!StringUtils.isNullOrEmpty(explanation) && explanation.equalsIgnoreCase(strExplanation)) {
                    checkImage.setVisibility(View.VISIBLE);
                    currImgView = checkImage;
                }

                // The previous check is hidden before the listener is called, so the listener sees
                // only the new choice pending. The tapped check is then shown and becomes
                // currImgView.
                llImageLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currImgView != null) {
                            currImgView.setVisibility(INVISIBLE);
                        }
                        if (changeClickListener != null) {
                            changeClickListener.onChange(checkImage, color);
                        }
                        checkImage.setVisibility(VISIBLE);
                        currImgView = checkImage;
                    }
                });
            }
        }
    }

    /**
     * Builds the grid with nothing preselected.
     */
    public void init() {
        builderViews(null);
    }

    public void init(String explanation) {
        builderViews(explanation);
    }

    public void setOnChangeClickListener(OnChangeClickListener changeClickListener) {
        this.changeClickListener = changeClickListener;
    }

    public interface OnChangeClickListener {
        /**
         * 选中状态变更回调
         *
         * @param imageView
         * @param color
         */
        void onChange(View imageView, CarColor color);
    }
}
