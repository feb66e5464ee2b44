/*
 * Holds payment parameters returned for one order: application and merchant ids, a nonce, a
 * package value, a signature, a prepay id, a timestamp kept as a string, a pay type, a free-form
 * order map and a noPay flag. It has no logic of its own. Callers read the values through the
 * getters, and unknown JSON properties are ignored when decoding.
 */
package com.jy.carkeyuser.business.entity;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**  
 * 支付信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayData extends CKEntity {
	
	private String appId;
	private String mchId;
	private boolean noPay;
	private String nonceStr;
	private HashMap<String, Object> order;
	private String orderId;
	private String packValue;
	private String paySign;
	private int payType;
	private String prepayId;
	private String timeStamp;
	
	public String getAppId() {
		return appId;
	}
	public String getMchId() {
		return mchId;
	}
	public String getNonceStr() {
		return nonceStr;
	}
	/**
	 * Returns the map itself, typed as HashMap, whose values are plain Objects that a caller must
	 * cast.
	 */
	public HashMap<String, Object> getOrder() {
		return order;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPackValue() {
		return packValue;
	}
	public String getPaySign() {
		return paySign;
	}
	
	public int getPayType() {
		return payType;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	/**
	 * Uses the is prefix, so bean tools expose this boolean as the property noPay.
	 */
	public boolean isNoPay() {
		return noPay;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setMchId(String mchId) {
		this.mchId = mchId;
	}
	public void setNoPay(boolean noPay) {
		this.noPay = noPay;
	}
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
	public void setOrder(HashMap<String, Object> order) {
		this.order = order;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * The getter and setter names make the bean property packValue, whatever the parameter is
	 * called.
	 */
	public void setPackValue(String value) {
		this.packValue = value;
	}
	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
}
