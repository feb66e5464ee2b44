/*
 * Gets one location fix from the AMap SDK and hands it to a callback. getInstance clears any
 * earlier instance and builds a new one, whose constructor at once asks for network-based updates.
 * The first non-null AMapLocation is stored and passed to LocationCallBack, and then clear() stops
 * updates and releases the manager, so each instance reports once.
 */
package com.jy.carkeyuser.utils;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.lidroid.xutils.util.LogUtils;

public class CKLocationUtils implements AMapLocationListener{
	private AMapLocation aMapLocation;
	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}
	public void setaMapLocation(AMapLocation aMapLocation) {
		this.aMapLocation = aMapLocation;
	}
	public LocationCallBack getLocationCallBack() {
		return locationCallBack;
	}

	public void setLocationCallBack(LocationCallBack locationCallBack) {
		this.locationCallBack = locationCallBack;
	}

	private LocationManagerProxy aMapLocManager = null;
	private static CKLocationUtils ckLocation;
	LocationCallBack locationCallBack;
	
	/**
	 * Only the latest instance is kept in the static field, and the one it replaces is cleared so
	 * it stops listening.
	 */
	public static CKLocationUtils getInstance(Activity activity){
		if (ckLocation != null) {
			ckLocation.clear();
		}
		ckLocation = new CKLocationUtils(activity);
		return ckLocation;
	}
	
	public CKLocationUtils(Activity activity){
		aMapLocManager = LocationManagerProxy.getInstance(activity);
		// Asks the network provider for updates every 2000 ms or every 10 m moved, delivered to
		// this object.
		aMapLocManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
	}
	
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * setLocationCallBack must be called before the first fix arrives, because the callback is
	 * invoked without a null check. Null locations are ignored and updates keep running.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if(location != null){
			aMapLocation = location;
			locationCallBack.locationCallBack(location);
			LogUtils.e("onLocationChangedonLocationChangedonLocationChanged");
			clear();
		}
	}
	
	public interface LocationCallBack{
		public void locationCallBack(AMapLocation aMapLocation);
	}
	
	public void clear(){
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		aMapLocation = null;
		
	}
	
	
}
