/*
 * Customizes the AMap walking route overlay for a WalkPath in the same way as the driving overlay.
 * The base class calls these hooks while drawing, and they return a width of 25, one fixed blue,
 * and the single route_none drawable for the start, end and per-step markers, so those markers
 * cannot be told apart.
 */
package com.jy.carkeyuser.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.jy.carkeyuser.R;

public class CKWalkRouteOverlay extends WalkRouteOverlay {

	public CKWalkRouteOverlay(Context context,
                              AMap amap,
                              WalkPath drivePath,
                              LatLonPoint start,
                              LatLonPoint end) {
		super(context, amap, drivePath, start, end);
	}
	/**
	 * Returned unchanged on every call and matched by the driving overlay; keep the two in step
	 * when changing either one.
	 */
	@Override
	protected float getBuslineWidth() {
		return 25;
	}
	@Override
	protected int getWalkColor() {
		return Color.rgb(72, 118, 255);
	}
	  @Override
	  protected BitmapDescriptor getEndBitmapDescriptor() {
	    new BitmapDescriptorFactory();
	    BitmapDescriptor reBitmapDescriptor =BitmapDescriptorFactory
	        .fromResource(R.drawable.route_none);
	    return reBitmapDescriptor;
	  }

	  @Override
	  protected BitmapDescriptor getStartBitmapDescriptor() {
		 new BitmapDescriptorFactory();
		 BitmapDescriptor reBitmapDescriptor = BitmapDescriptorFactory
		        .fromResource(R.drawable.route_none);
		    return reBitmapDescriptor;
	  }
	@Override
	protected BitmapDescriptor getWalkBitmapDescriptor() {
		  new BitmapDescriptorFactory();
		  BitmapDescriptor reBitmapDescriptor = BitmapDescriptorFactory
			        .fromResource(R.drawable.route_none);
			    return reBitmapDescriptor;
	}
}
