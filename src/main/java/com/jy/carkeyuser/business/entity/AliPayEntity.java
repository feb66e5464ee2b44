/*
 * Carries an Alipay payment reply parsed from JSON: a noPay flag, the order id, a pay type code,
 * an order info string and a free-form order map. The class has plain getter and setter pairs with
 * no checks, so any key the reply leaves out keeps its default of false, null or 0.
 */
package com.jy.carkeyuser.business.entity;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 支付宝
 * 
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliPayEntity extends CKEntity {
	private boolean noPay;
	private String orderId;
	private int payType;
	private String orderInfo;
	/**
	 * Values are typed Object, so each one keeps whatever JSON type the parser produced (string,
	 * number, nested map or list), and callers must cast.
	 */
	private HashMap<String, Object> order;


	public HashMap<String, Object> getOrder() {
		return order;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public int getPayType() {
		return payType;
	}


	public boolean isNoPay() {
		return noPay;
	}

	public void setNoPay(boolean noPay) {
		this.noPay = noPay;
	}

	public void setOrder(HashMap<String, Object> order) {
		this.order = order;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}


	public void setPayType(int payType) {
		this.payType = payType;
	}

}
