/*
 * Holds a map LatLng, a long executeTime and the CarHeadOffset it belongs to.
 */
package com.jy.carkeyuser.ui.view;

import com.amap.api.maps.model.LatLng;

public  class PositionData {
	public LatLng latLng;
	public long executeTime;
	final CarHeadOffset offset;
	public PositionData(CarHeadOffset offset) {
		super();
		this.offset = offset;
	}

}
