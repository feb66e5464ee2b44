/*
 * Holds the list of service areas from a JSON reply, plus a group flag. A missing serviceArea key
 * leaves the list null.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 地点列表
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllServerPoints extends CKEntity {

	boolean group;

	ArrayList<ServerPoints> serviceArea;

	/**
	 * A boolean getter with the get prefix still gives Jackson a property named group.
	 */
	public boolean getGroup() {
		return group;
	}

	public ArrayList<ServerPoints> getServiceArea() {
		return serviceArea;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public void setServiceArea(ArrayList<ServerPoints> serviceArea) {
		this.serviceArea = serviceArea;
	}

}
