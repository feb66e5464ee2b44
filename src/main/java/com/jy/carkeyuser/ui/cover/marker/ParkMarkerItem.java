/*
 * Marker for a parking spot with a fixed drawable icon whose bottom centre sits on the coordinate.
 * draw creates the marker through the base class on the first call, then updates its title and
 * position from the first stored point. updateCover is empty, so the look never changes after
 * creation.
 */
package com.jy.carkeyuser.ui.cover.marker;

import com.jy.carkeyuser.R;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 车位点位Item
 */
public class ParkMarkerItem extends MarkerItem {
    @Override
    protected MarkerOptions createMarkerOptions() {
        MarkerOptions mk = new MarkerOptions();
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_park);
        mk.icon(bd);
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
        }
    }

    @Override
    public void updateCover() {

    }
}
