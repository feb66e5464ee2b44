/*
 * Moves a map marker to road positions found by reverse geocoding. Each LatLng given to the
 * constructor or to addPosition starts an asynchronous reverse geocode query. When a query
 * succeeds with at least one road, onRegeocodeSearched queues that first road's point. A
 * background thread, started once by the constructor, takes points from the head of the queue: the
 * first point places the marker directly, and each later one glides it there in ten steps about
 * 100 ms apart. The callback and the worker share the queue under this object's monitor, and
 * cancle ends the worker.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.jy.carkeyuser.common.utils.MarkerUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CarMarkerMovePosition implements OnGeocodeSearchListener {

	private Context context;
	private GeocodeSearch geocoderSearch;
	/**
	 * The listener is registered before addPosition sends the first query, so that query's result
	 * reaches this object.
	 */
	public CarMarkerMovePosition(Context context,Marker marker,LatLng latLng){
		this.context=context;
		this.marker=marker;
		geocoderSearch= new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
		addPosition(latLng);
		start();
	}
	Marker marker;
	ArrayList<LatLng> pointLatLngs;
	/**
	 * Synchronized on this object, the same monitor the worker holds while taking points, so adds
	 * and removals never interleave. It sends no notify, so the worker finds new points on its
	 * next poll.
	 */
	private synchronized void insertList(LatLng latLng){
		if(pointLatLngs==null){
			pointLatLngs=new ArrayList<LatLng>();
		}
		pointLatLngs.add(latLng);
	}
	/**
	 * Only the worker reads and clears this, and after the first point the marker always animates
	 * from wherever it currently is.
	 */
	boolean isFirst=true;
	
	/**
	 * The worker drains the point queue from its head until cancle is called, waiting while the
	 * queue is empty.
	 */
	private void start(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The flag is checked only here, so after cancle the worker finishes any move in
				// progress, which takes up to about a second, before it exits.
				while(!isFinish){
					LatLng daoLatLng;
					synchronized (CarMarkerMovePosition.this) {
						if(pointLatLngs==null||pointLatLngs.size()==0){
							try {
								// An empty queue is polled every 100 ms instead of waiting for a
								// signal.
								CarMarkerMovePosition.this.wait(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
						daoLatLng=pointLatLngs.remove(0);
					}
					if(isFirst){
						marker.setPosition(daoLatLng);
						isFirst=false;
					}else{
						LatLng currentLatLng=marker.getPosition();
						marker.setPosition(currentLatLng);
						// Moves in ten steps of 100 ms, each covering a further tenth of the gap.
						// For example, going from latitude 30.0 to 30.1, step 3 places the marker
						// at 30.03.
						for(int i=1;i<=10;i++){
							try {
								// Waits on the Runnable itself, only as a 100 ms pause, since
								// nothing notifies it.
								synchronized (this) {
									this.wait(100);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							double lat=currentLatLng.latitude+i*((daoLatLng.latitude-currentLatLng.latitude)/10);
							double lng=currentLatLng.longitude+i*((daoLatLng.longitude-currentLatLng.longitude)/10);
							LatLng latLng=new LatLng(lat,lng);
							marker.setPosition(latLng);
						}
					}
				}
			}}).start();
	}
	
	
	public void addPosition(LatLng latLng){
		LatLonPoint latLonPoint=new LatLonPoint(latLng.latitude,latLng.longitude);
		RegeocodeQuery query=new RegeocodeQuery(latLonPoint, 5, GeocodeSearch.AMAP);  
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	boolean isFinish;
	public void cancle(){
		isFinish=true;
	}
	

	public boolean isFinish(){
		return isFinish;
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Logs each forward geocode coordinate, longitude first; this path does not move the
		// marker.
		for(GeocodeAddress ga:result.getGeocodeAddressList()){
			LogUtils.e("onGeocodeSearched:"+ga.getLatLonPoint().getLongitude()+","+ga.getLatLonPoint().getLatitude());
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// Only the SDK's success code is handled. A successful result without a formatted address
		// shows a retry toast.
		if(rCode==AMapException.CODE_AMAP_SUCCESS){
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				// Only the first road is used, and an empty road list queues nothing and shows no
				// message.
				List<RegeocodeRoad> roads=regeocodeResult.getRegeocodeAddress().getRoads();
	    		if(roads!=null&&roads.size()!=0){
	    			RegeocodeRoad road=roads.get(0);
	    			LatLonPoint roadPoint=road.getLatLngPoint();
					LatLng roadLatLng=new LatLng(roadPoint.getLatitude(),roadPoint.getLongitude());
					float distance=road.getDistance();
					float lat=distance/111000;
					LogUtils.e("query:"+regeocodeResult.getRegeocodeQuery().getPoint().getLongitude()+","+regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());
					LogUtils.e("road:"+distance+"    -----   "+roadPoint.getLongitude()+","+roadPoint.getLatitude()+"----"+road.getName()+"----"+road.getDirection());
					
					double telLat=roadPoint.getLatitude();
					double telLng=roadPoint.getLongitude();
					String direction=road.getDirection();
					if(direction.equalsIgnoreCase("东")){
						telLat+=lat;
						telLng+=distance/(telLng*Math.cos(telLat));
					}else if(direction.equalsIgnoreCase("南")){
						telLng-=(distance/(telLng*Math.cos(telLat)));
					}else if(direction.equalsIgnoreCase("西")){
						telLat-=lat;
						telLng-=(distance/(telLng*Math.cos(telLat)));
					}else if(direction.equalsIgnoreCase("北")){
						telLng+=(distance/(telLng*Math.cos(telLat)));
					}else if(direction.equalsIgnoreCase("西南")){
						
						float angle=(float)MarkerUtils.getAngle(new LatLng(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLongitude()), 
								new LatLng(roadPoint.getLatitude(), roadPoint.getLongitude()));
						LogUtils.e("rotateangle===>"+angle);
						double latDistance=Math.sin(90-angle)*distance;
						double lngDistance=Math.cos(90-angle)*distance;
						telLat+=(float)(latDistance/111000);
						telLng+=(lngDistance/(Math.cos(telLat)*111000));
					}
					
					LogUtils.e("转换后的经纬度:"+telLat+","+telLng);
					// The queued point is the road's own location taken from the result.
					insertList(roadLatLng);
	    		}
			}else{
				MidToast.makeText(context, "暂无结果,请重试", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	/**
	 * Only the constructor starts a worker, so clearing the flag here after the worker has exited
	 * does not start it again.
	 */
	public void setIsFinish(boolean finish) {
		this.isFinish=finish;
	}
}
