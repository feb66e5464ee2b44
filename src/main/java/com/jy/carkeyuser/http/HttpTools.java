/*
 * Lazily creates one shared xUtils HttpUtils on first use, then hands out either it or its
 * underlying HttpClient.
 */
package com.jy.carkeyuser.http;

import com.lidroid.xutils.HttpUtils;

import org.apache.http.client.HttpClient;

public class HttpTools {
	private static HttpUtils http;

	public static HttpUtils getInstance() {
		if (http == null) {
			http = new HttpUtils();
		}
		return http;
	}

	public  static HttpClient getHttpClient(){
		return getInstance().getHttpClient();
	}
}
