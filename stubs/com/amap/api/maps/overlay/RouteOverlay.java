/*
 * Stand-in for the common part of the route overlays (com.amap.api.maps.overlay) that the old AMap
 * 3D map SDK had and the served one no longer has: markers and polylines of one route drawn on the
 * served AMap. The colour, width and icon getters are the hooks the project's overlays override.
 */
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RouteOverlay {
    private static final int SPAN_PADDING = 50;

    protected List<Polyline> allPolyLines = new ArrayList<Polyline>();
    protected Context mContext;
    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    private List<Marker> mMarkers = new ArrayList<Marker>();
    private List<LatLng> mSpanPoints = new ArrayList<LatLng>();

    RouteOverlay(Context context, AMap amap, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    public abstract void addToMap();

    /** Removes every marker and polyline this overlay has put on the map. */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        if (allPolyLines != null) {
            for (Polyline line : allPolyLines) {
                line.remove();
            }
            allPolyLines.clear();
        }
        mSpanPoints.clear();
    }

    /** Moves the camera so that the start, the end and the drawn route are all in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : mSpanPoints) {
            builder.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    }

    protected int getDriveColor() {
        return Color.parseColor("#537EDC");
    }

    protected int getWalkColor() {
        return Color.parseColor("#6DB74D");
    }

    /** No bus line is drawn by the drive and walk overlays; kept as the hook the subclasses override. */
    protected int getBusColor() {
        return Color.parseColor("#537EDC");
    }

    /** Width of every line of the route. */
    protected float getBuslineWidth() {
        return 18f;
    }

    /** A step's marker at the first point of the step, the road as title and the instruction as snippet. */
    void addStepMarker(List<LatLng> stepPoints, String road, String instruction, BitmapDescriptor icon) {
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(stepPoints.get(0))
                .title(road).snippet(instruction).icon(icon)));
    }

    /**
     * Draws the route in routeColor, joins it to the start and end points with lines in the walk
     * colour, and puts the start and end markers.
     */
    void addRoute(List<LatLng> route, int routeColor) {
        if (!route.isEmpty()) {
            addPolyline(Arrays.asList(startPoint, route.get(0)), getWalkColor());
            addPolyline(route, routeColor);
            addPolyline(Arrays.asList(route.get(route.size() - 1), endPoint), getWalkColor());
        }
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor())));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor())));
    }

    private void addPolyline(List<LatLng> points, int color) {
        if (allPolyLines == null) {
            allPolyLines = new ArrayList<Polyline>();
        }
        allPolyLines.add(mAMap.addPolyline(new PolylineOptions().addAll(points)
                .color(color).width(getBuslineWidth())));
        mSpanPoints.addAll(points);
    }

    static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<LatLng>();
        for (LatLonPoint point : points) {
            list.add(toLatLng(point));
        }
        return list;
    }
}
