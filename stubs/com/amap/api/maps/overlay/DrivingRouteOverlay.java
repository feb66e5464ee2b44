/*
 * Stand-in for com.amap.api.maps.overlay.DrivingRouteOverlay of the old AMap 3D map SDK (gone from
 * the served SDK): draws a served search DrivePath on the served AMap.
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {
    private DrivePath drivePath;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        this.drivePath = drivePath;
    }

    /** A marker at each step, the steps in the drive colour, the start and end markers. */
    @Override
    public void addToMap() {
        List<LatLng> route = new ArrayList<LatLng>();
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> points = toLatLngs(step.getPolyline());
            if (!points.isEmpty()) {
                addStepMarker(points, step.getRoad(), step.getInstruction(), getDriveBitmapDescriptor());
                route.addAll(points);
            }
        }
        addRoute(route, getDriveColor());
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }
}
