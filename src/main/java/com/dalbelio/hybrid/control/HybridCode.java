package com.dalbelio.hybrid.control;

/**
 * Results of a callNative call. Only OK carries data.
 */
public class HybridCode {
	public static final HyProto OK = new HyProto(0, "ok");
	/** bad call json, or the method threw */
	public static final HyProto FAIL = new HyProto(1, "fail");
	/** no method of that name on the classMap */
	public static final HyProto NOTEXIST = new HyProto(2, "method not exist");
	/** no classMap of that name registered with HybridManager */
	public static final HyProto NOTEXIST_CLASSMAP = new HyProto(3, "classMap not exist");
}
