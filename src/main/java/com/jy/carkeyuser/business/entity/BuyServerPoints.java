/*
 * Holds the monthly-pass area list from a JSON reply, plus a group flag. A missing monthlyArea key
 * leaves the list null.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 地点列表
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuyServerPoints extends CKEntity {

	boolean group;

	ArrayList<ServerPoints> monthlyArea;
	/**
	 * A boolean getter with the get prefix still gives Jackson a property named group.
	 */
	public boolean getGroup() {
		return group;
	}

	public ArrayList<ServerPoints> getMonthlyArea() {
		return monthlyArea;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public void setMonthlyArea(ArrayList<ServerPoints> monthlyArea) {
		this.monthlyArea = monthlyArea;
	}

}
