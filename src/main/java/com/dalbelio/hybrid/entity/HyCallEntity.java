package com.dalbelio.hybrid.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One call from the page, AppFunctions.callNative(json): the method of the registered classMap to
 * run, its single String argument (none when params is empty) and the id to answer to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HyCallEntity {
	private String classMap;
	private String method;
	private String params;
	private String callbackId;

	public String getCallbackId() {
		return callbackId;
	}

	public String getClassMap() {
		return classMap;
	}

	public String getMethod() {
		return method;
	}

	public String getParams() {
		return params;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public void setClassMap(String classMap) {
		this.classMap = classMap;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
