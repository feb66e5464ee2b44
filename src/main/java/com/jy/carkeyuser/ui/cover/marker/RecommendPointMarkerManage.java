/*
 * Manages the recommended-point markers on the map. setDataList copies the points, and show draws
 * one pooled RecommendPointMarkerItem per point, titled with the point's guid, when the zoom scale
 * allows. changeScale redraws or removes them as the scale crosses the limit. refreshCenterLoc
 * finds the closest drawn point within a fixed screen distance of the map centre. markActivePoint
 * highlights a point and hides the info part of every marker while one is active. Marker titles
 * map back to data through guid matching against the data list.
 */
package com.jy.carkeyuser.ui.cover.marker;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.jy.carkeyuser.business.entity.RecommendPoint;
import com.jy.carkeyuser.common.utils.BooleanOperation;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.cover.data.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐点Marker的管理类
 */
public class RecommendPointMarkerManage extends ListMarkerManager {
    /**
     * Radius in dp around the map centre within which a point counts as near; the constructor
     * converts it to pixels.
     */
    public static final int RECOMMEND_MAX_RANGE = 25;
    /**
     * Markers show only while the stored scale is below this value.
     */
    public static final float MAX_SCALE_FOR_VISIBLE = 4.5f;
    private Context mContext;
    // Recommend Point
    private List<RecommendPoint> mDataList;
    /**
     * Point recorded by the caller; changeScale clears it when the markers are hidden.
     */
    private RecommendPoint mData;
    private final float maxRange;
    private boolean isMoving = false;//是否正在滑动

    /**
     * Starts at 0, so markers show until changeScale reports a scale of at least 4.5.
     */
    private float scale = 0;

    public RecommendPointMarkerManage(Context context) {
        mContext = context;
        maxRange = XLUtils.dp2px(context, RECOMMEND_MAX_RANGE);
    }

    /**
     * Plain Euclidean pixel distance; for example, points (0,0) and (3,4) give 5.
     */
    private double calLengthOfPoints(Point centerPoint, Point p) {
        double dy = p.y - centerPoint.y;
        double dx = p.x - centerPoint.x;
        double hypotenuse = Math.pow(dy, 2) + Math.pow(dx, 2);
        return Math.sqrt(hypotenuse);
    }


    /**
     * 根据 guid 获取推荐点
     *
     * @param guid
     * @return
     */
    private RecommendPoint getRecommendDataByGuid(String guid) {
        // Case-insensitive match that returns the first matching point, or null; needs mDataList
        // to be set.
        for (RecommendPoint recommendPoint : mDataList) {
            if (recommendPoint.getGuid().equalsIgnoreCase(guid)) {
                return recommendPoint;
            }
        }
        return null;
    }

    /**
     * 根据缩放比例判断是否需要展示
     *
     * @return
     */
    private boolean needShowMarker() {
        return scale < MAX_SCALE_FOR_VISIBLE;
    }

    /**
     * 刷新推荐点信息的显示
     *
     * @param isNeedShowInfo
     */
    private void refreshRecommendInfoVisible(boolean isNeedShowInfo) {
        if(!needShowMarker()){
            return;
        }
        // Only items currently on the map are touched; removed pooled items keep their old flag.
        for (MarkerItem i : mDrawCache) {
            RecommendPointMarkerItem markerItem = (RecommendPointMarkerItem) i;
            if (markerItem.mMarker != null) {
                markerItem.setIsNeedShowInfo(isNeedShowInfo);
            }
        }
    }

    /**
     * 缩放级别改变时需要更改显示
     *
     * @param aMap
     * @param scale
     */
    public void changeScale(AMap aMap, float scale) {
        if (mDrawCache != null && !mDrawCache.isEmpty()) {
            this.scale = scale;
            for (MarkerItem item : mDrawCache) {
                if (item.mMarker != null) {
                    // Within range, each drawn item is re-inited, rebuilt and redrawn; otherwise
                    // its marker is removed. Items already off the map are skipped, so hidden
                    // markers come back only through show.
                    if (needShowMarker()) {
                        item.init(aMap);
                        item.updateCover();
                        item.draw();
                    } else {
                        item.removeFromMap();
                    }
                }
            }
            if (!needShowMarker()) {
                // A recorded point is dropped once the markers are hidden.
                mData = null;
            }
        }
    }

    @Override
    public void clear(boolean force) {
        // The data list is dropped whatever force is, so show draws nothing until setDataList runs
        // again.
        super.clear(force);
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
    }

    /**
     * 是否包含对应ID的Marker
     *
     * @param markerId
     * @return
     */
    public boolean containsMarker(String markerId) {
        return getRecommendPointByMarkerID(markerId) != null;
    }

    @Override
    protected MarkerItem createDrawer() {
        return new RecommendPointMarkerItem(mContext);
    }

    public RecommendPoint getRecommendPoint() {
        return mData;
    }

    /**
     * 根据点位点击的marker返回
     *
     * @param markerID
     * @return
     */
    public RecommendPoint getRecommendPointByMarkerID(String markerID) {
        if (!TextUtils.isEmpty(markerID)) {
            // The title must exactly match a drawn item's title before the point is looked up by
            // guid, ignoring case; the pool must exist, meaning show has drawn before.
            for (MarkerItem item : mDrawCache) {
                if (item.mMarker != null && item.getTitle().equals(markerID)) {
                    return getRecommendDataByGuid(markerID);
                }
            }
        }
        return null;
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * 标记当前点
     *
     * @param point
     */
    public void markActivePoint(RecommendPoint point) {
        if (mDrawCache == null || mDrawCache.isEmpty() || !needShowMarker()) {
            return;
        }
        // Each drawn item's in-range result is fed to booleanOperation.or, and the negated result
        // decides whether the info parts show.
        BooleanOperation booleanOperation = new BooleanOperation();
        for (MarkerItem i : mDrawCache) {
            RecommendPointMarkerItem item = (RecommendPointMarkerItem) i;
            if (item.mMarker != null) {
                if (point != null) {
                    RecommendPoint recommendPoint = getRecommendDataByGuid(item.getTitle());
                    // Unlike the lookup, this guid comparison is case-sensitive.
                    boolean isInPointRange = recommendPoint.getGuid().equals(point.getGuid());
                    item.setIsInPointRange(isInPointRange);
                    booleanOperation.or(isInPointRange);
                } else {
                    item.setIsInPointRange(false);
                    booleanOperation.or(false);
                }
            }
        }
        // Info parts are hidden on all drawn markers when one point is active, and shown when none
        // is.
        refreshRecommendInfoVisible(!booleanOperation.getResult());
    }

    /**
     * 记录当前点位
     *
     * @param data
     */
    public void recordRecommendPoint(RecommendPoint data) {
        this.mData = data;
    }

    /**
     * 刷新中心点位，如在范围内获取点位，若不在则为空
     *
     * @param aMap
     * @param centerPosition
     */
    public RecommendPoint refreshCenterLoc(AMap aMap, LatLng centerPosition) {
        RecommendPoint recommendPoint = null;
        if (mDrawCache == null || mDrawCache.isEmpty() || !needShowMarker()) {
            return null;
        }
        Projection projection = aMap.getProjection();
        // Distances are measured in screen pixels, so the pixel radius applies the same way at any
        // zoom.
        Point centerPoint = projection.toScreenLocation(centerPosition);
        // 距中心点的最短距离，-1表示尚未找到
        double minLength = -1;
        for (MarkerItem i : mDrawCache) {
            if (i.mMarker != null) {
                // 通过屏幕坐标转换，进行计算
                Point getPoint = projection.toScreenLocation(i.getLatLngsForPosData());
                double length = calLengthOfPoints(centerPoint, getPoint);
                // Example: with maxRange 50 px and markers at 30 px and 20 px, the 20 px one wins;
                // a marker at 60 px is never chosen.
                if (length <= maxRange && (minLength == -1 || length < minLength)) {
                    minLength = length;
                    recommendPoint = getRecommendDataByGuid(i.getTitle());
                }
            }
        }
        // Null when no drawn marker lies within range.
        return recommendPoint;
    }

    /**
     * 设置数据
     *
     * @param recommendPoints
     * @return
     */
    public ListMarkerManager setDataList(List<RecommendPoint> recommendPoints) {
        // Copying means later changes to the caller's list don't alter what is drawn, though the
        // point objects are shared.
        mDataList = new ArrayList<>(recommendPoints);
        return this;
    }

    /**
     * 设置标记是否正在滑动
     *
     * @param isMoving
     */
    public void setIsMoving(boolean isMoving) {
        this.isMoving = isMoving;
    }

    @Override
    public void show(AMap aMap) {
        // Visibility is set even when the scale hides the markers, so isVisible reflects the
        // request rather than what is drawn.
        isVisible = true;
        //只有在一定的缩放范围内才需要显示
        if (needShowMarker()) {
            updateAll(aMap);
            hideUnUseMark();
        }
    }

    @Override
    protected void updateAll(AMap aMap) {
        if (mDataList != null) {
            // Each pass starts at index -1, so items are reused from the front of the pool.
            initIndex();
            for (RecommendPoint rp : mDataList) {
                MarkerItem w = getDrawer();
                double lat = rp.getLat();
                double lng = rp.getLng();
                PositionData pd = new PositionData();
                pd.lat = lat;
                pd.lng = lng;
                w.setPosition(new PositionData[]{pd});
                // The guid becomes the marker title, which is how clicks and centre checks map
                // back to data.
                w.setTitle(rp.getGuid());
                w.init(aMap);
                // updateCover runs before draw so the icon view exists when draw applies it.
                w.updateCover();
                w.draw();
            }
        }
    }
}
