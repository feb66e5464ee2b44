/*
 * Stand-in for com.amap.api.services.poisearch.PoiItemDetail of the old AMap search SDK (gone from
 * the served one). Only named as the parameter of the old detail callback, which the served search
 * never calls; the code reads no member of it.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
