/*
 * Holds the figures shown before payment for one order: total price, unit price, service type
 * code, start time and total charged duration, all filled from JSON with unknown properties
 * skipped. No amount is computed here, so price and unitPrice are simply stored as doubles.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 付款
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrePayEntity extends CKEntity {
	/** 订单编号 */
	private String orderId;
	/** 总价 */
	private double price;
	/** 服务方式 */
	private int consumeType;
	/** 服务开始时间 */
	private long time;
	/** 单价 */
	private double unitPrice;
	/** 总收费时间 */
	private long duration;
	
	public int getConsumeType() {
		return consumeType;
	}
	public long getDuration() {
		return duration;
	}
	public String getOrderId() {
		return orderId;
	}
	public double getPrice() {
		return price;
	}
	public long getTime() {
		return time;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setConsumeType(int consumeType) {
		this.consumeType = consumeType;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	
}
