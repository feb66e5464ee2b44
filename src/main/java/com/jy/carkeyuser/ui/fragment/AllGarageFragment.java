/*
 * Shows the map page's garage screen: a top search bar, list and locate buttons, and a bottom
 * panel that either describes one nearby garage or says none is near. User taps are passed to an
 * AllGaragePresenterImp, and the presenter drives the screen back through the IAllGarageView
 * methods here, such as showGarageDetail, showEmptyGarage and showGarageDetailBottomView. Views
 * are injected by ViewUtils in onActivityCreated, which must happen before init and initListener
 * touch them. A search opens SearchPosition with request code 9005. onActivityResult then moves
 * the map camera to the chosen point, names it in the search bar and hides the bottom panel.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.module.GarageModel;
import com.jy.carkeyuser.ui.pages.MainMapPage;
import com.jy.carkeyuser.ui.presenter.AllGaragePresenterImp;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.CarKeyMapCenterView;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView.OnViewClickListener;
import com.jy.carkeyuser.ui.viewinter.IAllGarageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AllGarageFragment extends MainMapPage implements IAllGarageView {
	@ViewInject(R.id.iv_garage_had_near_img)
	ImageView garage_group_img;
	@ViewInject(R.id.iv_garage_had_near_name)
	TextView garage_name_tv;

	/**
	 * Shown only when the garage model's isHot returns true, and hidden otherwise.
	 */
	@ViewInject(R.id.rl_old_guest_icon)
	private ImageView garage_hot_img;

	@ViewInject(R.id.tv_garage_had_near_hourPrice)
	private TextView garage_price_tv;

	@ViewInject(R.id.tv_garage_had_near_gmtSked)
	private TextView garage_sale_tv;

	@ViewInject(R.id.tv_garage_had_near_add)
	private TextView garage_marketprice_tv;

	@ViewInject(R.id.tv_garage_had_near_purnt)
	private TextView garage_walk_tv;

	/**
	 * Tapping this asks the presenter to show all garages as a list.
	 */
	@ViewInject(R.id.et_search_garage)
	private TextView ivGarageList;

	@ViewInject(R.id.iv_locating_cur_location)
	private ImageView ivLocatingCurPos;

	/**
	 * Bottom panel container; its current visibility decides whether showGarageDetailBottomView
	 * plays the slide-in animation.
	 */
	@ViewInject(R.id.ll_garage_detail_had_near_garage)
	protected LinearLayout llGarageDetailBottom;

	@ViewInject(R.id.ll_no_near_garage)
	LinearLayout llNoNearByGarage;

	/**
	 * showGarageDetailBottomView and showEmptyGarage make one of this layout and llNoNearByGarage
	 * visible and hide the other. Tapping this one also opens the garage detail.
	 */
	@ViewInject(R.id.ll_garage_detail)
	LinearLayout ll_HaveNearByGarage;

	/**
	 * Created once in init and kept across view re-creation; the click listeners and onDestroy all
	 * call into it.
	 */
	AllGaragePresenterImp mAllGaragePresenterImp;

	/**
	 * Inflated once, then handed back by onCreateView on later calls.
	 */
	private View rootView;

	@ViewInject(R.id.iv_ceter_map)
	CarKeyMapCenterView screenCenterView;

	@ViewInject(R.id.iv_search_garage)
	CarKeyTopSearchView searchGarageView;
	@ViewInject(R.id.tv_check_garage_detail)
	TextView tvCheckGarageDetail;
	TranslateAnimation translateAnimation;
	/**
	 * Holds the last slide-in animation loaded for the bottom panel.
	 */
	Animation animation;

	/**
	 * Created lazily from the activity and passed to the presenter when it sets up the top search
	 * text listener.
	 */
	private GeocodeSearch geocoderSearch;

	/**
	 * The null checks stop the geocoder and presenter from being recreated if onActivityCreated
	 * runs again, but the cover cache is cleared every time. The closing
	 * onCameraChangeFinish(null) makes the presenter do its first load before any camera move has
	 * happened.
	 */
	private void init() {
		CoverCache.getInstance().clearAll();
		if (geocoderSearch == null) {
			geocoderSearch = new GeocodeSearch(getActivity());
		}
		if (mAllGaragePresenterImp == null) {
			mAllGaragePresenterImp = new AllGaragePresenterImp(this);
		}
		if (getParent() != null) {
			getParent().initLocationStyle();
		}
		mAllGaragePresenterImp.setTopSearchTextListener(geocoderSearch, aMap, this, true);
		// 设置搜索view的背景颜色
		searchGarageView.setOnViewBackgroundColor(0);
		// 开机的时候调一次
		mAllGaragePresenterImp.onCameraChangeFinish(null);
	}

	/**
	 * 是否是团队客户
	 * 
	 * @param garagemodel
	 * @return
	 */
	private boolean isGroupCustomers(GarageModel garagemodel) {
		// Only a bizType of exactly 1 returns true; for example, 0 or 2 both give false.
		boolean isGroup = false;
		if (garagemodel.getBizType() == 1) {
			isGroup = true;
		}
		return isGroup;
	}

	@Override
	protected void bindMapEvent() {
		if (getParent() == null) {
			return;
		}
	}

	@Override
	public void clearAll() {
		// Does nothing while the fragment is not attached. Otherwise it empties the shared
		// CoverCache and, when the map exists, clears the map.
		if (!isAdded())
			return;
		CoverCache.getInstance().clearAll();
		if (aMap != null) {
			aMap.clear();
		}
	}

	/**
	 * Builds a white 12sp label on the icon background for use inside a LinearLayout, with a 20px
	 * left margin and 10px padding on every side.
	 */
	public TextView createTextView(String text) {
		TextView tv = new TextView(getActivity());
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setTextSize(12);
		tv.setText(text);
		tv.setBackgroundResource(R.drawable.mainpage_icon_background);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 20;
		tv.setPadding(10, 10, 10, 10);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(lp);
		return tv;
	}

	@Override
	public void curLocationChange() {
		// Both the parent and its last location must be non-null; otherwise the map is not moved.
		if (getParent() != null) {
			if (getParent().getaMapLocation() != null) {
				locPosition(getParent().getaMapLocation().getLatitude(), getParent().getaMapLocation().getLongitude());
			}
		}
	}

	public void initListener() {
		// Each listener only forwards to the presenter, so mAllGaragePresenterImp must exist
		// before any click; init creates it before this runs.
		ivGarageList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAllGaragePresenterImp.showAllGarageInList();
			}
		});
		ivLocatingCurPos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAllGaragePresenterImp.locatingCurPos();
			}
		});
		searchGarageView.setOnViewClickListener(new OnViewClickListener() {

			@Override
			public void onClick(View view) {
				// 搜索
				mAllGaragePresenterImp.searchGarage(true);
			}
		});
		// This label and the whole have-garage layout below both open the same garage detail.
		tvCheckGarageDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAllGaragePresenterImp.showGarageDetail();

			}
		});
		ll_HaveNearByGarage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAllGaragePresenterImp.showGarageDetail();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init() and initListener() both use the @ViewInject fields, so they run after ViewUtils.inject(this).
		ViewUtils.inject(this);
		init();
		initListener();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so SearchPosition has to finish with result code 9005;
		// the request code is not compared.
		if (resultCode == 9005) {
			if (data == null) {
				return;
			}
			// Missing extras default to 0, so a result without lat and lng moves the camera to
			// latitude 0, longitude 0.
			double latitude = data.getDoubleExtra("lat", 0);
			double longitude = data.getDoubleExtra("lng", 0);
			String add_name = data.getStringExtra("add_name");
			CameraUpdate cu = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude));
			getParent().getMapView().getMap().moveCamera(cu);
			showSearchAddressName(add_name);
			// 隐藏底部详情
			showGarageDetailBottomView(false, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Confirming finishes the parent activity and then kills the whole process; cancel only
		// dismisses the dialog.
		CarKeyDialog.Builder builder = new CarKeyDialog.Builder(this.getParent());
		builder.setTitle(this.getActivity().getResources().getString(R.string.dialog_tishi));
		builder.setMessage(this.getActivity().getResources().getString(R.string.dialog_confirm_exit));
		builder.setPositiveButton(this.getActivity().getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AllGarageFragment.this.getParent().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton(this.getActivity().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a later call, the cached rootView is first detached from its old parent, because a
		// view can have only one parent. On the first call it is inflated with no root.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_all_garage, null);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Tells the presenter the fragment is no longer showing before the superclass teardown
		// runs.
		mAllGaragePresenterImp.isFragmentShowing(false);
		super.onDestroy();
	}

	@Override
	public void onOrderCheckOtherStatChange(int nActiveOrCount) {
	}

	@Override
	public void onParkingServiceOrderUpdate(Order_STATUS_1 order_status_1) {
	}

	@Override
	public void onSelfParkingOrderUpdate(SelfParkOrderInfo getOrderReturnMsg) {
	}

	@Override
	public void searchGarageResult() {
		// Uses 9005 as the request code, the same number onActivityResult compares against the
		// result code.
		startActivityForResult(new Intent(getActivity(), SearchPosition.class), 9005);
	}

	@Override
	public void setSearchAndButtomVisiablity(boolean toVisibel) {
		// Hiding also hides the bottom detail panel, but showing does not bring it back; that is
		// left to showGarageDetailBottomView.
		if (toVisibel) {
			searchGarageView.setVisibility(View.VISIBLE);
			ivGarageList.setVisibility(View.VISIBLE);
			ivLocatingCurPos.setVisibility(View.VISIBLE);
		} else {
			searchGarageView.setVisibility(View.GONE);
			ivGarageList.setVisibility(View.GONE);
			ivLocatingCurPos.setVisibility(View.GONE);
			llGarageDetailBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void showEmptyGarage(boolean isEmptyGarage) {
		// showGarageDetailBottomView(true, false) makes the have-garage layout visible and the
		// no-garage layout gone. The two lines after it must run afterwards to flip them for the
		// empty case.
		if (isEmptyGarage) {
			showGarageDetailBottomView(true, false);
			ll_HaveNearByGarage.setVisibility(View.GONE);
			llNoNearByGarage.setVisibility(View.VISIBLE);
			{
				// Switches the button label to the check_saled_garage string; showGarageDetail
				// sets it back to the detail label.
				tvCheckGarageDetail.setText(getString(R.string.check_saled_garage));
			}
		} else {
			showGarageDetailBottomView(false, false);
		}

	}

	@Override
	public void showErrorToast(String string) {
		toast(string);
	}

	@Override
	public void showGarageDetail(GarageModel mGarageModel) {
		// Skipped when the fragment is not attached, because getResources needs a host activity.
		if (isAdded()) {
			tvCheckGarageDetail.setText(getResources().getString(R.string.had_near_check_detail));
			garage_hot_img.setVisibility(mGarageModel.isHot() ? View.VISIBLE : View.GONE);

			garage_price_tv.setText(mGarageModel.getPrice());

			garage_sale_tv.setText(Integer.toString(mGarageModel.getSelledTotal()));

			double mMarketPrice = mGarageModel.getMarketPrice();
			// A market price of exactly 0 shows the zhanwu string. Any other value prints as a
			// double followed by the element string; for example, 15 shows as "15.0" plus that
			// suffix.
			if (mMarketPrice == 0) {
				garage_marketprice_tv.setText(getResources().getString(R.string.zhanwu));
			} else {
				garage_marketprice_tv.setText(mMarketPrice + getResources().getString(R.string.element));
			}
			garage_group_img.setVisibility(isGroupCustomers(mGarageModel) ? View.VISIBLE : View.GONE);

			int timeSpentOnFoot = mGarageModel.getTimeSpentOnFoot();

			// Walking time is clamped for display: 45 shows ">30", 0 or a negative value shows
			// "<1", and 12 shows "12".
			if (timeSpentOnFoot > 30) {
				garage_walk_tv.setText(">30");
			} else if (timeSpentOnFoot < 1) {
				garage_walk_tv.setText("<1");
			} else {
				garage_walk_tv.setText(Integer.toString(timeSpentOnFoot));
			}
			String mGarageName = XLUtils.getShortStr(mGarageModel.getAddress(), 20);
			garage_name_tv.setText(mGarageName);
		}

	}

	@Override
	public void showGarageDetailBottomView(boolean toShow, boolean isAnimation) {
		// Returns early without a parent activity, which also supplies the context for loading the
		// animation. The slide-in plays only when the panel goes from GONE to visible, so repeated
		// show calls do not replay it.
		if (getParent() == null) {
			return;
		}
		if (toShow) {
			if (llGarageDetailBottom.getVisibility() == View.GONE) {
				animation = AnimationUtils.loadAnimation(getParent(), R.anim.push_bottom_in);
				llGarageDetailBottom.startAnimation(animation);
			}
			llNoNearByGarage.setVisibility(View.GONE);
			ll_HaveNearByGarage.setVisibility(View.VISIBLE);
			llGarageDetailBottom.setVisibility(View.VISIBLE);

		} else {
			llGarageDetailBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void showSearchAddressName(String add_name) {
		searchGarageView.setMessage(add_name);
	}

	@Override
	public void userStatusChanged(int status) {

	}

}
