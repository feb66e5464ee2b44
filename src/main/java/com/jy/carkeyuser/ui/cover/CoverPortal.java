/*
 * Gives map code one entry point to the recommend-point marker manager, creating it lazily from
 * the stored Context and clearing or destroying it on request.
 */
package com.jy.carkeyuser.ui.cover;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.jy.carkeyuser.ui.cover.marker.RecommendPointMarkerManage;

/**
 * 覆盖物管理门户
 * 
 */

public class CoverPortal {
	private final Context mContext;

	// 推荐点覆盖物
	private RecommendPointMarkerManage mRecommendPointMarkerManage;
	public CoverPortal(Context context) {
		mContext = context;
	}

	// 清除所有覆盖物
	private void clearAllMarker(AMap map, boolean destroyed_download_item) {

		getRecommendPointMarkerManage().clear(destroyed_download_item);
	}

	public void clear(AMap map) {
		clearAllMarker(map, false);
	}

	/**
	 * Clears with the flag set to true, then drops the manager so the next getter call builds a
	 * new one.
	 */
	public void destroy(AMap map) {

		clearAllMarker(map, true);

		mRecommendPointMarkerManage = null;
	}

	public RecommendPointMarkerManage getRecommendPointMarkerManage() {

		if (mRecommendPointMarkerManage == null) {
			mRecommendPointMarkerManage = new RecommendPointMarkerManage(
					mContext);
		}

		return mRecommendPointMarkerManage;
	}

}
