/*
 * Driving-route overlay that uses one departure drawable for the start, end and drive-step markers
 * and returns a fully transparent color from each line-color hook. The base DrivingRouteOverlay
 * does the drawing from the DrivePath and the endpoints given to the constructor. clearAll removes
 * the polylines kept in the inherited list and then drops that list.
 */
package com.jy.carkeyuser.ui.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.jy.carkeyuser.R;

public class CKDrivingRouteOverlay extends DrivingRouteOverlay {

    public CKDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, amap, drivePath, startPoint, endPoint);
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

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        BitmapDescriptor icon = new BitmapDescriptorFactory().fromResource(R.drawable.ck_icon_travel_departure);
        return icon;
    }

    @Override
    protected int getDriveColor() {
        // #00000000 parses as ARGB with alpha 0, which is fully transparent; the bus and walk
        // hooks below return the same value.
        return Color.parseColor("#00000000");
    }

    @Override
    protected int getBusColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    protected int getWalkColor() {
        return Color.parseColor("#00000000");
    }

    /**
     * Removes each polyline from the map and then nulls the inherited list. A later call, or a
     * call when the list is null or empty, does nothing.
     */
    public void clearAll() {
        if (allPolyLines != null && allPolyLines.size() > 0) {
            for (Polyline poly : allPolyLines) {
                poly.remove();
            }
            allPolyLines = null;
        }
    }
}
