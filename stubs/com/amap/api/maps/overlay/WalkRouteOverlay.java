/*
 * Stand-in for com.amap.api.maps.overlay.WalkRouteOverlay of the old AMap 3D map SDK (gone from the
 * served SDK): draws a served search WalkPath on the served AMap.
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {
    private WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        this.walkPath = walkPath;
    }

    /** A marker at each step, the steps in the walk colour, the start and end markers. */
    @Override
    public void addToMap() {
        List<LatLng> route = new ArrayList<LatLng>();
        for (WalkStep step : walkPath.getSteps()) {
            List<LatLng> points = toLatLngs(step.getPolyline());
            if (!points.isEmpty()) {
                addStepMarker(points, step.getRoad(), step.getInstruction(), getWalkBitmapDescriptor());
                route.addAll(points);
            }
        }
        addRoute(route, getWalkColor());
    }

    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }
}
