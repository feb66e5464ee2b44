/*
 * Plane geometry that treats longitude as x and latitude as y for moving a map marker. It covers
 * slope and intercept of the line through two points, a heading angle, and a per-step offset.
 * Equal longitudes are signalled by a Double.MAX_VALUE slope.
 */
package com.jy.carkeyuser.common.utils;

import com.amap.api.maps.model.LatLng;

public class MarkerUtils {
    public static final int TIME_INTERVAL = 50;
    private final static double DISTANCE = 0.0001;

    /**
     * Heading in degrees, where 0 means latitude increasing with no longitude change. Vertical
     * lines return 0 or 180. Otherwise the result is atan(slope) in degrees, plus 180 when the
     * latitude change and slope have opposite signs, minus 90. For example, slope 1 going
     * north-east gives 45 - 90 = -45.
     */
    public static double getAngle(LatLng startPoint, LatLng endPoint) {
        double slope = getSlope(startPoint, endPoint);
        if (slope == Double.MAX_VALUE) {
            if (endPoint.latitude > startPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        if ((endPoint.latitude - startPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * Turns distance in meters into one of count steps in degrees (111000 m per degree), then
     * scales the step by |slope|/sqrt(1+slope²). Slope 0 gives 0, and the vertical sentinel
     * returns the whole step.
     */
    public static double getXMoveDistance(double distance, double slope, long count) {
        // step length converted to degrees, about 111 km per degree
        double step = distance / count / 111000.0;
        if (slope == Double.MAX_VALUE) {
            return step;
        }
        return Math.abs(step * slope / Math.sqrt(1 + slope * slope));
    }

    /**
     * Returns the MAX_VALUE sentinel instead of dividing by zero when the longitudes match.
     */
    public static double getSlope(LatLng startPoint, LatLng endPoint) {
        if (endPoint.longitude == startPoint.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude));
        return slope;
    }

    /**
     * Intercept b of latitude = slope * longitude + b through point.
     */
    public static double getInterception(double slope, LatLng point) {

        double interception = point.latitude - slope * point.longitude;
        return interception;
    }
}
