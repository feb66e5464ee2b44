/*
 * Holds the server's answer to a parking-mode choice: an order id, a business type, a result code
 * and message, an address with coordinates, a master order id, a booked hour and a list of
 * recommended points. Only orderId and bizType, plus whatever CKEntity.equals checks, take part in
 * equals, hashCode and toString. The other fields never affect identity or the printed form.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**  
 * 泊车方式选择
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkResult extends CKEntity {
	
	private String orderId;
	private int bizType;
	private int code;
	private String message;
	private String addr;
	private String addrDescription;
	private double lat;
	private double lng;
	private String masterOid;
	private String bookHour;
	private List<RecommendPoint> recommendAddrs;
	
	/**
	 * Part of the canEqual pattern: a subclass that adds fields can override this to refuse
	 * equality with a plain ParkResult, which keeps equals symmetric.
	 */
	public boolean canEqual(Object o) {
		return o instanceof ParkResult;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ParkResult)) return false;
		ParkResult other = (ParkResult) o;
		// Asks the other object as well, so both sides must accept each other before any field is
		// compared.
		if (!other.canEqual(this)) return false;
		if (!super.equals(o)) return false;
		String thisOrderId = getOrderId();
		String otherOrderId = other.getOrderId();
		if (thisOrderId == null ? otherOrderId != null : !thisOrderId.equals(otherOrderId))
			return false;
		return getBizType() == other.getBizType();
	}
	
	public int getBizType() {
		return bizType;
	}
	public String getOrderId() {
		return orderId;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public String getAddr() {
		return addr;
	}
	public String getAddrDescription() {
		return addrDescription;
	}
	public double getLat() {
		return lat;
	}
	public double getLng() {
		return lng;
	}
	public String getMasterOid() {
		return masterOid;
	}
	public String getBookHour() {
		return bookHour;
	}
	public List<RecommendPoint> getRecommendAddrs() {
		return recommendAddrs;
	}
	
	@Override
	public int hashCode() {
		// Seeds the hash with 59 and multiplies by 59 for each field; a null orderId adds 0.
		int result = 59 + super.hashCode();
		String thisOrderId = getOrderId();
		result = result * 59 + (thisOrderId == null ? 0 : thisOrderId.hashCode());
		result = result * 59 + getBizType();
		return result;
	}
	
	public void setBizType(int bizType) {
		this.bizType = bizType;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	@Override
	public String toString() {
		return "ParkResult(orderId=" + getOrderId() + ", bizType=" + getBizType() + ")";
	}
	
}
