package com.dalbelio.hybrid.control;

/**
 * A result code with its message, sent back to the page in HyCallBack; see HybridCode.
 */
public class HyProto {
	private int code;
	private String msg;

	public HyProto(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
