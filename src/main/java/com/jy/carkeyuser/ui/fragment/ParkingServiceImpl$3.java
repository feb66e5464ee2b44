package com.jy.carkeyuser.ui.fragment;

import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.ui.statuview.StatusView_Order_3.PriceCliclCallBack;

/**
 * Price click handler for the parked-car panel. It opens the order page for the order captured
 * when the panel was built.
 */
final class ParkingServiceImpl$3 implements PriceCliclCallBack {

	final ParkingServicePage parkingServicePage;
	final Order_STATUS_1 orderStatus;

	ParkingServiceImpl$3(ParkingServicePage parkingServicePage, Order_STATUS_1 orderStatus) {
		super();
		this.parkingServicePage = parkingServicePage;
		this.orderStatus = orderStatus;
	}

	public void callBack() {
		ParkingServiceImpl.showPark(parkingServicePage, orderStatus);
	}
}
