/*
 * Service-area polygon whose colors follow a string scale type instead of only the monthly flag.
 * "0", "1" and "3" each pick a fixed color pair, and "2" keeps the current pair. Any other value,
 * null included, falls back to the monthly-flag choice in ServiceAreaItem.
 */
package com.jy.carkeyuser.ui.cover.polygon;

import android.content.Context;

import com.jy.carkeyuser.R;

public class ServiceAreaItemNew extends ServiceAreaItem {
    private String scaleType;

    public ServiceAreaItemNew(Context context) {
        super(context);
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void updateCover() {
        if ("0".equals(scaleType)) {
            fillColor = R.color.area_monthly_enable_fill;
            strokeColor = R.color.area_monthly_enable_stroke;
        } else if ("1".equals(scaleType)) {
            fillColor = R.color.area_enable_fill;
            strokeColor = R.color.area_enable_stroke;
        } else if ("2".equals(scaleType)) {
            // type "2" keeps the current colors, falling back to the monthly-flag colors when none are set yet
            if (fillColor == 0 || strokeColor == 0) {
                // A zero field means no resource id has been assigned yet, since int fields start
                // at zero.
                super.updateCover();
            }
        } else if ("3".equals(scaleType)) {
            fillColor = R.color.area_ori_order_fill;
            strokeColor = R.color.area_ori_order_stroke;
        } else {
            super.updateCover();
        }
    }
}
