/*
 * Groups the user's frequent addresses into three lists: company, home and other. The fields are
 * package-visible as well as exposed through getters and setters. A key missing from the JSON
 * leaves its list null rather than empty, so callers should check before iterating.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 常用地址列表
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllFrequentAddress extends CKEntity {

	List<FrequentAddress> company;
	List<FrequentAddress> home;
	List<FrequentAddress> other;

	public List<FrequentAddress> getCompany() {
		return company;
	}

	public List<FrequentAddress> getHome() {
		return home;
	}

	public List<FrequentAddress> getOther() {
		return other;
	}

	public void setCompany(List<FrequentAddress> company) {
		this.company = company;
	}

	public void setHome(List<FrequentAddress> home) {
		this.home = home;
	}

	public void setOther(List<FrequentAddress> other) {
		this.other = other;
	}

}
