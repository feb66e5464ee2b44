/*
 * Fetches a single location through the AMap service. Building an instance subscribes for updates
 * on provider "lbs" every 2000 ms or 10 m. The first non-null fix goes to the callback, after
 * which the subscription is removed and the manager destroyed, while the fix stays readable
 * through getaMapLocation. getInstance holds one static instance and tears down the previous one's
 * subscription before replacing it. A callback set after the fix arrives is not called for it.
 */
package com.jy.carkeyuser.common.utils;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.util.LogUtils;

public class CKLocationUtils implements AMapLocationListener {

    public interface LocationCallBack {
        public void locationCallBack(AMapLocation aMapLocation);
    }

    public CKLocationUtils(Activity context) {
        aMapLocManager = LocationManagerProxy.getInstance(context);
        aMapLocManager.requestLocationUpdates(
                "lbs", 2000, 10, this);
    }

    private static CKLocationUtils ckLocation;

    /**
     * Each call builds a fresh instance, so a callback set on the old one is lost and must be set
     * again.
     */
    public static CKLocationUtils getInstance(Activity context) {
        if (ckLocation != null) {
            ckLocation.clear();
        }
        ckLocation = new CKLocationUtils(context);
        return ckLocation;
    }

    private LocationManagerProxy aMapLocManager = null;
    private AMapLocation aMapLocation;

    LocationCallBack locationCallBack;

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public LocationCallBack getLocationCallBack() {
        return locationCallBack;
    }


    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    /**
     * Afterwards the manager is null, so a second call does nothing and no further fixes arrive.
     */
    public void clear() {
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
        aMapLocation = null;
    }

    /**
     * This is the plain Android listener overload, and it is ignored here.
     */
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (locationCallBack != null)
                locationCallBack.locationCallBack(location);
            LogUtils.e("onLocationChangedonLocationChangedonLocationChanged");
            // clear() nulls aMapLocation, so the fix must be stored after the teardown; swapping
            // these two lines would lose it.
            clear();
            this.aMapLocation = location;
        }
    }

    public void onProviderDisabled(String arg0) {
    }

    public void onProviderEnabled(String arg0) {
    }

    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }


}
