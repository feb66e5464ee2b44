/*
 * Customizes the AMap driving route overlay drawn from a DrivePath. The base overlay asks these
 * hooks for line width, color and marker icons while it draws, and each hook here returns a fixed
 * value. Because start, end and per-step markers all use the same route_none drawable, the three
 * kinds of marker look identical.
 */
package com.jy.carkeyuser.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.jy.carkeyuser.R;

public class CKDrivingRouteOverlay extends DrivingRouteOverlay {

	public CKDrivingRouteOverlay(Context context,
                                 AMap amap, DrivePath drivePath,
                                 LatLonPoint start, LatLonPoint end) {
		super(context, amap, drivePath, start, end);
	}

	/**
	 * Returns the constant 25 on every call, so the line width never depends on the path being
	 * drawn.
	 */
	@Override
	protected float getBuslineWidth() {
		return 25;
	}
	
	/**
	 * Returns RGB 72,118,255, the same value the walking overlay uses; change both together to
	 * keep the two route styles matching.
	 */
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
	  protected BitmapDescriptor getDriveBitmapDescriptor() {
		  new BitmapDescriptorFactory();
		  BitmapDescriptor reBitmapDescriptor = BitmapDescriptorFactory
		        .fromResource(R.drawable.route_none);
		    return reBitmapDescriptor;
	  }
}
