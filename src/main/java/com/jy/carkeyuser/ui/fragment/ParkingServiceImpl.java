/*
 * Static helpers for a parking-service map page. They switch the page's top panel, top bar and
 * bottom panel between order states, send cancel and service-area requests, and place, move and
 * frame markers on the AMap. Each helper takes the ParkingServicePage and changes its
 * package-visible fields (status_Code, parking_top_view, bottom_ll, listMarker, mapMarker,
 * queueLeft) directly. A cancel runs from the top bar's right button through
 * CancelRightClickListener to cancelOrder, then through CancelOrderCallBack, which rewrites
 * status_Code, restores the layout with cancelStatu_0 or cancelStatu_4 and opens a web page.
 * Driver markers are keyed by guid in mapMarker, so moveOldDriver and deleteMoreDriver can bring
 * the map in line with a new driver list.
 */
package com.jy.carkeyuser.ui.fragment;

import com.jy.carkeyuser.R;
import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.LatLngBounds.Builder;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.jy.carkeyuser.business.entity.AllServerPoints;
import com.jy.carkeyuser.business.entity.DriverInfo;
import com.jy.carkeyuser.business.entity.ParkResult;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.WebViewData;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.AllCityRet;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.CancelOrderRet;
import com.jy.carkeyuser.connection.http.apirequest.AllCityOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.CancelOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.helper.UsuallyAddressHelper;
import com.jy.carkeyuser.ui.jump.JumpManager;
import com.jy.carkeyuser.ui.jump.params.InfoActionPopParam;
import com.jy.carkeyuser.ui.jump.params.UsuallyAddressPopParam;
import com.jy.carkeyuser.ui.pages.MainPage;
import com.jy.carkeyuser.ui.statuview.Statu_BottomHint_View;
import com.jy.carkeyuser.ui.statuview.Statu_Top_View;
import com.jy.carkeyuser.ui.statuview.StatusView_Order_0;
import com.jy.carkeyuser.ui.statuview.StatusView_Order_1;
import com.jy.carkeyuser.ui.statuview.StatusView_Order_3;
import com.jy.carkeyuser.ui.statuview.StatusView_Order_3.PriceCliclCallBack;
import com.jy.carkeyuser.ui.view.CKMarkerView;
import com.jy.carkeyuser.ui.view.MidToast;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView.Model;
import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView.OnRightClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParkingServiceImpl {

	/**
	 * Returns silently when the fragment is not attached or no token is stored. Codes 0 and 4 go
	 * to the server, and 406 and 3 only stop polling and restore the layout locally. Any other
	 * code does nothing.
	 */
	public static void cancelOrder(ParkingServicePage parkingServicePage) {
		if (!parkingServicePage.isAdded()) {
			return;
		}
		String token = SPFUtils.init(parkingServicePage.getActivity()).getString("token");
		if (StringUtils.isNullOrEmpty(token)) {
			return;
		}

		// A successful response in CancelOrderCallBack moves 0 to 406 and 4 to 3, so pressing
		// cancel again afterwards takes one of the local branches below.
		if (parkingServicePage.status_Code == 0 || parkingServicePage.status_Code == 4) {
			// The recommended points are turned back on before the request is sent, so they stay
			// visible even if the request fails or the server refuses.
			parkingServicePage.changeRecommendPointVisible(true);
			CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
			cancelOrderRequest.setToken(token).setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(parkingServicePage.getActivity()));
			HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getApiUrl(),
					cancelOrderRequest.buildRequestParams(), new CancelOrderCallBack(parkingServicePage));
		} else if (parkingServicePage.status_Code == 406) {
			// 从可用车辆搜索 中取消订单
			parkingServicePage.getParent().stopOrderCheck();
			cancelStatu_0(parkingServicePage);
		} else if (parkingServicePage.status_Code == 3) {
			// 从车辆已入库 中取消订单
			parkingServicePage.getParent().stopOrderCheck();
			cancelStatu_4(parkingServicePage);
		}
	}

	/**
	 * Puts back the idle layout: hides and empties the top panel, hides and unhooks the top bar's
	 * right button, and shows the bottom panel. The top bar's mode is left as it is, so callers
	 * that need the tabs back call changeMultiModel("2") themselves.
	 */
	public static void cancelStatu_0(ParkingServicePage parkingServicePage) {
		parkingServicePage.parking_top_view.setVisibility(View.GONE);
		parkingServicePage.parking_top_view.removeAllViews();
		parkingServicePage.getParent().getTopBarView().setRightVisibility(View.GONE);
		parkingServicePage.getParent().getTopBarView().setOnRightClickListener(null);
		// isShown is false when the panel or any ancestor is not visible, so the slide-in plays
		// only when the panel is coming back and already has a first child to animate.
		if (!parkingServicePage.bottom_ll.isShown() && parkingServicePage.bottom_ll.getChildCount() > 0) {
			if (parkingServicePage.bottom_ll.getChildAt(0) != null) {
				Animation animation = AnimationUtils.loadAnimation(parkingServicePage.getActivity(), R.anim.slide_in_bottom);
				parkingServicePage.bottom_ll.getChildAt(0).startAnimation(animation);
			}
		}
		parkingServicePage.bottom_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Same restore as cancelStatu_0, but it also puts the top bar in title mode with the title
	 * changeStatus_3 uses. The page therefore returns to the stored-car view rather than to the
	 * tabs.
	 */
	public static void cancelStatu_4(ParkingServicePage parkingServicePage) {
		parkingServicePage.parking_top_view.setVisibility(View.GONE);
		parkingServicePage.parking_top_view.removeAllViews();
		parkingServicePage.getParent().getTopBarView().changeModel(Model.title);
		parkingServicePage.getParent().getTopBarView().setRightVisibility(View.GONE);
		parkingServicePage.getParent().getTopBarView().setTitle("车辆已入库");
		parkingServicePage.getParent().getTopBarView().setOnRightClickListener(null);
		if (!parkingServicePage.bottom_ll.isShown() && parkingServicePage.bottom_ll.getChildCount() > 0) {
			if (parkingServicePage.bottom_ll.getChildAt(0) != null) {
				Animation animation = AnimationUtils.loadAnimation(parkingServicePage.getActivity(), R.anim.slide_in_bottom);
				parkingServicePage.bottom_ll.getChildAt(0).startAnimation(animation);
			}
		}
		parkingServicePage.bottom_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Undoes the queued state that getOrParkTcp shows before its request when no order came of
	 * it: the top bar returns to the tabs, polling stops, the bottom panel and the recommended
	 * points come back. The message of a given result is shown.
	 */
	public static void changeStatus_Back(ParkingServicePage parkingServicePage, ParkResult parkResult) {
		if (!parkingServicePage.isAdded()) {
			return;
		}
		parkingServicePage.getParent().getTopBarView().changeMultiModel("2");
		parkingServicePage.stopOrderCheck();
		cancelStatu_0(parkingServicePage);
		parkingServicePage.changeRecommendPointVisible(true);
		if (parkResult != null) {
			parkingServicePage.toast(parkResult.getMessage());
		}
	}

	/**
	 * Shows the waiting-for-assignment state: a StatusView_Order_0 in the top panel, the top bar
	 * in title mode with a right button wired to CancelRightClickListener, and the bottom panel
	 * hidden. cancelLeftShow goes straight to setRightVisibility, so callers pass a View
	 * visibility constant. The self-parking hint is set only for codes 406 and 0, and the start
	 * time only when an order is given.
	 */
	public static void changeStatus_0(final ParkingServicePage parkingServicePage, Order_STATUS_1 order_STATUS_1, int cancelLeftShow) {
		parkingServicePage.parking_top_view.setVisibility(View.VISIBLE);
		parkingServicePage.parking_top_view.removeAllViews();
		StatusView_Order_0 view = new StatusView_Order_0(parkingServicePage.getActivity(), parkingServicePage.pspHandler);

		if (parkingServicePage.status_Code == 406 || parkingServicePage.status_Code == 0) {
			view.setSelfParkingHint("亲，自助停取车可以避免等待哦~");
		}
		if (order_STATUS_1 != null) {
			view.setStartTime(order_STATUS_1.getCreateTime());
		}
		parkingServicePage.parking_top_view.addView(view);
		parkingServicePage.getParent().getTopBarView().changeModel(Model.title);
		parkingServicePage.getParent().getTopBarView().setTitle("正在分配停车员");
		parkingServicePage.getParent().getTopBarView().setOnRightClickListener(new CancelRightClickListener(parkingServicePage));
		parkingServicePage.getParent().getTopBarView().setRightVisibility(cancelLeftShow);
		parkingServicePage.bottom_ll.setVisibility(View.GONE);
	}

	/**
	 * Shows the state in which the driver is on the way. The top panel is built from the order,
	 * and the bottom panel is emptied and refilled with a new StatusView_Order_1 that slides in.
	 * The right button is hidden, but its listener stays attached.
	 */
	public static void changeStatus_1(ParkingServicePage parkingServicePage, Order_STATUS_1 order_STATUS_1) {
		parkingServicePage.parking_top_view.setVisibility(View.VISIBLE);
		parkingServicePage.parking_top_view.removeAllViews();
		View view = new Statu_Top_View(parkingServicePage.getActivity(), null, order_STATUS_1);
		parkingServicePage.parking_top_view.addView(view);
		parkingServicePage.getParent().getTopBarView().changeModel(Model.title);
		parkingServicePage.getParent().getTopBarView().setTitle("停车员正前往取车");
		parkingServicePage.getParent().getTopBarView().setRightVisibility(View.GONE);
		parkingServicePage.bottom_ll.removeAllViews();
		StatusView_Order_1 statusView_order1 = new StatusView_Order_1(parkingServicePage.getActivity(), parkingServicePage.pspHandler);
		Animation animation = AnimationUtils.loadAnimation(parkingServicePage.getActivity(), R.anim.slide_in_bottom);
		statusView_order1.startAnimation(animation);
		parkingServicePage.bottom_ll.addView(statusView_order1);
		parkingServicePage.bottom_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Same top panel and top bar handling as changeStatus_1 with another title. The bottom panel
	 * is emptied and hidden rather than refilled.
	 */
	public static void changeStatus_2(ParkingServicePage parkingServicePage, Order_STATUS_1 order_STATUS_1) {
		parkingServicePage.parking_top_view.setVisibility(View.VISIBLE);
		parkingServicePage.parking_top_view.removeAllViews();
		View view = new Statu_Top_View(parkingServicePage.getActivity(), null, order_STATUS_1);
		parkingServicePage.parking_top_view.addView(view);
		parkingServicePage.getParent().getTopBarView().changeModel(Model.title);
		parkingServicePage.getParent().getTopBarView().setTitle("停车员往车库送车");
		parkingServicePage.getParent().getTopBarView().setRightVisibility(View.GONE);
		parkingServicePage.bottom_ll.removeAllViews();
		parkingServicePage.bottom_ll.setVisibility(View.GONE);
	}

	/**
	 * Shows the stored-car state with the top panel hidden and a StatusView_Order_3 in the bottom
	 * panel. order_STATUS_1 must not be null, because its duration and price are read here.
	 */
	public static void changeStatus_3(ParkingServicePage parkingServicePage, Order_STATUS_1 order_STATUS_1) {
		parkingServicePage.parking_top_view.setVisibility(View.GONE);
		parkingServicePage.parking_top_view.removeAllViews();
		parkingServicePage.getParent().getTopBarView().changeModel(Model.title);
		parkingServicePage.getParent().getTopBarView().setTitle("车辆已入库");
		parkingServicePage.getParent().getTopBarView().setRightVisibility(View.GONE);
		parkingServicePage.bottom_ll.removeAllViews();
		StatusView_Order_3 statusView_order3 = new StatusView_Order_3(parkingServicePage.getActivity(), parkingServicePage.pspHandler);

		statusView_order3.setIsPark(false);
		// The first two entries of the array from getHourAndMinute are passed as hour and minute.
		// The price is turned into a string by concatenation, and the ShowParkCallBack carries
		// this order, so its callBack runs showPark for it.
		String[] time = XLUtils.getHourAndMinute(order_STATUS_1.getDuration());
		statusView_order3.setInfo(time[0], time[1], "" + order_STATUS_1.getPrice(),
				new ShowParkCallBack(parkingServicePage, order_STATUS_1));
		// changeStatus_5 and changeStatus_6 call stopThread on this view before they remove it
		// from bottom_ll.
		statusView_order3.start(order_STATUS_1.getDuration());

		Animation animation = AnimationUtils.loadAnimation(parkingServicePage.getActivity(), R.anim.slide_in_bottom);
		statusView_order3.startAnimation(animation);
		parkingServicePage.bottom_ll.addView(statusView_order3);
		parkingServicePage.bottom_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the pick-up state after parking. The top panel is rebuilt from the order, and the
	 * bottom panel is replaced by a Statu_BottomHint_View with the take-car code and a fee hint.
	 * order_STATUS_1 must not be null.
	 */
	public static void changeStatus_5(ParkingServicePage parkingServicePage, Order_STATUS_1 order_STATUS_1) {
		parkingServicePage.parking_top_view.setVisibility(View.VISIBLE);
		parkingServicePage.parking_top_view.removeAllViews();
		View view = new Statu_Top_View(parkingServicePage.getActivity(), null, order_STATUS_1);
		parkingServicePage.parking_top_view.addView(view);
		parkingServicePage.getParent().getTopBarView().changeModel(Model.title);
		parkingServicePage.getParent().getTopBarView().setTitle("停车员正前往取车");
		parkingServicePage.getParent().getTopBarView().setRightVisibility(View.GONE);
		try {
			// The first child is the StatusView_Order_3 only when the page comes from
			// changeStatus_3. Any other child type makes the cast throw, the catch only prints it,
			// and the panel is still cleared below.
			if ((StatusView_Order_3) parkingServicePage.bottom_ll.getChildAt(0) != null) {
				((StatusView_Order_3) parkingServicePage.bottom_ll.getChildAt(0)).stopThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after stopThread, so the thread is stopped before its view is detached.
		parkingServicePage.bottom_ll.removeAllViews();
		Statu_BottomHint_View statu_BottomHint_View = new Statu_BottomHint_View(parkingServicePage.getActivity());
		String hint;
		// Consume type 0 gives the fixed hint with no price. Any other value appends the price, so
		// a price of 25 gives the fee text with 25 between the currency sign and the unit.
		if (order_STATUS_1.getConsumeType() == 0) {
			hint = "已购买包月,无需付费";
		} else {
			hint = "停车计费结束,总费用¥" + order_STATUS_1.getPrice() + "元";
		}
		statu_BottomHint_View.setInfo("" + order_STATUS_1.getTakeCarCode(), hint);
		Animation animation = AnimationUtils.loadAnimation(parkingServicePage.getActivity(), R.anim.slide_in_bottom);
		statu_BottomHint_View.startAnimation(animation);
		parkingServicePage.bottom_ll.addView(statu_BottomHint_View);
		parkingServicePage.bottom_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Same bottom hint as changeStatus_5, with a different title. Here the old StatusView_Order_3
	 * thread is stopped first, and the hint view is added before its slide-in starts.
	 */
	public static void changeStatus_6(ParkingServicePage parkingServicePage, Order_STATUS_1 order_STATUS_1) {
		try {
			if ((StatusView_Order_3) parkingServicePage.bottom_ll.getChildAt(0) != null) {
				((StatusView_Order_3) parkingServicePage.bottom_ll.getChildAt(0)).stopThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		parkingServicePage.parking_top_view.setVisibility(View.VISIBLE);
		parkingServicePage.parking_top_view.removeAllViews();
		View view = new Statu_Top_View(parkingServicePage.getActivity(), null, order_STATUS_1);
		parkingServicePage.parking_top_view.addView(view);
		parkingServicePage.getParent().getTopBarView().changeModel(Model.title);
		parkingServicePage.getParent().getTopBarView().setTitle("车辆正被送至交车点");
		parkingServicePage.getParent().getTopBarView().setRightVisibility(View.GONE);
		parkingServicePage.bottom_ll.removeAllViews();
		Statu_BottomHint_View statu_BottomHint_View = new Statu_BottomHint_View(parkingServicePage.getActivity());
		String hint;
		if (order_STATUS_1.getConsumeType() == 0) {
			hint = "已购买包月,无需付费";
		} else {
			hint = "停车计费结束,总费用¥" + order_STATUS_1.getPrice() + "元";
		}
		statu_BottomHint_View.setInfo("" + order_STATUS_1.getTakeCarCode(), hint);
		parkingServicePage.bottom_ll.addView(statu_BottomHint_View);
		Animation animation = AnimationUtils.loadAnimation(parkingServicePage.getActivity(), R.anim.slide_in_bottom);
		statu_BottomHint_View.startAnimation(animation);
		parkingServicePage.bottom_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores is_show_park = true in shared preferences, then opens the latest-order web page with
	 * the order id. It uses request code 9008, so the result returns to this fragment's
	 * onActivityResult. orderStatus must not be null.
	 */
	public static void showPark(final ParkingServicePage parkingServicePage, Order_STATUS_1 orderStatus) {
		SPFUtils.init(parkingServicePage.getActivity()).putBoolean("is_show_park", true);
		Intent intent = new Intent(parkingServicePage.getActivity(), XLWebView.class);
		intent.putExtra("url", H5Util.getUrl("orders.html#latest"));
		intent.putExtra("isshowpark", true);
		intent.putExtra("ISCANBACK", true);
		intent.putExtra("orderId", orderStatus.getOrderId());
		parkingServicePage.startActivityForResult(intent, 9008);
		parkingServicePage.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay_under_new_page);

	}

	/**
	 * The flag is set before the request. AllCityCallBack clears it when the API reports an
	 * error or returns no service areas.
	 */
	public static void getAllCity(final ParkingServicePage parkingServicePage) {
		if (!parkingServicePage.isAdded()) {
			return;
		}
		parkingServicePage.setIsClickFromAllCity(true);
		AllCityOrderRequest allCityOrderRequest = new AllCityOrderRequest();
		allCityOrderRequest.setVersion(XLUtils.getVersionName(parkingServicePage.getActivity()));
		// The city is set only when a location fix exists. Otherwise the request goes out without
		// one.
		if(parkingServicePage.getaMapLocation() != null) {
			allCityOrderRequest.setCity(parkingServicePage.getaMapLocation().getCity());
		}
		// This request goes to getDefaultApiUrl, while the cancel request goes to getApiUrl.
		HttpTools.getInstance().send(HttpMethod.POST, AppEnvironment.getInstance().getDefaultApiUrl(),
				allCityOrderRequest.buildRequestParams(), new AllCityCallBack(parkingServicePage));
	}

	/**
	 * Builds the marker icon from a CKMarkerView and anchors it at bottom centre (0.5, 1.0), so
	 * the tip of the pin sits on the driver's coordinate. The marker's title holds the guid.
	 */
	public static void addDriver(ParkingServicePage parkingServicePage, DriverInfo driverInfo, int length, String guid) {
		MarkerOptions markerOptions = new MarkerOptions();
		CKMarkerView markerView = new CKMarkerView(parkingServicePage.getActivity(), "工作中", 0, R.drawable.marker_driver);
		markerView.setStatusResource(R.drawable.marker_status_working);
		markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
		markerOptions.anchor(0.5f, 1.0f);
		markerOptions.setFlat(false);
		markerOptions.position(new LatLng(driverInfo.getLat(), driverInfo.getLng()));
		Marker driverMarker = parkingServicePage.getParent().getMapView().getMap().addMarker(markerOptions);
		driverMarker.setTitle(guid);
		// Every marker goes into listMarker, but only one with a non-empty guid goes into
		// mapMarker. A marker without a guid can't be reached by moveOldDriver or
		// deleteMoreDriver. For a duplicate guid, put replaces the entry, and the older marker
		// stays on the map and in listMarker.
		parkingServicePage.listMarker.add(driverMarker);
		if (!StringUtils.isNullOrEmpty(guid)) {
			parkingServicePage.mapMarker.put(guid, driverMarker);
		}
	}

    /**
     * An empty stored token is passed to getNearInfo as null rather than as an empty string.
     */
    public static void getNearInfoAll(double lat, double lng, ParkingServicePage parkingServicePage) {
        String token = SPFUtils.init(parkingServicePage.getActivity()).getString("token");
        if (token.equals("")) {
        	parkingServicePage.getNearInfo(null, lat, lng);
        } else {
        	parkingServicePage.getNearInfo(token, lat, lng);
        }
    }
	
	/**
	 * Each call starts its own thread, so two calls on one marker run their ten steps side by
	 * side.
	 */
	public static void moveMarkerForStatusOne(Marker marker, LatLng latLngEnd) {
		Thread thread = new Thread(new MarkerMoveTask(marker, latLngEnd));
		thread.start();
	}

	/**
	 * For each driver, scans mapMarker for the entry whose key equals the guid and moves that
	 * marker. Drivers with no marker are skipped, and markers with no driver are left for
	 * deleteMoreDriver. With the list [A, B] and the map {A, C}, only A moves. The cost grows as
	 * drivers times markers.
	 */
	public static void moveOldDriver(List<DriverInfo> driverInfoList, Map<String, Marker> mapMarker) {
		// 获取现有司机列表
		Map<String, Marker> markers = mapMarker;
		// 是否在原有的基础上 更新一下司机位置
		for (int i = 0; i < driverInfoList.size(); i++) {

			for (Map.Entry<String, Marker> m : markers.entrySet()) {
				String key = m.getKey().toString();
				Marker value = m.getValue();
				if (key.equals(driverInfoList.get(i).getGuid())) {
					locMarker(value, new LatLng(driverInfoList.get(i).getLat(), driverInfoList.get(i)
							.getLng()));
					break;
				}
			}
		}
	}

	/**
	 * Works in two passes: first it collects the guids that are missing from the list, then it
	 * removes those markers from the AMap and from the map. Removing entries while iterating
	 * entrySet would throw ConcurrentModificationException. With the map {A, C} and the list [A,
	 * B], only C is removed. listMarker is not changed here.
	 */
	public static void deleteMoreDriver(List<DriverInfo> driverInfoList, Map<String, Marker> markers) {

		boolean needRemove = true;
		List<String> listRemove = new ArrayList<String>();
		for (Map.Entry<String, Marker> m : markers.entrySet()) {
			String key = m.getKey().toString();
			// Reset for each key, so one match anywhere in the list keeps that marker.
			needRemove = true;
			for (DriverInfo driverInfo2 : driverInfoList) {
				if (key.equals(driverInfo2.getGuid())) {
					needRemove = false;
				}
			}
			if (needRemove) {
				listRemove.add(key);
			}
		}

		for (int j = 0; j < listRemove.size(); j++) {
			markers.get(listRemove.get(j)).remove();
			markers.remove(listRemove.get(j));
		}
	}

	public static void locMarker(Marker marker, LatLng latLng) {
		marker.setPosition(latLng);
	}

	/**
	 * Does nothing for a null or empty list. Otherwise it builds bounds around every marker
	 * position and animates the camera to them over 1000 ms, with 100 px of padding.
	 */
	public static void locMarkers(ArrayList<Marker> list, AMap map) {
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		Builder builder = new Builder();
		for (int i = 0; i < list.size(); i++) {
			builder.include(list.get(i).getPosition());
		}
		LatLngBounds bounds = builder.build();
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100), 1000, null);
	}

	/**
	 * Frames only two markers and needs both to be non-null. Any exception from animateCamera is
	 * printed and dropped, so the camera may not move.
	 */
	public static void locTwoMarkers(Marker startMarker, Marker endMarker, AMap map) {
		if (startMarker == null || endMarker == null) {
			return;
		}
		Builder builder = new Builder();
		builder.include(startMarker.getPosition());
		builder.include(endMarker.getPosition());
		LatLngBounds bounds = builder.build();
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
		try {
			map.animateCamera(cu, 1000, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true at the first polygon that contains the point. An empty map gives false.
	 */
	public static boolean isInServiceArea(LatLng latLng, Map<String, Polygon> mapPolygon) {
		for (Map.Entry<String, Polygon> p : mapPolygon.entrySet()) {
			Polygon polygon = p.getValue();
			if (polygon.contains(latLng)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When no token is stored, it jumps with code 1 and reads no addresses. Types 1, 2 and 3 read
	 * the home, company and other lists. Any other type leaves addrs null, so it reaches the
	 * empty-address popup with no request or info set.
	 */
	public static void toImplUsuallyAddrCilck(View MainPage, int type, MainPage mainPage) {
		String tokenLogined = SPFUtils.init(mainPage.getActivity()).getString("token");
		if (TextUtils.isEmpty(tokenLogined)) {
			JumpManager.jump(mainPage.getActivity(), 1);
		} else {
			List<FrequentAddress> addrs = null;
			switch (type) {
				case 1:
					addrs = UsuallyAddressHelper.getHomeFrequentAddress(mainPage.getActivity());
					break;
				case 2:
					addrs = UsuallyAddressHelper.getCompanyFrequentAddress(mainPage.getActivity());
					break;
				case 3:
					addrs = UsuallyAddressHelper.getOtherFrequentAddress(mainPage.getActivity());
					break;
				default:
					break;
			}
			// For an empty list it shows a popup with request code 1001, 1002 or 1003 and a
			// matching message. One address centres the map on it. Two or more open a chooser with
			// request code 1004.
			if (addrs == null || addrs.size() == 0) {
				InfoActionPopParam infoActionPopParam = new InfoActionPopParam();
				switch (type) {
					case 1:
						infoActionPopParam.request = 1001;
						infoActionPopParam.info = mainPage.getString(R.string.home_address_empty);
						break;
					case 2:
						infoActionPopParam.request = 1002;
						infoActionPopParam.info = mainPage.getString(R.string.company_address_empty);
						break;
					case 3:
						infoActionPopParam.request = 1003;
						infoActionPopParam.info = mainPage.getString(R.string.other_address_empty);
						break;
					default:
						break;
				}
				infoActionPopParam.action = mainPage.getString(R.string.set_address_now);
				JumpManager.jump(mainPage, infoActionPopParam);
			} else {
				if (addrs.size() == 1) {
					mainPage.locPosition(addrs.get(0).getLat(), addrs.get(0).getLng());
				} else if (addrs.size() > 1) {
					UsuallyAddressPopParam usuallyAddressPopParam = new UsuallyAddressPopParam();
					usuallyAddressPopParam.request = 1004;
					usuallyAddressPopParam.addressList = UsuallyAddressHelper.buildAddressPopParam(addrs);
					JumpManager.jump(mainPage, usuallyAddressPopParam);
				}
			}
		}
	}

	public static void toActivity(Context context, Intent intent){
		context.startActivity(intent);
	}

	/**
	 * The service-area guid from the application is only checked for emptiness and is not passed
	 * on. When it is set, a fixed monthly price page opens.
	 */
	public static void toPriceInfo(final ParkingServicePage parkingServicePage) {
		String inSeaverAreaGuid = CarKeyApplication.getInstance().getInSeaverAreaGuid();

		if (StringUtils.isNullOrEmpty(inSeaverAreaGuid)) {
			MidToast.makeText(parkingServicePage.getActivity(), "未查询到当前服务区信息", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(parkingServicePage.getActivity(), XLWebView.class);
			intent.putExtra("url", H5Util.getUrl("monthly-service.html?mode=price#service-area-details"));
			intent.putExtra("ISCANBACK", true);
			intent.putExtra("isBackVisible", true);
			intent.putExtra("isBuyMonthly", true);
			parkingServicePage.getActivity().startActivity(intent);
		}
	}

    /**
     * Handles the service-area response from getAllCity. The progress dialog opened in onStart is
     * closed in both onFailure and onSuccess.
     */
    static final class AllCityCallBack extends RequestCallBack<String> {

        final ParkingServicePage parkingServicePage;

        AllCityCallBack(ParkingServicePage parkingServicePage) {
            super();
            this.parkingServicePage = parkingServicePage;
        }

        public void onFailure(HttpException httpexception, String s) {
            XLUtils.CPDClose();
            // On a network failure the all-city flag set by getAllCity is left as it is.
            parkingServicePage.toast(R.string.network_request_failed);
        }

        public void onStart() {
            super.onStart();
            XLUtils.CPDShow(parkingServicePage.getActivity(), "\u6B63\u5728\u83B7\u53D6");
        }

        public void onSuccess(ResponseInfo<String> responseinfo) {
            XLUtils.CPDClose();
            AllCityRet allcityret = (AllCityRet) JsonUtil.fromJson((String) responseinfo.result, AllCityRet.class);
            // When the API reports an error, the flag is cleared and the server's message is
            // shown.
            if (!ApiChecker.checkIsOk(allcityret)) {
                parkingServicePage.setIsClickFromAllCity(false);
                parkingServicePage.toast((new StringBuilder()).append("").append(allcityret.getMsg()).toString());
                return;
            }
            AllServerPoints allserverpoints = allcityret.getData();
            // When getGroup is false, it returns with the polygons kept and the flag still set.
            if (!allserverpoints.getGroup())  return;
            // The old polygons are cleared before the new area markers are added, and the camera
            // is then fitted to every group marker.
            parkingServicePage.clearPolygon();
            if (allserverpoints.getServiceArea() != null && allserverpoints.getServiceArea().size() > 0) {
                parkingServicePage.addAllCityMarker(allserverpoints.getServiceArea());
                ParkingServiceImpl.locMarkers(parkingServicePage.getListAllGroupMarker(), ((ParkingServicePage) (parkingServicePage)).aMap);
                return;
            } else {
                parkingServicePage.setIsClickFromAllCity(false);
                parkingServicePage.toast("\u8BE5\u533A\u57DF\u6682\u65E0\u5305\u6708\u670D\u52A1\u533A");
                return;
            }
        }

    }

	/**
	 * changeStatus_0 attaches this as the top bar's right-click listener. cancelStatu_0 and
	 * cancelStatu_4 set the listener to null again.
	 */
	static final class CancelRightClickListener implements OnRightClickListener {

		final ParkingServicePage parkingServicePage;

		CancelRightClickListener(ParkingServicePage parkingServicePage) {
			super();
			this.parkingServicePage = parkingServicePage;
		}

		public void onRightClick() {
			ParkingServiceImpl.cancelOrder(parkingServicePage);
		}

	}

	/**
	 * Holds the order seen when changeStatus_3 built its view, so callBack opens showPark for that
	 * order even if the page has since moved on.
	 */
	static final class ShowParkCallBack implements PriceCliclCallBack {

		final ParkingServicePage parkingServicePage;
		final Order_STATUS_1 orderStatus;

		ShowParkCallBack(ParkingServicePage parkingServicePage, Order_STATUS_1 orderStatus) {
			super();
			this.parkingServicePage = parkingServicePage;
			this.orderStatus = orderStatus;
		}

		public void callBack() {
			ParkingServiceImpl.showPark(parkingServicePage, orderStatus);
		}
	}

	/**
	 * Handles the cancel response. The progress dialog opened in onStart is closed on both success
	 * and failure.
	 */
	static final class CancelOrderCallBack extends RequestCallBack<String> {

		final ParkingServicePage parkingServicePage;

		CancelOrderCallBack(ParkingServicePage parkingServicePage) {
			super();
			this.parkingServicePage = parkingServicePage;
		}

		public void onFailure(HttpException httpexception, String s) {
			XLUtils.CPDClose();
			parkingServicePage.toast(R.string.network_request_failed);
		}

		public void onStart() {
			super.onStart();
			XLUtils.CPDShow(parkingServicePage.getActivity(), "\u6B63\u5728\u53D6\u6D88\u8BA2\u5355");
		}

		public void onSuccess(ResponseInfo<String> responseinfo) {
			// Reset on any successful HTTP response, even when the API then reports that the
			// cancel failed.
			parkingServicePage.queueLeft = -1;
			XLUtils.CPDClose();
			CancelOrderRet cancelorderret = (CancelOrderRet) JsonUtil.fromJson((String) responseinfo.result, CancelOrderRet.class);
			if (ApiChecker.checkIsOk(cancelorderret, false)) {
				LogUtils.e("cancelOrdercancelOrdercancelOrdercancelOrder");
				// Sent to the web page as orderType. It stays 0 for a cancel from status 0 and
				// becomes 1 for a cancel from status 4.
				int whichStatus = 0;
				if (parkingServicePage.status_Code == 0) {
					parkingServicePage.status_Code = 406;
					parkingServicePage.getParent().stopOrderCheck();
					ParkingServiceImpl.cancelStatu_0(parkingServicePage);
					parkingServicePage.getParent().getTopBarView().changeMultiModel("2");
				}
				// Only one of the two branches can run: the first one sets the code to 406, not 4.
				if (parkingServicePage.status_Code == 4) {
                    whichStatus = 1;
					parkingServicePage.status_Code = 3;
					parkingServicePage.getParent().stopOrderCheck();
					ParkingServiceImpl.cancelStatu_4(parkingServicePage);
				}
				parkingServicePage.toast("\u53D6\u6D88\u8BA2\u5355\u6210\u529F");
				Intent intent = new Intent(parkingServicePage.getActivity(), XLWebView.class);
				intent.putExtra("url", H5Util.getUrl("cancel-order-reason.html"));
				intent.putExtra("ISCANBACK", true);
				// If building the JSON fails, the exception is printed and the reason page still
				// opens without the extra. A null getData() ends up here too.
				try {
					JSONObject json = new JSONObject();
					json.put("orderId", cancelorderret.getData().getOrderId());
                    json.put("orderType", whichStatus);
					WebViewData wv = new WebViewData();
					wv.setObject_data(json.toString());
					Bundle bun = new Bundle();
					bun.putSerializable("object", wv);
					intent.putExtras(bun);
				} catch (Exception e) {
					e.printStackTrace();
				}
				parkingServicePage.startActivity(intent);
				return;
			} else {
				parkingServicePage.toast("\u53D6\u6D88\u8BA2\u5355\u5931\u8D25");
				return;
			}
		}
	}

    /**
     * Runs on its own thread from moveMarkerForStatusOne and moves one marker to a target in timed
     * steps.
     */
    static final class MarkerMoveTask implements Runnable {

        final Marker mar;
        final LatLng latLngEnd;

        MarkerMoveTask(Marker mar, LatLng latLngEnd) {
            super();
            this.mar = mar;
            this.latLngEnd = latLngEnd;
        }

        public void run() {
            LatLng latLngStart = mar.getPosition();
            mar.setPosition(latLngStart);
            double latEnd = latLngEnd.latitude;
            double lngEnd = latLngEnd.longitude;
            double latStart = latLngStart.latitude;
            double lngStart = latLngStart.longitude;
            // Each step is one tenth of the distance and the loop runs i = 1..10. The marker
            // therefore reaches the end point after about 1000 ms: start 30.0 and end 30.1 give step
            // 0.01 and a final latitude of 30.1.
            double latStep = (latEnd - latStart) / 10D;
            double lngStep = (lngEnd - lngStart) / 10D;
            // move the marker towards the end point in ten steps, 100 ms apart
            for (int i = 1; i <= 10; i++) {
                try {
                    // wait needs the monitor of this, and nothing calls notify, so each call acts
                    // as a 100 ms pause.
                    synchronized (this) {
                        wait(100L);
                    }

                } catch (InterruptedException interruptedexception) {
                    // An interrupt only cuts the current pause short and is printed, so the loop
                    // goes on to the next step.
                    interruptedexception.printStackTrace();
                }
                // Each point is worked out from the start plus i steps instead of adding steps one
                // by one, so rounding errors don't build up across the ten moves.
                double nextLat = latLngStart.latitude + latStep * (double) i;
                double nextLng = latLngStart.longitude + lngStep * (double) i;
                LatLng nextLatLng = new LatLng(nextLat, nextLng);
                mar.setPosition(nextLatLng);
            }
        }
    }
}
