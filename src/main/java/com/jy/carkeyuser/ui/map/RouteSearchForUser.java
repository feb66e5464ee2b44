/*
 * Requests driving routes between successive driver positions of an order and passes the route
 * points to a listener. setOrderData moves the from-to pair forward. searchRoute is gated by a
 * cancel flag, a ten-second throttle shared by all instances, and the order status; when routeType
 * is 2 it sends an asynchronous drive query. The SDK then calls onDriveRouteSearched, which
 * flattens the first path into LatLng points for onDriverPosUpdate. A listener must be set before
 * any result arrives.
 */
package com.jy.carkeyuser.ui.map;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchForUser implements OnRouteSearchListener {
    /**
     * Only the value 2 makes searchRoute issue a query; any other value makes it do nothing.
     */
    int                           routeType;
    private Context               context;
    private RouteSearch           routeSearch;
    private FromAndTo             fromAndTo;
    private LatLonPoint           lastPoint;
    /**
     * Static, so every instance shares one throttle window; the start value 0 lets the first call
     * through.
     */
    private static long lastTimes=0;
    /**
     * Minimum gap in milliseconds between stamped calls, checked in searchRoute.
     */
    private static int DRAWROUTESEARCH_PEIOD = 10*1000;
    private onDriverPosUpdateListener mOnDriverPosUpdateListener;
    /**
     * Set by disAbleRouteSearch and cleared by enAbleRouteSearchFlag; while it is true,
     * searchRoute returns at once.
     */
    private boolean               cancleRouteSearch = false;
    private Order_STATUS_1        orderData;
    /**
     * Rebuilt on each successful result and handed to the listener.
     */
    private List<LatLng> routeSearchLatLngs;
    public void setDriverPosUpdateListener(onDriverPosUpdateListener onDriverPosUpdateListener){
    	this.mOnDriverPosUpdateListener = onDriverPosUpdateListener;
    }
    /**
     * orderData must be non-null. Each call sets the route from the previous driver position to
     * the new one (the first call from the new one itself), then advances lastPoint.
     */
    public void setOrderData(Order_STATUS_1 orderData){
    	this.orderData = orderData;
    	this.curPoint = new LatLonPoint(this.orderData.getDriverLat(), this.orderData.getDriverLng());
    	if(lastPoint==null)
    		lastPoint=this.curPoint;
    	this.fromAndTo = new RouteSearch.FromAndTo(lastPoint, this.curPoint);
    	lastPoint = this.curPoint;
    }
   	/**
   	 * Latest driver position taken from setOrderData; null until that method runs.
   	 */
   	private LatLonPoint curPoint;
   	
    
    public RouteSearchForUser(Context context, int routeType,Order_STATUS_1 orderData) {
        this.routeType = routeType;
        this.context = context;
        this.orderData = orderData;
        // curPoint is still null here, so lastPoint starts null and fromAndTo stays unset until
        // setOrderData runs; a searchRoute call before then sends nothing.
        this.lastPoint = this.curPoint;
        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(this);
        }
    }
    public void disAbleRouteSearch() {
        cancleRouteSearch = true;
    }
    public void enAbleRouteSearchFlag() {
    	cancleRouteSearch = false;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    	// Only the SDK's success code counts; any other code sends null to the listener.
    	if(errorCode == AMapException.CODE_AMAP_SUCCESS){
    		if (result != null && result.getPaths() != null) {
	            if (result.getPaths().size() > 0) {
	                // Only the first path is used; the points of all its steps are appended in
	                // order into a fresh list.
	                List<DriveStep> mDrivingStepList = result.getPaths().get(0).getSteps();
	                routeSearchLatLngs = new ArrayList<LatLng>();
	                LatLng latlng ;
	                for (DriveStep step : mDrivingStepList) {
	                	List<?> checkedObject = step.getPolyline();
	                	// Unchecked cast: each element of the step polyline is treated as a
	                	// LatLonPoint.
	                	for(LatLonPoint point : (List<LatLonPoint>)checkedObject){
	                		latlng = new LatLng(point.getLatitude(), point.getLongitude());
	                		this.routeSearchLatLngs.add(latlng);
	                	}
	                }
	                // Reached only when a path exists; a success result that is null or has no
	                // paths never reaches the listener.
	                mOnDriverPosUpdateListener.onDriverPosUpdate(this.routeSearchLatLngs);
	            }
    		}
        }else{
        	mOnDriverPosUpdateListener.onDriverPosUpdate(null);
        	LogUtils.d("orangeNetworkBad");
        }
    }


	@Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }

    public void searchRoute() {
    	long nowTimes = System.currentTimeMillis();
    	// Example: a call 9,000 ms after the last stamped call returns here, while a call at
    	// 10,000 ms passes.
    	if(cancleRouteSearch  || (nowTimes-lastTimes)<DRAWROUTESEARCH_PEIOD)return;/*司机绘制路线被限制*/
    	if(this.orderData != null){
	    	// The stamp is taken before the status check, so a call refused for its status still
	    	// restarts the ten-second window; when orderData is null, no stamp is taken.
	    	lastTimes = System.currentTimeMillis();
	    	if(this.orderData.getStatus()!=2&&this.orderData.getStatus()!=5&&this.orderData.getStatus()!=6)return;/*只在3个状态时候才绘制司机路线*/
    	}
        if (fromAndTo != null) {
            switch (routeType) {
            case 2:
            	 // Drive query with mode 0 and no pass-by points, avoid areas or avoid road; the
            	 // result comes back later through onDriveRouteSearched.
            	 RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                 routeSearch.calculateDriveRouteAsyn(query);
                break;
            }
        }
    }
    /**
     * Receives the flattened route points, or null when the SDK reports any code other than
     * success.
     */
    public interface onDriverPosUpdateListener {
    	public void onDriverPosUpdate(List<LatLng> latlngs);
    }
}
