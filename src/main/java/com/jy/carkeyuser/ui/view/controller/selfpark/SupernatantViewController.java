/*
 * Lays search, frequently-used-address and locate/traffic views over an AMap map and keeps the
 * search bar text in step with the map centre. setRootView inflates and attaches the views and
 * creates the GeocodeSearch, setaMap registers this object for camera changes, and initCarKeyView
 * wires the click listeners, so those setup calls must come before anything that touches the views
 * or map. While the base controller's status code is 406, moving the camera hides the overlays and
 * starts a reverse geocode of the centre. The async result fills the search bar and stores address
 * and city on the application. Clicks go to the OnViewControllerListener if one is set, except the
 * traffic toggle, which acts on the map directly.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.view.CarKeyPositionTrafficView;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView.OnViewClickListener;
import com.jy.carkeyuser.ui.view.CarKeyUsuallyAddressView;
import com.jy.carkeyuser.ui.view.MidToast;

/**
 * 地图上覆盖的View视图
 */
public class SupernatantViewController implements AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener{
	/*搜索 、常用地址、交通*/
	private CarKeyTopSearchView topSearchView;
	private CarKeyUsuallyAddressView usuallyAddressView;
	private CarKeyPositionTrafficView positionTrafficView;
	/**
	 * Created in setRootView with this object as its listener, so every reverse-geocode answer
	 * arrives in onRegeocodeSearched.
	 */
	private GeocodeSearch geocodeSearch;

	private BaseController baseController;

	/**
	 * One-shot flag: when true, the next successful reverse geocode keeps the search bar's current
	 * text instead of the POI or address, then resets to false.
	 */
	private boolean isSearchResult;

	/**
	 * Set through setaMap; reloadQueryAddress and the traffic toggle dereference it, so it must be
	 * set before either runs.
	 */
	AMap aMap;

	OnViewControllerListener controllerListener;

	private Context mContext;
	
	/**
	 * The views, map and geocoder stay null until setRootView and setaMap are called.
	 */
	public SupernatantViewController(BaseController baseController){
		this.baseController = baseController;
	}
	
	public String getTopSearchMessage(){
		return topSearchView.getMessage();
	}
	
	
	/**
	 * 初始化Car Key视图下的Button
	 */
	public void initCarKeyView(){

		// Needs setRootView first, since all three views are assigned there.
		positionTrafficView.setOnClickChangeListener(new PositionTrafficClickListener(this));


		/*常用地址*/
		usuallyAddressView.setOnClickChangeListener(new UsuallyAddressClickListener(this));
		
		/*顶头搜索*/
		topSearchView.setOnViewClickListener(new TopSearchClickListener(this));

	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Each camera-change callback hides the overlays and queues another async reverse geocode
		// of the new centre, so a long drag can issue many requests.
		if(baseController.statusCode == 406){
			setViewVisibility(View.GONE);
			reloadQueryAddress();
			if(controllerListener != null){
				controllerListener.onCameraChange();
			}
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The overlays come back only when movement ends and the status is still 406.
		if(baseController.statusCode == 406){
			setViewVisibility(View.VISIBLE);
			if(controllerListener != null){
				controllerListener.onCameraChangeFinish();
			}
		}
	}


	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
		// Only the SDK's success code is handled. Other codes are dropped with no toast.
		if (resultCode == AMapException.CODE_AMAP_SUCCESS) { //返回成功
			if (regeocodeResult != null&&regeocodeResult.getRegeocodeAddress() != null&&regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				String message = "";
				// The first nearby POI wins over the formatted address; with a null or empty POI
				// list the formatted address is used instead.
				if(regeocodeResult.getRegeocodeAddress().getPois() != null && !regeocodeResult.getRegeocodeAddress().getPois().isEmpty()) {
					message = regeocodeResult.getRegeocodeAddress().getPois().get(0).toString();
				}else{
					message = ""  + regeocodeResult.getRegeocodeAddress().getFormatAddress();
				}
				if(isSearchResult){
					message = getTopSearchMessage();
					isSearchResult = false;
				}
				// The stored address is always the formatted address, while the display name is
				// whichever message was chosen above, including the kept search text.
				CarKeyApplication.getInstance().setUserLocAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
				CarKeyApplication.setUserloc_city(mContext, regeocodeResult.getRegeocodeAddress().getCity());
				CarKeyApplication.getInstance().setUserLocAddressName(message);
				setTopSearchMessage(message);
			}else {
				// Reached when the search succeeded but returned no usable address.
				MidToast.makeText(mContext, mContext.getResources().getString(R.string.no_result),0).show();
			}
		}

	}

	public void reloadQueryAddress() {
		LatLng center = aMap.getCameraPosition().target;//地图中心
		LatLonPoint locLatLonPoint = new LatLonPoint(center.latitude,center.longitude);
		// The query asks for results within 10 metres of the centre, in AMap coordinates.
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(locLatLonPoint, 10, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
	}

	public void setIsSearchResult(boolean isSearchResult) {
		this.isSearchResult = isSearchResult;
	}

	public void setOnViewControllerListener(OnViewControllerListener controllerListener){
		this.controllerListener = controllerListener;
	}

	public void setPositionTrafficViewVisibility(int visibe){
		positionTrafficView.setVisibility(visibe);
	}

	public void setRootView(Context mContext, RelativeLayout rootView,LinearLayout mTrafficLinearLayout) {
		this.mContext = mContext;
		// The inflated layout is added to the root with full width and wrapped height.
		View mCarKeyLayout = LayoutInflater.from(mContext).inflate(R.layout.car_key_layout,null);
		rootView.addView(mCarKeyLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		topSearchView = (CarKeyTopSearchView) mCarKeyLayout.findViewById(R.id.car_key_top_search_view);
		usuallyAddressView = (CarKeyUsuallyAddressView) mCarKeyLayout.findViewById(R.id.car_key_usually_address_view);
		// The locate/traffic control is built in code and placed in a separate container, with the
		// large horizontal margin on its right and bottom.
		positionTrafficView = new CarKeyPositionTrafficView(mContext);
		LinearLayout.LayoutParams lllpPositionTraffic = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lllpPositionTraffic.rightMargin = mContext.getResources()
				.getDimensionPixelOffset(R.dimen.margin_hor_large);
		lllpPositionTraffic.bottomMargin = mContext.getResources()
				.getDimensionPixelOffset(R.dimen.margin_hor_large);
		mTrafficLinearLayout.addView(positionTrafficView,lllpPositionTraffic);


		//初始化地图地址监听
		geocodeSearch= new GeocodeSearch(mContext);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}
	
	
	public void setTopSearchMessage(String message){
		topSearchView.setMessage(message);
	}
	
	public void setTopSearchUsuallyAddressVisibility(int visible){
		topSearchView.setVisibility(visible);
		usuallyAddressView.setVisibility(visible);
	}
	
	public void setTopSearchViewVisibility(int visible){
		topSearchView.setVisibility(visible);
	}
	
	public void setUsuallyAddressViewVisibility(int visible){
		usuallyAddressView.setVisibility(visible);
	}
	
	/**
	 * Shows or hides all three overlay views together; the camera callbacks use this.
	 */
	public void setViewVisibility(int visible){
		topSearchView.setVisibility(visible);
		usuallyAddressView.setVisibility(visible);
		positionTrafficView.setVisibility(visible);
	}

	/**
	 * Registering here is what makes onCameraChange and onCameraChangeFinish fire.
	 */
	public void setaMap(AMap aMap) {
		this.aMap = aMap;
		aMap.setOnCameraChangeListener(this);
	}

	/**
	 * The listener classes hold the controller and read controllerListener at click time, so a
	 * listener set after initCarKeyView still receives clicks.
	 */
	static class PositionTrafficClickListener implements CarKeyPositionTrafficView.OnClickChangeListener {
		final SupernatantViewController controller;

		PositionTrafficClickListener(SupernatantViewController controller) {
			this.controller = controller;
		}
		  
		 @Override
		 public void onPositionClick(View view)
		 {
		   if (this.controller.controllerListener != null) {
		     this.controller.controllerListener.onPositionClick(view);
		   }
		 }


		@Override
		public void onTrafficChecked(View view, boolean isChecked) {
			// Applied straight to the map; no controller listener is told.
			this.controller.aMap.setTrafficEnabled(isChecked);
		}
	}

	static class UsuallyAddressClickListener implements CarKeyUsuallyAddressView.OnClickChangeListener {
		final SupernatantViewController controller;

		UsuallyAddressClickListener(SupernatantViewController controller) {
			this.controller = controller;
		}
		  
		@Override
		public void onClick(View view, int position)
		{
		    if (this.controller.controllerListener != null) {
		        this.controller.controllerListener.onUsuallyClickChange(view, position);
		    }
		}
	}

  static class TopSearchClickListener implements OnViewClickListener
  {
    final SupernatantViewController controller;

    TopSearchClickListener(SupernatantViewController controller) {
      this.controller = controller;
    }
    
    @Override
    public void onClick(View view)
    {
      if (this.controller.controllerListener != null) {
        this.controller.controllerListener.onTopSearchClick(view);
      }
    }
  }

  public abstract interface OnViewControllerListener
  {
    public abstract void onPositionClick(View view);
    
    public abstract void onUsuallyClickChange(View view, int position);
    
    public abstract void onTopSearchClick(View view);
    
    /**
     * Like onCameraChangeFinish below, called only while the base controller's status code is 406.
     */
    public abstract void onCameraChange();
    
    public abstract void onCameraChangeFinish();
  }
}
