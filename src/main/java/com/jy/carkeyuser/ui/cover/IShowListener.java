/*
 * Callback that receives a list of AMap LatLng points.
 */
package com.jy.carkeyuser.ui.cover;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface IShowListener {
	public void callback(List<LatLng> list);
}
