/*
 * Handles the reply to the nearby-service-area request and draws the result on the map of the
 * owning ParkingServicePage. A parsed success hands the NearInfo to the page, then either draws
 * one polygon per service area or, in group mode, replaces polygons with city markers. A failed
 * reply with code 103 logs the user out and resets the page; any other failure shows the server
 * message.
 */
package com.jy.carkeyuser.ui.fragment;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.jy.carkeyuser.business.entity.NearInfo;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.NearInfoRet;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

class NearInfoCallBack extends RequestCallBack<String> {
    final ParkingServicePage page;

    NearInfoCallBack(ParkingServicePage page) {
        this.page = page;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (!page.isAdded()) {
            return;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The page may have been detached while the request was in flight; returning here keeps
        // getActivity() and map calls off a fragment that is no longer added.
        if (!page.isAdded()) {
            return;
        }
        NearInfoRet serviceAreaBean = JsonUtil.fromJson(responseInfo.result, NearInfoRet.class);
        if (ApiChecker.checkIsOk(serviceAreaBean)) {// 成功
            NearInfo nearInfo = serviceAreaBean.getData();
            page.addNearInfo(nearInfo);
            ArrayList<ServerPoints> mCurrentPoints = nearInfo.getServiceArea();
            // A null or empty service-area list leaves the map as it is after addNearInfo, drawing
            // nothing new.
            if (mCurrentPoints != null && mCurrentPoints.size() > 0) {
                if (!nearInfo.getGroup()) {
                    for (ServerPoints serverPoints : mCurrentPoints) {
                        page.clearAllGroup();
                        String coverRange = serverPoints.getCoverRange();
                        List<LatLng> latLngs = XLUtils.getCoverRangeList(coverRange);
                        // Only the area whose guid matches the last clicked one is focused, and
                        // lastClickGuid is then set to "" so the focus happens once, not on every
                        // later refresh.
                        if (!StringUtils.isNullOrEmpty(page.lastClickGuid)
                                && serverPoints.getGuid().equals(page.lastClickGuid)) {
                            page.lastClickGuid = "";
                            page.locPolygon(latLngs);
                        }
                        // The polygon is added only when status_Code is 406, 0, 3 or 4; for any
                        // other status the area can still be focused above but is not drawn.
                        if (page.status_Code == 406 || page.status_Code == 0 || page.status_Code == 3
                                || page.status_Code == 4) {
                            page.addPolygon(latLngs, serverPoints);
                        }
                    }
                } else {
                    // In group mode the polygons are cleared first so the city markers are not
                    // drawn on top of old area outlines.
                    page.clearPolygon();
                    page.addAllCityMarker(mCurrentPoints);
                }
            }

        } else if (serviceAreaBean != null) {
            // Code 103 runs a full logout: show the message, clear stored preferences, exit the
            // user, reset page status and move the map back to the user's position.
            if (serviceAreaBean.getCode() == 103) {
                MidToast
                        .makeText(page.getActivity(),
                                "\u60a8\u7684\u8d26\u6237\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u4e0a\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55",
                                Toast.LENGTH_SHORT)
                        .show();
                SPFUtils.clear(page.getActivity());
                page.exitUser();
                page.initStatus();
                page.locationMyPosition();
            } else {
                // Prefixing "" turns a null message into the text "null" instead of failing.
                page.toast("" + serviceAreaBean.getMsg());
            }
        }
    }
}
