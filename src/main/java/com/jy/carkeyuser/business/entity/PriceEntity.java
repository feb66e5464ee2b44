/*
 * Holds a price quote as a service type code, a duration and a double price decoded from JSON,
 * with no logic beyond its getters and setters.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 价格
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceEntity extends CKEntity {
	private int consumeType;
	private long duration;
	private double price;
	public int getConsumeType() {
		return consumeType;
	}
	public long getDuration() {
		return duration;
	}
	public double getPrice() {
		return price;
	}
	public void setConsumeType(int consumeType) {
		this.consumeType = consumeType;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
}
