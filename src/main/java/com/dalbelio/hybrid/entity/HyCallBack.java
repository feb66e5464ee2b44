package com.dalbelio.hybrid.entity;

/**
 * Answer to one call, written as JSON into javascript:callBack(...): code and msg from a HyProto,
 * the method's result as data, and the callbackId of the call.
 */
public class HyCallBack {
	private int code;
	private String msg;
	private Object data;
	private String callbackId;

	public String getCallbackId() {
		return callbackId;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
