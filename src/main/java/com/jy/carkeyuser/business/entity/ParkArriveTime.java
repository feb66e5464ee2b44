/*
 * Wraps a single integer arrival time at the garage, read from JSON with unknown properties
 * ignored.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**  
 * 到达停车场时间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkArriveTime extends CKEntity{
	
	private int arriveTime;

	public int getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(int arriveTime) {
		this.arriveTime = arriveTime;
	}
	
}
