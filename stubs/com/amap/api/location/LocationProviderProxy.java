/*
 * Stand-in for com.amap.api.location.LocationProviderProxy of the AMap location SDK 1.x, which the
 * served AMap SDK no longer has: the provider name that LocationManagerProxy takes.
 */
package com.amap.api.location;

public class LocationProviderProxy {
    /** AMap's network location; the same name as the "lbs" the callers also pass. */
    public static final String AMapNetwork = "lbs";
}
