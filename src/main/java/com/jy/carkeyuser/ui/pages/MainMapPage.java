/*
 * Base for map pages: when the view is created, it takes the map from the parent MainNew's map
 * view and clears it. Unlike the setup in MainPage, this setup never calls bindMapEvent.
 */
package com.jy.carkeyuser.ui.pages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps.AMap;

public abstract class MainMapPage extends MainPage {

    /**
     * Separate from the base class field of the same name; getaMap and mapInit here use this one.
     */
    protected AMap aMap;

    @Override
    public AMap getaMap() {
        return aMap;
    }

    @Override
    protected void mapInit() {
        if (aMap == null && getParent() != null && getParent().getMapView() != null) {
            aMap = getParent().getMapView().getMap();
        }
        if (aMap != null) {
            aMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapInit();
    }
}
