/*
 * Stand-in for com.amap.api.navi.model.AMapNaviInfo of the old AMap navi SDK (gone from the served
 * one). Only named as the parameter of the old onNaviInfoUpdated callback, which the served navi
 * never calls; the code reads no member of it.
 */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
