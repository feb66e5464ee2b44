/*
 * Reply to marking an order paid, holding a needPay flag and a price. A reply without needPay
 * reads as false, and one without price reads as 0.0.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 标记支付的返回
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BLEMarkPayed extends CKEntity {

	private boolean needPay;
	private double price;
	
	public double getPrice() {
		return price;
	}
	public boolean isNeedPay() {
		return needPay;
	}
	public void setNeedPay(boolean needPay) {
		this.needPay = needPay;
	}
	public void setPrice(double price) {
		this.price = price;
	}

	

}
