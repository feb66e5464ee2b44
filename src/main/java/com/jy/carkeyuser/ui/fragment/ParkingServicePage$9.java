/*
 * Delay task that waits delayCount rounds of delayTime milliseconds, then posts a location lookup
 * to the UI thread. isNeedChange is false while waiting and true once the lookup is posted.
 */
package com.jy.carkeyuser.ui.fragment;

class ParkingServicePage$9 implements Runnable {
		final ParkingServicePage page;

		ParkingServicePage$9(ParkingServicePage page) {
			this.page = page;
		}

		@Override
		public void run() {
			page.isNeedChange = false;
			for (int i = 0; i < page.delayCount; i++) {
				// 页面退出，结束循环
				if (!page.isAdded()) {
					return;
				}
				try {
					if (page.need_iback) {
						page.need_iback = false;
						// Setting i to 0 restarts the full delay: with delayCount 3, a reset at
						// i=2 waits at i=0, 1 and 2, which is three more rounds.
						i = 0;
					}
					// Object.wait needs the monitor of this, so it must sit inside
					// synchronized(this); exceptions are printed and the loop goes on.
					synchronized (this) {
						wait(page.delayTime);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (!page.isAdded()) {
				return;
			}
			page.getActivity().runOnUiThread(new ParkingServicePage$9$1(this));
			page.isNeedChange = true;
		}
	}
