/*
 * A TimerTask that, once it runs, keeps calling coreHeadOffset on its CarHeadOffset until isFinish
 * is set, printing any exception and then going on.
 */
package com.jy.carkeyuser.ui.view;

import java.util.TimerTask;

class HeadOffsetTask extends TimerTask {
	final CarHeadOffset offset;

	HeadOffsetTask(CarHeadOffset offset) {
		this.offset = offset;
	}

	@Override
	public void run() {
		while (!offset.isFinish) {
			try {
				offset.coreHeadOffset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
