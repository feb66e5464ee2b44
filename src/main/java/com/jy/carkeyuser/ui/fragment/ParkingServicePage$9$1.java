/*
 * Runs on the UI thread after the delay in ParkingServicePage$9 and calls getLocInfo unless
 * ischangeing is set.
 */
package com.jy.carkeyuser.ui.fragment;

 class ParkingServicePage$9$1 implements Runnable {
			final ParkingServicePage$9 task;

			ParkingServicePage$9$1(ParkingServicePage$9 task) {
				this.task = task;
			}

			@Override
			public void run() {
				if (!task.page.ischangeing) {
					task.page.getLocInfo();
				}
			}
		}
