/*
 * Walking-route overlay that, like the driving overlay, returns one departure drawable for the
 * start, end and walk-step markers. It returns a fully transparent ARGB color from the drive, walk
 * and bus color hooks. It adds no state of its own; the base WalkRouteOverlay draws from the
 * WalkPath and the endpoints given to the constructor.
 */
package com.jy.carkeyuser.ui.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.jy.carkeyuser.R;

public class CKWalkRouteOverlay extends WalkRouteOverlay {

    public CKWalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, amap, walkPath, startPoint, endPoint);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        BitmapDescriptor icon = new BitmapDescriptorFactory().fromResource(R.drawable.ck_icon_travel_departure);
        return icon;
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        BitmapDescriptor icon = new BitmapDescriptorFactory().fromResource(R.drawable.ck_icon_travel_departure);
        return icon;
    }

    /**
     * Walk-step markers use the same icon as the start and end, so they look the same as the
     * endpoints.
     */
    @Override
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        BitmapDescriptor icon = new BitmapDescriptorFactory().fromResource(R.drawable.ck_icon_travel_departure);
        return icon;
    }

    @Override
    protected int getDriveColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    protected int getWalkColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    protected int getBusColor() {
        return Color.parseColor("#00000000");
    }

}
