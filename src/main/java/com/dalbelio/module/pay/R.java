package com.dalbelio.module.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class string {
		public static final int app_name=0x7f050022;
	}
	public static final class style {
		public static final int AppTheme=0x7f070002;
	}
}
