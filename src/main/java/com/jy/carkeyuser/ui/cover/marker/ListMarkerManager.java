/*
 * Base for managers that draw a list of markers and reuse MarkerItem objects between refreshes.
 * show calls the subclass's updateAll, which is expected to call initIndex and then getDrawer once
 * per data item. getDrawer hands out cached items in order and creates new ones past the end, so
 * mCurIndex ends on the last item used. hideUnUseMark then takes every cached item beyond that
 * index off the map but keeps it pooled for later passes.
 */
package com.jy.carkeyuser.ui.cover.marker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class ListMarkerManager {

    protected boolean isVisible;

    /**
     * Pool of items in draw order; null until prepare first runs, and reset to null by
     * clear(true).
     */
    protected List<MarkerItem> mDrawCache;

    /**
     * Index of the last item handed out in the current pass; initIndex sets it to -1 so the first
     * getDrawer returns pool entry 0.
     */
    protected int mCurIndex;

    public void clear(boolean needClearList) {
        if (mDrawCache != null) {

            for (MarkerItem item : mDrawCache) {
                item.removeFromMap();
            }

            isVisible = false;

            // With false, items stay pooled for reuse even though their markers are gone; with
            // true, the pool itself is dropped.
            if (needClearList) {
                mDrawCache.clear();
                mDrawCache = null;
            }
        }
    }

    protected abstract MarkerItem createDrawer();

    protected MarkerItem getDrawer() {
        prepare();
        // Example: with 3 cached items after initIndex, calls one to three return entries 0 to 2,
        // and a fourth call creates and appends a new item.
        mCurIndex++;
        MarkerItem drawer;
        if (mCurIndex < mDrawCache.size()) {
            drawer = mDrawCache.get(mCurIndex);
        } else {
            drawer = createDrawer();
            mDrawCache.add(drawer);
        }
        return drawer;
    }

    protected void hideUnUseMark() {
        if (mDrawCache != null && !mDrawCache.isEmpty()) {
            // Example: 5 cached items with 3 used this pass (mCurIndex 2), so entries 3 and 4 lose
            // their markers.
            for (int i = mCurIndex + 1; i < mDrawCache.size(); i++) {
                mDrawCache.get(i).removeFromMap();
            }
        }
    }

    protected void initIndex() {
        mCurIndex = -1;
    }

    public boolean isVisible() {
        return isVisible;
    }

    protected void prepare() {
        if (mDrawCache == null) {
            mDrawCache = new ArrayList<>();
        }
    }

    public void show(AMap aMap) {
        isVisible = true;
        updateAll(aMap);
        hideUnUseMark();
    }

    protected abstract void updateAll(AMap aMap);

    /**
     * 地图缩放到标记点，一目了然
     *
     * @param aMap
     */
    public void zoomToAllMark(AMap aMap) {
        if (mDrawCache != null && !mDrawCache.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean hasMark = false;
            for (MarkerItem item : mDrawCache
                 ) {
                // Items that are off the map have no marker and are skipped, so only visible
                // markers shape the bounds.
                if (item.mMarker == null) {
                    continue;
                }
                builder.include(item.mMarker.getPosition());
                hasMark = true;
            }
            if (hasMark) {
                // 100 is the padding given to newLatLngBounds and 1000 the animation duration in
                // milliseconds.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), 1000, null);
            }
        }
    }
}
