/*
 * Base for polygon overlays on an AMap: subclasses supply the PolygonOptions, and draw adds the
 * polygon once and caches it in mPolygon. Callers must call init with the map before draw.
 * setPosition supplies the vertices, which getLatLngsForPosData turns into LatLng points for
 * subclasses. removeFromMap clears the cached polygon, so the next draw creates a new one.
 */
package com.jy.carkeyuser.ui.cover.polygon;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.jy.carkeyuser.ui.cover.IShowAbleCoverItem;
import com.jy.carkeyuser.ui.cover.IShowListener;
import com.jy.carkeyuser.ui.cover.data.PositionData;

import java.util.ArrayList;
import java.util.List;

public abstract class PolygonItem implements IShowAbleCoverItem {

    protected IShowListener iShowCallback;
    protected Polygon mPolygon;
    protected PositionData[] positionDatas;
    private Object tag;
    protected AMap aMap;

    public abstract PolygonOptions createPolygonOptions();

    @Override
    public void draw() {
        // Only the first draw after creation or removal adds a polygon; later calls reuse the
        // cached one.
        if (mPolygon == null){
            if (aMap == null)
                throw new RuntimeException("call draw before you need to call init");
            PolygonOptions polygonOptions = createPolygonOptions();
            mPolygon = aMap.addPolygon(polygonOptions);
        }
    }

    protected List<LatLng> getLatLngsForPosData(){
        // Position data must be set before conversion; an empty array yields an empty list.
        if (positionDatas == null)
            throw new NullPointerException("ServiceAreaItem position data is null");
        List<LatLng> dataList = new ArrayList<>();
        for (int i=0;i<positionDatas.length;i++){
            PositionData positionData = positionDatas[i];
            // Points keep the array order, so the array order sets the order of the polygon's
            // vertices.
            LatLng latLng = new LatLng(positionData.lat, positionData.lng);
            dataList.add(latLng);
        }
        return dataList;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void init(AMap aMap){
        this.aMap = aMap;
    }

    @Override
    public boolean removeFromMap() {
        boolean hasRemove = false;
        // With nothing drawn this returns false, so a second call changes nothing and returns
        // false.
        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
            hasRemove = true;
        }
        return hasRemove;
    }

    @Override
    public void removeShowListener() {
        this.iShowCallback = null;
    }

    @Override
    public void setPosition(PositionData[] positionDatas) {
        this.positionDatas = positionDatas;

    }

    @Override
    public void setShowListener(IShowListener iShowListener) {
        this.iShowCallback = iShowListener;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }
}
