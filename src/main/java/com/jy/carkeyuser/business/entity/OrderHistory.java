/*
 * Holds one past order as decoded from JSON: creation time, order number, guid, garage address,
 * price, status and a list of detail items, each reached through a plain getter and setter pair.
 * The class annotation makes Jackson skip JSON properties that have no matching field instead of
 * failing.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 历史订单实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderHistory extends CKEntity {
	
	/** 创建时间 */
	private long createTime;
	/** 订单明细 */
	private List<Details> details;
	/** garageAddr */
	private String garageAddr;
	/** uuid */
	private String guid;
	/** 订单编号 */
	private String orderNo;
	/** 价格 */
	private double price;
	/** 状态 */
	private int status;
	
	public long getCreateTime() {
		return createTime;
	}
	/**
	 * Returns the stored list reference itself, so changes a caller makes to it show up in this
	 * entity; it stays null until setDetails runs.
	 */
	public List<Details> getDetails() {
		return details;
	}
	public String getGarageAddr() {
		return garageAddr;
	}
	public String getGuid() {
		return guid;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public double getPrice() {
		return price;
	}
	public int getStatus() {
		return status;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setDetails(List<Details> details) {
		this.details = details;
	}
	public void setGarageAddr(String garageAddr) {
		this.garageAddr = garageAddr;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
