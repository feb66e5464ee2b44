/*
 * Map marker that shows a price badge view. createMarkerOptions gives the first marker a blank
 * badge icon anchored at its bottom centre. updateCover builds a fresh badge from the current
 * price and click flag. draw then pushes the title, the first position and, once updateCover has
 * run, that badge bitmap onto the marker. Callers therefore set the price or click state, call
 * updateCover and then draw for the change to show.
 */
package com.jy.carkeyuser.ui.cover.marker;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jy.carkeyuser.ui.view.GaragePriceView;

public class AllGarageMarkerItem extends MarkerItem {
    private Context mContext;
    private String price;
    private boolean isClick;

    private GaragePriceView garagePriceView;

    public AllGarageMarkerItem(Context context){
        mContext = context;
    }
    @Override
    protected MarkerOptions createMarkerOptions() {
        MarkerOptions mk = new MarkerOptions();
        GaragePriceView priceView = new GaragePriceView(mContext);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(priceView);
        mk.icon(bd);
        // Anchor (0.5, 1) puts the icon's bottom centre on the coordinate, so the badge sits above
        // the point.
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

            // Before the first updateCover there is no badge, so the blank icon from
            // createMarkerOptions stays.
            if (garagePriceView != null){
                BitmapDescriptor bd2 = BitmapDescriptorFactory.fromView(garagePriceView);
                mMarker.setIcon(bd2);
            }
        }
    }

    public String getPrice() {
        return price;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 更新点击的状态，并更新显示样式
     */
    @Override
    public void updateCover() {
        // A new view on each call means the bitmap reflects only the latest price and click flag.
        garagePriceView = new GaragePriceView(mContext);
        garagePriceView.setGaragePrice(price);
        garagePriceView.garagePriceClick(isClick);
    }
}
