/*
 * Turns server entities into MarkerData and ServiceAreaData objects. A driver becomes a marker at
 * one position, and a service point becomes a marker or a service area whose positions come from
 * XLUtils.getPosDataForCoverRange applied to its cover range. Each method builds a fresh list in
 * input order, one entry per input element, and a null input list throws NullPointerException in
 * the for-each loop. The lazily created singleton holds no state, so its methods can be called in
 * any order.
 */
package com.jy.carkeyuser.ui.cover;

import android.text.TextUtils;

import com.jy.carkeyuser.business.entity.DriverInfo;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.cover.data.MarkerData;
import com.jy.carkeyuser.ui.cover.data.PositionData;
import com.jy.carkeyuser.ui.cover.data.ServiceAreaData;

import java.util.ArrayList;
import java.util.List;

public class DataConversion {
    private static DataConversion instance;

    public static DataConversion getInstance() {
        if (instance == null) {
            instance = new DataConversion();
        }
        return instance;
    }

    /*转换司机信息*/
    public ArrayList<MarkerData> conversionDriverInfo(List<DriverInfo> driverInfos) {
        ArrayList<MarkerData> markers = new ArrayList<>();
        for (DriverInfo driverInfo : driverInfos) {
            MarkerData markerData = new MarkerData();
            // A driver has a single point, so the array always has length one, filled from the
            // driver's lat and lng.
            PositionData[] positionDatas = new PositionData[1];
            PositionData positionData = new PositionData();
            positionData.lat = driverInfo.getLat();
            positionData.lng = driverInfo.getLng();
            positionDatas[0] = positionData;
            markerData.setPositionDatas(positionDatas);
            markerData.setTitle(driverInfo.getGuid());
            markers.add(markerData);
        }
        return markers;
    }

    /*转换停车点位置信息*/
    public ArrayList<MarkerData> conversionParkGroup(ArrayList<ServerPoints> serverPointsArrayList) {
        ArrayList<MarkerData> markers = new ArrayList<>();
        for (ServerPoints point : serverPointsArrayList) {
            MarkerData markerData = new MarkerData();
            PositionData[] positionDatas = XLUtils.getPosDataForCoverRange(point.getCoverRange());
            markerData.setPositionDatas(positionDatas);
            markerData.setTitle(point.getGuid());
            markers.add(markerData);
        }
        return markers;
    }

    /*转换可提供服务位置信息*/
    public ArrayList<ServiceAreaData> conversionServiceArea(ArrayList<ServerPoints> serverPointsArrayList) {
        // Passes null for both title and listener, so no area gets a non-null listener: either the
        // title check skips the setter, or a null title never equals a guid and the listener is
        // set to null.
        return conversionServiceArea(serverPointsArrayList, null, null);
    }

    /*转换服务位置信息，并为指定guid的区域设置显示监听*/
    public ArrayList<ServiceAreaData> conversionServiceArea(ArrayList<ServerPoints> serverPointsArrayList, String title, IShowListener iShowListener) {
        ArrayList<ServiceAreaData> serviceAreas = new ArrayList<>();
        for (ServerPoints point : serverPointsArrayList) {
            ServiceAreaData areaData = new ServiceAreaData();
            PositionData[] positionDatas = XLUtils.getPosDataForCoverRange(point.getCoverRange());
            areaData.setPositionDatas(positionDatas);
            if (!StringUtils.isNullOrEmpty(title)) {
                // Guids are matched case-insensitively, and every non-matching area has its
                // listener set to null. Example: title "g1" over points g1 and g2 sets the
                // listener only on g1.
                if (point.getGuid().equalsIgnoreCase(title)) {
                    areaData.setiShowListener(iShowListener);
                } else {
                    areaData.setiShowListener(null);
                }
            }

            /*处理旧版本显示*/
            if(TextUtils.isEmpty(point.getSaType())) {
                areaData.setOldVersion(true);
                areaData.setMonthly(point.getMonthly());
            } else {
                areaData.setOldVersion(false);
                areaData.setScaleType(point.getSaType());
            }
            serviceAreas.add(areaData);
        }
        return serviceAreas;
    }
}
