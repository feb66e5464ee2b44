/*
 * Marker for a temporary garage that shows a price view. The first marker gets a blank view as its
 * icon, anchored at the bottom centre. updateCover builds a new view from the top price, per-unit
 * price, top-line flag and click flag. draw then sets the title and first position and, once
 * updateCover has run, swaps in a bitmap of that view. Setting prices or flags alone changes
 * nothing on the map until updateCover and draw are called again.
 */
package com.jy.carkeyuser.ui.cover.marker;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jy.carkeyuser.ui.view.TempGarageMarkerView;

public class TempGarageMarkerItem extends MarkerItem {
    private Context mContext;
    private String topPrice;
    private String perPrice;
    private boolean showTopLinePrice;
    private boolean isClicked;

    /**
     * Null until the first updateCover; while it is null, draw keeps the initial icon.
     */
    private TempGarageMarkerView tempGarageMarkerView;

    public TempGarageMarkerItem(Context context) {
        mContext = context;
    }

    @Override
    protected MarkerOptions createMarkerOptions() {
        MarkerOptions mk = new MarkerOptions();
        TempGarageMarkerView priceView = new TempGarageMarkerView(mContext);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(priceView);
        mk.icon(bd);
        // The bottom centre of the icon sits on the coordinate.
        mk.anchor(0.5f, 1f);
        mk.setFlat(false);
        return mk;
    }

    @Override
    public void draw() {
        super.draw();
        LatLng latLng = getLatLngsForPosData();
        //如果没有，直接抛弃这个点的绘制。
        if (latLng == null) {
            removeFromMap();
        } else {
            mMarker.setTitle(title);
            mMarker.setPosition(latLng);

            // Each draw re-renders the current view into a new bitmap, so the icon follows the
            // latest updateCover.
            if (tempGarageMarkerView != null) {
                BitmapDescriptor bd2 = BitmapDescriptorFactory.fromView(tempGarageMarkerView);
                mMarker.setIcon(bd2);
            }
        }
    }

    public String getPerPrice() {
        return perPrice;
    }

    public String getTopPrice() {
        return topPrice;
    }

    public boolean isShowTopLinePrice() {
        return showTopLinePrice;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setPerPrice(String perPrice) {
        this.perPrice = perPrice;
    }

    public void setShowTopLinePrice(boolean showTopLinePrice) {
        this.showTopLinePrice = showTopLinePrice;
    }

    public void setTopPrice(String topPrice) {
        this.topPrice = topPrice;
    }

    /**
     * 更新点击的状态，并更新显示样式
     */
    @Override
    public void updateCover() {
        // Rebuilt on every call, so no state from the previous view carries over.
        tempGarageMarkerView = new TempGarageMarkerView(mContext);
        tempGarageMarkerView.setGaragePrice(topPrice,perPrice,showTopLinePrice);
        tempGarageMarkerView.setTempGarageClick(isClicked);
    }
}
