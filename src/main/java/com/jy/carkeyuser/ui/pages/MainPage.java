/*
 * Base fragment for the pages hosted by the MainNew activity, giving them shared map camera moves,
 * result handling and logout. The map is taken lazily from the parent's map view, either in
 * mapInit when the view is created or on the first camera call, and is shared by locPosition and
 * moveCamera. onActivityResult routes frequent-address results: the empty-slot codes open the
 * address setting screen with a typed FrequentAddress, and the selection code centers the map on
 * the address returned by UsuallyAddressPopWindow. Subclasses supply the user-status and order
 * callbacks.
 */
package com.jy.carkeyuser.ui.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.orderaccess.OrderUpdateListener;
import com.jy.carkeyuser.common.interf.ISwitchChanged;
import com.jy.carkeyuser.common.interf.PageDelegate;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.jump.JumpManager;
import com.jy.carkeyuser.ui.jump.params.UsuallyAddressSettingParam;
import com.jy.carkeyuser.ui.popwindow.UsuallyAddressPopWindow;
import com.jy.carkeyuser.ui.popwindow.data.UsuallyAddress;
import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

public abstract class MainPage extends Fragment implements OrderUpdateListener, ISwitchChanged, PageDelegate {

    /**
     * Zoom level locPosition uses when centering on a point.
     */
    public static final int MAP_LOC_LEVEL = 16;
    public static final int MAP_SERVER_LEVEL = 15;
    public static final int USER_LOGOUT = 0;
    public static final int USER_LOGIN = 1;

    /**
     * Codes 1001 to 1003 open address setting for the home, company and other types; 1004 carries
     * a selected frequent address back (see onActivityResult).
     */
    public static final int REQUEST_CODE = 1000;
    public static final int REQUEST_NO_HOME_USUALLY = 1001;
    public static final int REQUEST_NO_COMPANY_USUALLY = 1002;
    public static final int REQUEST_NO_OTHER_USUALLY = 1003;
    public static final int REQUEST_USUALLY_SELECT = 1004;


    public AMap aMap;

    /**
     * Centers the map at zoom 16, animated over 1000 ms, fetching the map from MainNew on first
     * use. The page must be attached, since getParent returns null otherwise.
     */
    public void locPosition(final double latitude, final double longitude) {
        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), MAP_LOC_LEVEL);
        if (aMap == null) {
            aMap = getParent().getMapView().getMap();
        }
        aMap.animateCamera(update, 1000, null);
    }

    /**
     * Pans without changing the zoom, animated over 800 ms, with the same lazy map lookup and
     * attachment need as locPosition.
     */
    public void moveCamera(double latitude, double longitude) {
        CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude));
        if (aMap == null) {
            aMap = getParent().getMapView().getMap();
        }
        aMap.animateCamera(update, 800, null);
    }

    /**
     * Returns null while detached and throws IllegalStateException under any activity other than
     * MainNew, so callers must check for null.
     */
    public MainNew getParent() {
        if (!isAdded()) {
            return null;
        }
        if (!(getActivity() instanceof MainNew)) {
            throw new IllegalStateException("main page activity is not MainNew");
        }
        return (MainNew) getActivity();
    }

    public AMap getaMap() {
        return aMap;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            view.postInvalidate();
        }
        mapInit();
    }
    protected void mapInit() {
        // These checks cover a detached page or a map view not yet created; clear removes any
        // existing markers and overlays before bindMapEvent runs.
        if (aMap == null && getParent() != null && getParent().getMapView() != null) {
            aMap = getParent().getMapView().getMap();
        }
        if (aMap != null) {
            aMap.clear();
            bindMapEvent();
        }
    }

    /**
     * Hook for subclasses, called from mapInit only once a map is available.
     */
    protected void bindMapEvent() {

    }

    public abstract void userStatusChanged(int type);

    @Override
    public void change(@Nullable ISwitchChanged changed) {
        if (changed != null) {
            changed.clearAll();
        }
    }

    @Override
    public void clearAll() {

    }

    public void bizTypeChanged() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped here, including the call to super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_NO_HOME_USUALLY || requestCode == REQUEST_NO_COMPANY_USUALLY || requestCode == REQUEST_NO_OTHER_USUALLY) {
                FrequentAddress address = new FrequentAddress();
                // Maps the request to an address type: home 1, company 2, other 0. For example,
                // REQUEST_NO_COMPANY_USUALLY (1002) yields type 2 before the setting screen opens.
                switch (requestCode) {
                    case REQUEST_NO_HOME_USUALLY:
                        address.setType(1);
                        break;
                    case REQUEST_NO_COMPANY_USUALLY:
                        address.setType(2);
                        break;
                    case REQUEST_NO_OTHER_USUALLY:
                        address.setType(0);
                        break;
                }
                UsuallyAddressSettingParam param = new UsuallyAddressSettingParam();
                param.address = address;
                JumpManager.jump(this, param);
            } else if (requestCode == REQUEST_USUALLY_SELECT) {
                // Reads the UsuallyAddress that UsuallyAddressPopWindow stores under
                // ON_ITEM_CLICK_KEY and centers on it at zoom 16.
                UsuallyAddress usuallyAddress = data.getParcelableExtra(UsuallyAddressPopWindow.ON_ITEM_CLICK_KEY);
                if (usuallyAddress != null) {
                    locPosition(usuallyAddress.getLat(), usuallyAddress.getLng());
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the user out locally: wipes stored preferences and the bitmap caches, resets the menu
     * view and drops the card info held by the application. getParent must be non-null here.
     */
    public void exitUser() {
        LogUtils.d("---exitUser");
        {
            SPFUtils.clear(getParent());
            BitmapUtils bitmapUtils = new BitmapUtils(getParent());
            bitmapUtils.clearCache();
            bitmapUtils.clearDiskCache();
            bitmapUtils.clearMemoryCache();
        }
        getParent().menuFragment.initView2();
        CarKeyApplication.getInstance().setCardInfos(null);
    }

    public void toast(int resId){
        // Skips the toast when detached, since getActivity and getResources need an attached
        // fragment.
        if (isAdded()) {
            MidToast.makeText(getActivity(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(String s){
        // Also skips null or empty text.
        if (isAdded() && !TextUtils.isEmpty(s)) {
            MidToast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
        }
    }
}
