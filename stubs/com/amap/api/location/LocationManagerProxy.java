/*
 * Stand-in for com.amap.api.location.LocationManagerProxy of the AMap location SDK 1.x, which the
 * served AMap SDK no longer has. Each request is handed on to the served AMapLocationClient, whose
 * AMapLocations reach the AMapLocationListener passed in.
 */
package com.amap.api.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;

public class LocationManagerProxy {
    private static final String TAG = "LocationManagerProxy";

    private Context mContext;
    private AMapLocationClient mClient;
    private boolean mGpsEnable;

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A new proxy on every call, so that destory() on one caller's proxy does not stop the updates
     * of another.
     */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Takes effect at the next requestLocationUpdates: GPS together with the network, or network only. */
    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    /**
     * Locates every minTime ms through the served client. The provider is AMap's network location
     * (LocationProviderProxy.AMapNetwork); minDistance has no counterpart in the served network
     * location and is not used.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       AMapLocationListener listener) {
        if (mClient == null) {
            try {
                mClient = new AMapLocationClient(mContext);
            } catch (Exception e) {
                // the served client refuses to start (e.g. its privacy terms not yet agreed): no fixes
                Log.e(TAG, "AMapLocationClient not created", e);
                return;
            }
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(mGpsEnable ? AMapLocationMode.Hight_Accuracy : AMapLocationMode.Battery_Saving);
        option.setInterval(minTime);
        mClient.setLocationOption(option);
        mClient.setLocationListener(listener);
        mClient.startLocation();
    }

    public void removeUpdates(AMapLocationListener listener) {
        if (mClient != null) {
            mClient.unRegisterLocationListener(listener);
            mClient.stopLocation();
        }
    }

    public void destory() {
        if (mClient != null) {
            mClient.onDestroy();
            mClient = null;
        }
    }
}
