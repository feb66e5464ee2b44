package com.jy.carkeyuser.ui.fragment;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.AllServerPoints;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.AllCityRet;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;

/**
 * Response handler for getAllCity. It draws every service area and frames them on the map.
 */
final class ParkingServiceImpl$1 extends RequestCallBack<String> {

    final ParkingServicePage parkingServicePage;

    ParkingServiceImpl$1(ParkingServicePage parkingServicePage) {
        super();
        this.parkingServicePage = parkingServicePage;
    }

    /**
     * The progress dialog opened in onStart is closed on both the failure and the success path.
     */
    public void onFailure(HttpException httpexception, String s) {
        XLUtils.CPDClose();
        parkingServicePage.toast(R.string.network_request_failed);
    }

    public void onStart() {
        super.onStart();
        XLUtils.CPDShow(parkingServicePage.getActivity(), "\u6B63\u5728\u83B7\u53D6");
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        XLUtils.CPDClose();
        AllCityRet allcityret = (AllCityRet) JsonUtil.fromJson((String) responseinfo.result, AllCityRet.class);
        if (!ApiChecker.checkIsOk(allcityret)) {
            parkingServicePage.setIsClickFromAllCity(false);
            parkingServicePage.toast((new StringBuilder()).append("").append(allcityret.getMsg()).toString());
            return;
        }
        AllServerPoints allserverpoints = allcityret.getData();
        // When getGroup() is false, this returns before clearPolygon, so existing polygons and the
        // all-city flag stay as they were.
        if (!allserverpoints.getGroup())  return;
        parkingServicePage.clearPolygon();
        if (allserverpoints.getServiceArea() != null && allserverpoints.getServiceArea().size() > 0) {
            parkingServicePage.addAllCityMarker(allserverpoints.getServiceArea());
            // The camera is fitted to the group markers that addAllCityMarker just added.
            ParkingServiceImpl.locMarkers(parkingServicePage.getListAllGroupMarker(), ((ParkingServicePage) (parkingServicePage)).aMap);
            return;
        } else {
            parkingServicePage.setIsClickFromAllCity(false);
            parkingServicePage.toast("\u8BE5\u533A\u57DF\u6682\u65E0\u5305\u6708\u670D\u52A1\u533A");
            return;
        }
    }

}
