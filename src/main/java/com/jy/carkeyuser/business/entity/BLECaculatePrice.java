/*
 * Holds the result of a remaining-price query: calculation start time, entry time, overtime length
 * and price. Absent keys stay 0.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 查询剩余价格
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BLECaculatePrice extends CKEntity {

	private long calStartTime;
	private long entryTime;
	private long overTimeLength;
	/**
	 * The price is a binary double, so amounts such as 0.1 are not exact. Round or format it
	 * before showing it or comparing it with another amount.
	 */
	private double price;
	public long getCalStartTime() {
		return calStartTime;
	}
	public long getEntryTime() {
		return entryTime;
	}
	public long getOverTimeLength() {
		return overTimeLength;
	}
	public double getPrice() {
		return price;
	}
	public void setCalStartTime(long calStartTime) {
		this.calStartTime = calStartTime;
	}
	public void setEntryTime(long entryTime) {
		this.entryTime = entryTime;
	}
	public void setOverTimeLength(long overTimeLength) {
		this.overTimeLength = overTimeLength;
	}
	public void setPrice(double price) {
		this.price = price;
	}

	

}
