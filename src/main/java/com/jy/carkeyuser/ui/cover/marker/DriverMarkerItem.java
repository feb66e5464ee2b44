/*
 * Marker for a driver point with a fixed drawable icon anchored at its bottom centre. draw creates
 * the marker through the base class on first use, then sets the title and the first stored
 * position. status is only stored and read back, and updateCover does nothing, so the icon never
 * changes.
 */
package com.jy.carkeyuser.ui.cover.marker;

import com.jy.carkeyuser.R;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 代驾司机点Item
 */
public class DriverMarkerItem extends MarkerItem {
    private int status;//状态

    @Override
    protected MarkerOptions createMarkerOptions() {
        MarkerOptions mk = new MarkerOptions();
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_driver);
        mk.icon(bd);
        mk.anchor(0.5f, 1f);
        mk.setFlat(false);
        return mk;
    }

    @Override
    public void draw() {
        // Creates the marker on the first call; init must already have been called, or the base
        // class throws.
        super.draw();
        LatLng latLng = getLatLngsForPosData();
        //如果没有，直接抛弃这个点的绘制。
        if (latLng == null) {
            removeFromMap();
        } else {
            mMarker.setTitle(title);
            mMarker.setPosition(latLng);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void updateCover() {

    }
}
