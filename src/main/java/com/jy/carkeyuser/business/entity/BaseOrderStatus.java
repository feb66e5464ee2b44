/*
 * Carries an order's status snapshot: the status code, server time, creation time, the user's
 * latitude and longitude, and queue state. It is a plain JSON-mapped bean with no derived values.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 订单状态
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseOrderStatus extends CKEntity {

	/**
	 * 订单状态：0，下单，1，预约单待执行，2，司机去接，3，客人在车上，4，司机发车，6，订单结束，7，客人支付完成，8，取消订单
	 */
	private int status;

	/**
	 * 服务器时间
	 */
	private long serverTime;

	/**
	 * 创建时间
	 */
	private long createTime;
	/**
	 * 用户位置
	 */
	private double userLat;
	/**
	 * If absent, userLng and userLat read 0.0, which is indistinguishable from a real coordinate.
	 */
	private double userLng;
	
	/**
	 * getInQueue uses the get prefix on a boolean, so Jackson still sees a property named inQueue.
	 * An absent key reads false, and queueLeft reads 0.
	 */
	private boolean inQueue;
	private int queueLeft;

	public long getCreateTime() {
		return createTime;
	}

	public boolean getInQueue() {
		return inQueue;
	}

	public int getQueueLeft() {
		return queueLeft;
	}

	public long getServerTime() {
		return serverTime;
	}

	public int getStatus() {
		return status;
	}

	public double getUserLat() {
		return userLat;
	}

	public double getUserLng() {
		return userLng;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setInQueue(boolean inQueue) {
		this.inQueue = inQueue;
	}

	public void setQueueLeft(int queueLeft) {
		this.queueLeft = queueLeft;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserLat(double userLat) {
		this.userLat = userLat;
	}

	public void setUserLng(double userLng) {
		this.userLng = userLng;
	}
}
