/*
 * Wraps a list of SearchTip items as a CKEntity; the list stays null until it is set.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

public class Tips extends CKEntity{
	
	private List<SearchTip> arrTips;

	public List<SearchTip> getArrTips() {
		return arrTips;
	}

	public void setArrTips(List<SearchTip> arrTips) {
		this.arrTips = arrTips;
	}


}
