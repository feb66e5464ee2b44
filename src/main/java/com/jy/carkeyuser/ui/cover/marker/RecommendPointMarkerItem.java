/*
 * Marker for a recommended point whose icon is a custom view in one of four looks, chosen by two
 * flags: whether the info part shows and whether the point is the active one in range. Each setter
 * acts only on a real change, then runs updateCover and draw. updateCover rebuilds the view and
 * anchor unless the recorded look already matches. draw applies the icon, anchor, z-order, title
 * and position only when updateCover flagged a change. removeFromMap forgets the recorded look, so
 * the next updateCover always rebuilds.
 */
package com.jy.carkeyuser.ui.cover.marker;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jy.carkeyuser.ui.view.RecommendMapIconView;

/**
 * 推荐点Item
 */
public class RecommendPointMarkerItem extends MarkerItem {
    private Context mContext;

    private float anchorU;
    private float anchorV;
    private boolean isUpdate;
    private boolean isInPointRange = false;
    private boolean isNeedShowInfo = true;

    private RecommendMapIconView view;

    /**
     * Look last built into the icon; null means nothing has been built yet or the marker was
     * removed.
     */
    private ViewInfo curShowViewInfo = null;

    public RecommendPointMarkerItem(Context context) {
        this.mContext = context;
    }

    private void record(boolean isNeedShowInfo, boolean isInPointRange) {
        if (curShowViewInfo == null) {
            curShowViewInfo = new ViewInfo();
        }
        curShowViewInfo.isNeedShowInfo = isNeedShowInfo;
        curShowViewInfo.isInPointRange = isInPointRange;
    }

    @Override
    protected MarkerOptions createMarkerOptions() {
        // No icon is set here; it comes from the view that draw applies once updateCover has run.
        MarkerOptions mk = new MarkerOptions();
        mk.setFlat(false);
        return mk;
    }

    @Override
    public void draw() {
        super.draw();
        LatLng latLng = getLatLngsForPosData();
        //如果没有，直接抛弃这个点的绘制。
        if (latLng == null) {
            removeFromMap();
        }
        // isUpdate is false when the look is unchanged, so repeated draws skip re-rendering the
        // view into a bitmap.
        if (isUpdate) {
            mMarker.setAnchor(anchorU, anchorV);
            mMarker.setIcon(BitmapDescriptorFactory.fromView(view));
            mMarker.setToTop();
            mMarker.setTitle(getTitle());
            mMarker.setPosition(latLng);
        }
    }

    @Override
    public boolean removeFromMap() {
        curShowViewInfo = null;
        return super.removeFromMap();
    }

    public void setIsInPointRange(boolean isInPointRange) {
        // Skipping unchanged values avoids rebuilding the view and redrawing.
        if (this.isInPointRange != isInPointRange) {
            this.isInPointRange = isInPointRange;
            updateCover();
            // draw runs straight away, so init and setPosition must already have been called.
            draw();
        }
    }

    public void setIsNeedShowInfo(boolean isNeedShowInfo) {
        if (this.isNeedShowInfo != isNeedShowInfo) {
            this.isNeedShowInfo = isNeedShowInfo;
            updateCover();
            draw();
        }
    }

    @Override
    public void updateCover() {
        //没有发生改变的时候不需要更新
        if (curShowViewInfo != null && curShowViewInfo.equals(new ViewInfo(isNeedShowInfo, isInPointRange))) {
            isUpdate = false;
            return;
        }
        record(isNeedShowInfo, isInPointRange);
        view = new RecommendMapIconView(mContext);
        isUpdate = true;
        if (isNeedShowInfo) {
            view.showInfo();
            // With the info part shown, the anchor moves to 0.115 of the icon width so the point
            // sits near its left side; without it, the icon is centred on the point.
            anchorU = 0.115f;
            anchorV = 0.5f;
        } else {
            view.hideInfo();
            anchorU = 0.5f;
            anchorV = 0.5f;
        }
        if (isInPointRange) {
            view.activeState();
        } else {
            view.unActiveState();
        }
    }

    /**
     * Value pair used to compare looks; equals and hashCode cover both flags, so two instances
     * with the same flags match.
     */
    static class ViewInfo {
        boolean isNeedShowInfo;
        boolean isInPointRange;

        public ViewInfo() {
            this.isNeedShowInfo = false;
            this.isInPointRange = false;
        }

        public ViewInfo(boolean isNeedShowInfo, boolean isInPointRange) {
            this.isNeedShowInfo = isNeedShowInfo;
            this.isInPointRange = isInPointRange;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ViewInfo viewInfo = (ViewInfo) o;

            if (isNeedShowInfo != viewInfo.isNeedShowInfo) return false;
            return isInPointRange == viewInfo.isInPointRange;

        }

        @Override
        public int hashCode() {
            int result = (isNeedShowInfo ? 1 : 0);
            result = 31 * result + (isInPointRange ? 1 : 0);
            return result;
        }
    }
}
