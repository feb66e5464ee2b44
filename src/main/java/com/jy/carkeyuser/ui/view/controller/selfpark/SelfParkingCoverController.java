/*
 * Draws parking-lot markers on an AMap map and builds the info-window view shown above them, in
 * one of three modes: nearby garages, an ongoing parking order, or a finished order. The caller
 * supplies the map, the garage list and the order, then calls one of the draw methods; each sets
 * the mode field, which later click and info-window callbacks read to decide what to do. Markers
 * are kept in the shared CoverCache keyed by garage guid, so redrawing reuses them. Selection of a
 * nearby garage is tracked by guid and reported through OnParkCoverClickListener, while navigation
 * and detail taps in the info window go to OnGpsAndDetailClickListener.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.cover.data.PositionData;
import com.jy.carkeyuser.ui.cover.marker.ParkMarkerItem;
import com.jy.carkeyuser.ui.view.CarKeySelfParkingCenterView;

import java.util.ArrayList;

/**
 * 私家车停车控制器
 */

public class SelfParkingCoverController implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    private Context mContext;
    /**
     * Kept by reference from setNearGarageInfos, so clearAllCover empties the caller's list as
     * well; drawGarageCover and the guid lookup both read it.
     */
    private ArrayList<NearGarageInfo> nearGarageInfos;
    private CarKeySelfParkingCenterView parkingInfoView;
    SelfParkOrderInfo orderInfo;
    /**
     * Guid of the highlighted nearby garage, or null when none; set and cleared only through
     * reloadMarkerIcon or when a redraw no longer contains it.
     */
    private String selectedGuid;
    private OnParkCoverClickListener coverClickListener;
    /**
     * Receives navigation and detail taps from the info-window view; may be null, in which case
     * those taps do nothing.
     */
    OnGpsAndDetailClickListener gpsAndDetailClickListener;

    private AMap aMap;
    private final int TYPE_ENTRY = 0;//周边停车场
    private final int TYPE_VERIFICATION = 1;//正在停车
    private final int TYPE_EXIT = 2;//停车结束
    /**
     * Mode set by the last draw method called; getInfoWindowView and onMarkerClick branch on it,
     * so it must be set before either callback fires.
     */
    private int currType;

    /**
     * Read when the delayed message arrives, so a later draw in nearby mode sets it to false and
     * stops a window still queued from an order draw.
     */
    boolean isShowInfoWindow;
    /**
     * Shows the marker's info window one second after draw queues it, and only if the flag still
     * allows it at delivery time.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ParkMarkerItem coverItem = (ParkMarkerItem) msg.obj;
            if (coverItem != null && isShowInfoWindow) {
                coverItem.showInfoWindow();
            }
            return false;
        }
    });

    public SelfParkingCoverController(Context context) {
        this.mContext = context;
    }

    /**
     * 清除所有Cover
     */
    public void clearAllCover() {

        // Clearing the list means a later drawGarageCover draws nothing until a new list is
        // supplied.
        if (nearGarageInfos != null) {
            nearGarageInfos.clear();
        }
        CoverCache.getInstance().clearAllMarkerItem();
    }


    /**
     * 绘制停车云地图
     */
    public void drawGarageCover() {

        // Every garage in the list is drawn or refreshed, then the cache is given the full guid
        // list from this pass.
        currType = TYPE_ENTRY;
        BitmapDescriptor unionIcon;
        //是否选中POI
        boolean isSelect = false;
        ArrayList<String> guidList = new ArrayList<>();
        for (NearGarageInfo info : nearGarageInfos) {

            String tempGuid = info.getGuid();
            boolean isUnion = info.isSelected();
            //白天背景
            if (info.getDayType() != -1) {
                unionIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_key_vacancy_day);
            } else { //夜间
                unionIcon = null;
            }
            draw(tempGuid, info.getLat(), info.getLng(), unionIcon, isUnion);
            // A blank or null selection is skipped; the match ignores case, as the guid lookup
            // does, so the highlighted icon is reapplied after the redraw.
            if (selectedGuid != null
                    && selectedGuid.trim().length() > 0
                    && selectedGuid.equalsIgnoreCase(tempGuid)) {
                isSelect = true;
                reloadMarkerIcon(selectedGuid, true);
            }
            guidList.add(tempGuid);
        }
        // If the previous selection is not in the new list, it is dropped so a later click does
        // not try to restore the icon of a garage that is gone.
        if (!isSelect) {
            selectedGuid = null;
        }
        CoverCache.getInstance().clearSurplusMarkerCover(guidList);
    }

    public void drawParkingCover() {

        // Reads the order set through setSelfParkOrderInfo, so that must be called first.
        currType = TYPE_VERIFICATION;
        BitmapDescriptor unionIcon;
        //白天背景
        if (orderInfo.getDayType() != -1) {
            unionIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_key_vacancy_press_day);
        } else {    //夜间
            unionIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_key_pay_press_night);
        }
        drawOrderCover(unionIcon);
    }

    public void drawParkFinishCover() {

        currType = TYPE_EXIT;
        // The finished order uses one icon regardless of day or night.
        BitmapDescriptor unionIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_key_filled);
        drawOrderCover(unionIcon);
    }

    private void drawOrderCover(BitmapDescriptor unionIcon) {

        // Draws only the order's garage, always raised to the top, and hands the cache that single
        // guid.
        String tempGuid = orderInfo.getGarageGuid();
        draw(tempGuid, orderInfo.getGarageLat(), orderInfo.getGarageLng(), unionIcon, true);
        CoverCache.getInstance().clearSurplusMarkerCover(tempGuid);
    }

    private void draw(String guid, double lat, double lng, BitmapDescriptor icon, boolean isUnion) {
        // Reuses the cached marker for this guid, creating and caching one only on first draw.
        ParkMarkerItem coverItem = (ParkMarkerItem) CoverCache.getInstance().getCover(guid);
        if (coverItem == null) {
            coverItem = new ParkMarkerItem();
            CoverCache.getInstance().putCover(guid, coverItem);
        }
        coverItem.setTitle(guid);
        PositionData posItem = new PositionData();
        posItem.lng = lng;
        posItem.lat = lat;

        //设置位置
        coverItem.setPosition(new PositionData[]{posItem});
        // aMap comes from setaMap, which must run before any draw.
        coverItem.init(aMap);
        coverItem.updateCover();
        coverItem.draw();

        //设置图片
        if (icon != null) {
            coverItem.setIcon(icon);
        }
        //拼接
        if (isUnion) {
            // Raised markers use a bottom-centre anchor (0.5, 1.0) as a pin in the nearby and
            // ongoing modes, and a centre anchor (0.5, 0.5) for a finished order.
            coverItem.setToTop();
            switch (currType) {
                //周边停车场&正在停车
                case TYPE_VERIFICATION:
                case TYPE_ENTRY:
                    coverItem.setAnchor(0.5f, 1.0f);
                    break;
                case TYPE_EXIT:
                    coverItem.setAnchor(0.5f, 0.5f);
                    break;
            }
        }
        // In nearby mode any open window is hidden at once; in order modes the window is queued
        // through the handler instead of being shown here.
        if (currType == TYPE_ENTRY) {
            //周边停车场标记点不显示气泡
            isShowInfoWindow = false;
            coverItem.hideInfoWindow();
        } else {
            isShowInfoWindow = true;
            //延迟显示信息窗口
            Message msg = new Message();
            msg.obj = coverItem;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Both adapter callbacks build the same view from the marker title, which draw sets to the
     * garage guid.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return getInfoWindowView(marker.getTitle());
    }

    @Override
    public View getInfoContents(Marker marker) {
        return getInfoWindowView(marker.getTitle());
    }

    private View getInfoWindowView(String guid) {
        View infoWindow = null;
        try {
            //周边停车场
            if (currType == TYPE_ENTRY) {
                infoWindow = null;
                return infoWindow;
            } else if (currType == TYPE_VERIFICATION
                    || currType == TYPE_EXIT) {
                if (orderInfo == null) {
                    return infoWindow;
                }
            }

            // A new view is built on every call and kept in the field, which is what the method
            // returns.
            parkingInfoView = new CarKeySelfParkingCenterView(mContext);
            parkingInfoView.setBackgroundResource(android.R.color.transparent);
                String title = orderInfo.getGarageName();
                String message = null;

                switch (currType) {
                    case TYPE_ENTRY:
                        break;
                    case TYPE_VERIFICATION:
                        // Garage type 1 shows the history-parking text; type 0 shows the entrance
                        // name, for example "entrance  North Gate", or the history text when the
                        // name is empty; any other type leaves the message null.
                        int type = orderInfo.getGarageType();
                        if (type == 1) {
                            message = mContext.getResources().getString(R.string.car_key_history_parking);
                        } else if (type == 0) {
                            String title2 = orderInfo.getEntryName();
                            if (!StringUtils.isNullOrEmpty(title2)) {
                                message = mContext.getResources().getString(R.string.car_key_entrance) + "  " + title2;
                            } else {
                                message = mContext.getResources().getString(R.string.car_key_history_parking);
                            }
                        }
                        break;
                    case TYPE_EXIT:
                        message = mContext.getResources().getString(R.string.car_key_exit_cover);
                        break;
                }
                parkingInfoView.setTitle(title);
                parkingInfoView.setModel(2);
                parkingInfoView.setMessage(message);

                parkingInfoView.setOnNavigationClickListener(new CarKeySelfParkingCenterView.OnNavigationClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coordinates are read from the order when tapped, not when the view is
                        // built.
                        double lat = orderInfo.getGarageLat();
                        double lng = orderInfo.getGarageLng();
                        if (gpsAndDetailClickListener != null) {
                            gpsAndDetailClickListener.onGpsClick(lat, lng);
                        }
                    }
                });

                // The more button is shown only while parking is ongoing, since nearby mode
                // returns earlier; a finished order hides it and drops its listener.
                if (currType == TYPE_ENTRY || currType == TYPE_VERIFICATION) {
                    parkingInfoView.setMoreImageVisibility(View.VISIBLE);
                    parkingInfoView.setOnMoreClickListener(new CarKeySelfParkingCenterView.OnMoreClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gpsAndDetailClickListener != null) {
                                gpsAndDetailClickListener.onDetailClick(orderInfo.getGarageGuid());
                            }
                        }
                    });
                } else {
                    parkingInfoView.setMoreImageVisibility(View.GONE);
                    parkingInfoView.setOnMoreClickListener(null);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoWindow = parkingInfoView;
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Only nearby mode changes selection: the old garage is restored first, then the tapped
        // one is highlighted, so tapping the selected marker fires a hide and then a select.
        if (currType == TYPE_ENTRY) {
            if (selectedGuid != null && selectedGuid.trim().length() > 0) {
                reloadMarkerIcon(selectedGuid, false);
            }
            String guid = marker.getTitle();
            reloadMarkerIcon(guid, true);
        }
        // Returning true tells the map the click is handled, so its own default reaction does not
        // run.
        return true;
    }

    private void reloadMarkerIcon(String guid, boolean select) {
        // Night garages switch between the pressed-night and day-pay icons, others between the
        // pressed and plain vacancy icons; the listener gets the garage info on select and a hide
        // call on deselect.
        NearGarageInfo info = getGarageInfoByID(guid);

        BitmapDescriptor bitmap;
        switch (info.getDayType()) {
            case -1: //夜间
                bitmap = select ? BitmapDescriptorFactory.fromResource(R.drawable.car_key_pay_press_night) : BitmapDescriptorFactory.fromResource(R.drawable.car_key_pay_day);
                break;
            default:
                bitmap = select ? BitmapDescriptorFactory.fromResource(R.drawable.car_key_vacancy_press_day) : BitmapDescriptorFactory.fromResource(R.drawable.car_key_vacancy_day);
                break;
        }
        ParkMarkerItem coverItem = (ParkMarkerItem) CoverCache.getInstance().getCover(guid);
        if (coverItem != null) {
            coverItem.setIcon(bitmap);
        }

        if (select) {
            selectedGuid = guid;
            if (coverClickListener != null) {
                coverClickListener.onClickSelect(info);
            }
        } else {
            selectedGuid = null;
            if (coverClickListener != null) {
                coverClickListener.onCoverSelectHide();
            }
        }
    }

    /**
     * Returns the first garage whose guid matches ignoring case, or null when none does.
     */
    private NearGarageInfo getGarageInfoByID(String id) {
        NearGarageInfo info = null;
        for (NearGarageInfo temp : nearGarageInfos) {
            if (temp.getGuid().equalsIgnoreCase(id)) {
                info = temp;
                break;
            }
        }
        return info;
    }


    public void setOnParkCoverClickListener(OnParkCoverClickListener listener) {
        this.coverClickListener = listener;
    }

    public void setNearGarageInfos(ArrayList<NearGarageInfo> nearGarageInfos) {
        this.nearGarageInfos = nearGarageInfos;
    }

    public interface OnParkCoverClickListener {

        void onCoverSelectHide();

        void onClickSelect(NearGarageInfo info);
    }

    public interface OnGpsAndDetailClickListener {

        void onGpsClick(double lat, double lng);
        void onDetailClick(String garageGuid);

    }

    public void setGpsAndDetailClickListener(OnGpsAndDetailClickListener listener) {
        this.gpsAndDetailClickListener = listener;
    }

    /**
     * Registers this object as both the marker-click listener and the info-window adapter, so the
     * mode field drives both callbacks.
     */
    public void setaMap(AMap aMap) {
        this.aMap = aMap;
        this.aMap.setOnMarkerClickListener(this);
        this.aMap.setInfoWindowAdapter(this);
    }

    public void setSelfParkOrderInfo(SelfParkOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
