/*
 * Mutable latitude and longitude pair that marker items turn into map coordinates.
 */
package com.jy.carkeyuser.ui.cover.data;

public class PositionData {
    public double lat;
    public double lng;
}
