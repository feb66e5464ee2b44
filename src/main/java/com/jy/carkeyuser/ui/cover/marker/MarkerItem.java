/*
 * Base for one map marker. A caller calls init with the map, sets position, title and tag, then
 * calls draw, which creates the native marker on first use from the subclass's
 * createMarkerOptions. The marker reference is kept until removeFromMap hides its info window,
 * removes it and clears the reference, so a later draw creates a new one. Helpers such as
 * showInfoWindow, setIcon and setToTop act on the live marker directly and need draw to have run
 * first.
 */
package com.jy.carkeyuser.ui.cover.marker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jy.carkeyuser.ui.cover.ICoverItem;
import com.jy.carkeyuser.ui.cover.data.PositionData;

public abstract class MarkerItem implements ICoverItem {
    protected AMap aMap;
    protected Marker mMarker;
    protected Object tag;
    protected String title;
    protected PositionData[] positionData;

    protected abstract MarkerOptions createMarkerOptions();

    @Override
    public void draw() {
        // Creating only when absent lets draw be called repeatedly, with subclasses updating the
        // existing marker afterwards.
        if (mMarker == null) {
            // Without init there is no map to add to, so draw fails early with a RuntimeException.
            if (aMap == null) {
                throw new RuntimeException("call draw before you need to call init");
            }
            MarkerOptions mk = createMarkerOptions();
            mMarker = aMap.addMarker(mk);
        }
    }

    public LatLng getLatLngsForPosData() {
        if (positionData == null) {
            throw new NullPointerException("ServiceAreaItem position data is null");
        }
        // Only the first entry is used, and an empty array throws ArrayIndexOutOfBoundsException;
        // otherwise a new LatLng is always returned.
        return new LatLng(positionData[0].lat, positionData[0].lng);
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void hideInfoWindow() {
        mMarker.hideInfoWindow();
    }

    @Override
    public void init(AMap aMap) {
        this.aMap = aMap;
    }

    public boolean isInfoWindowShown() {
        return mMarker.isInfoWindowShown();
    }

    @Override
    public boolean removeFromMap() {
        boolean isNotNull = false;
        if (mMarker != null) {
            mMarker.hideInfoWindow();
            mMarker.remove();
            mMarker = null;
            isNotNull = true;
        }
        // True only when a marker existed and was removed; false if nothing was on the map.
        return isNotNull;
    }

    public void setAnchor(float anchorU,float anchorV) {
        mMarker.setAnchor(anchorU, anchorV);
    }

    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        mMarker.setIcon(bitmapDescriptor);
    }

    @Override
    public void setPosition(PositionData[] positionData) {
        this.positionData = positionData;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToTop() {
        mMarker.setToTop();
    }

    public void showInfoWindow() {
        mMarker.showInfoWindow();
    }

}
