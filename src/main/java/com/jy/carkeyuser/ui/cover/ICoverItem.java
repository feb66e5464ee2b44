/*
 * Contract each map cover implements; CoverCache drops a cached entry only after removeFromMap
 * returns true.
 */
package com.jy.carkeyuser.ui.cover;

import com.amap.api.maps.AMap;
import com.jy.carkeyuser.ui.cover.data.PositionData;

/**
 * 覆盖物接口
 */

public interface ICoverItem {
    void init(AMap map);

    void setPosition(PositionData[] data);

    void updateCover();

    boolean removeFromMap();

    void draw();

    void setTag(Object tag);

    Object getTag();
}
