/*
 * Wraps one of three fixed cover-kind strings. The constructor is private, so instances come only
 * from the three factory methods, and getType returns the wrapped string.
 */
package com.jy.carkeyuser.ui.cover.data;

public class CoverType {
    public static final String COVER_MARKER = "cover.marker";
    public static final String COVER_POLYGON = "cover.polygon";
    public static final String COVER_POLYLINE = "cover.polyline";

    private String type;

    private CoverType(String type) {
        this.type = type;
    }

    public static CoverType CoverMarker() {
        return new CoverType(COVER_MARKER);
    }

    public static CoverType CoverPolygon() {
        return new CoverType(COVER_POLYGON);
    }

    public static CoverType coverPolyline() {
        return new CoverType(COVER_POLYLINE);
    }

    public String getType() {
        return type;
    }
}
