package com.jy.carkeyuser.ui.fragment;

import com.jy.carkeyuser.ui.view.multitopbar.MultiTopBarView.OnRightClickListener;

/**
 * Right-button handler of the top bar while a parking attendant is being assigned
 * (changeStatus_0).
 */
final class ParkingServiceImpl$2 implements OnRightClickListener {

	final ParkingServicePage parkingServicePage;

	ParkingServiceImpl$2(ParkingServicePage parkingServicePage) {
		super();
		this.parkingServicePage = parkingServicePage;
	}

	public void onRightClick() {
		ParkingServiceImpl.cancelOrder(parkingServicePage);
	}

}
