/*
 * Pairs an int resid with explanation text, and is not a CKEntity. The setters return this so
 * calls can chain, for example new CarColor().setColor(id).setExplanation(text). The getter and
 * setter named Color read and write resid.
 */
package com.jy.carkeyuser.business.entity;

/**
 * 车颜色实体
 * 
 */
public class CarColor {
	private int resid;
	private String explanation;

	public int getColor() {
		return resid;
	}

	public String getExplanation() {
		return explanation;
	}

	public CarColor setColor(int resid) {
		this.resid = resid;
		return this;
	}

	public CarColor setExplanation(String explanation) {
		this.explanation = explanation;
		return this;
	}
}
