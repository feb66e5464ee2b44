/*
 * Service-area polygon whose colors depend on a monthly flag. updateCover picks fill and stroke
 * color resource ids. draw resolves those ids through the context, replaces the polygon's points
 * with the position data and passes those points to the show listener. updateCover has to run
 * before draw for the color fields to hold resource ids.
 */
package com.jy.carkeyuser.ui.cover.polygon;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.jy.carkeyuser.R;

import java.util.List;

public class ServiceAreaItem extends PolygonItem{

    protected Context mContext;
    private boolean isMonthly;
    protected int fillColor;
    protected int strokeColor;

    public ServiceAreaItem(Context context) {
        this.mContext = context;
    }

    @Override
    public PolygonOptions createPolygonOptions() {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.strokeWidth(5);
        polygonOptions.visible(true);
        // The options carry only one point at (0,0); draw overwrites the points with setPoints
        // right after the polygon is added.
        polygonOptions.add(new LatLng(0,0));
        return polygonOptions;
    }

    @Override
    public void draw() {
        super.draw();
        List<LatLng> dataList = getLatLngsForPosData();
        if (dataList == null) {
            removeFromMap();
            return;
        }
        mPolygon.setFillColor(mContext.getResources().getColor(fillColor));
        mPolygon.setStrokeColor(mContext.getResources().getColor(strokeColor));
        mPolygon.setPoints(dataList);
        if (iShowCallback != null)
            iShowCallback.callback(dataList);
    }

    @Override
    public void updateCover() {
        if (isMonthly){
            fillColor = R.color.area_monthly_enable_fill;
            strokeColor = R.color.area_monthly_enable_stroke;
        } else {
            fillColor = R.color.area_enable_fill;
            strokeColor = R.color.area_enable_stroke;
        }
    }

    public void setMonthly(boolean monthly) {
        isMonthly = monthly;
    }
}
