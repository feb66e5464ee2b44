/*
 * Stand-in for com.autonavi.tbt.TrafficFacilityInfo of the old AMap navi engine (in no served jar).
 * Only named as the parameter of the old OnUpdateTrafficFacility callback, which the served navi
 * never calls; the code reads no member of it.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
