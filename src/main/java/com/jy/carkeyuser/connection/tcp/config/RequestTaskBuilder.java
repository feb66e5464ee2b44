/*
 * Builds RequestTask objects for each of the four constructor shapes, each one wired to the socket
 * service taken from the application object. Each overload casts the context's application context
 * to CarKeyApplication and passes the service code and request text through unchanged. When
 * construction fails, it returns null instead of throwing.
 */
package com.jy.carkeyuser.connection.tcp.config;

import android.content.Context;

import com.jy.carkeyuser.connection.tcp.RequestTask;
import com.jy.carkeyuser.connection.tcp.RequestTask.RequestTaskCallback;
import com.jy.carkeyuser.ui.application.CarKeyApplication;

/**
 * task产生器
 */
public class RequestTaskBuilder {

	/**
	 * Callers must check for null: a failed cast, such as an application context that is not a
	 * CarKeyApplication, or any exception from the constructor is swallowed and gives null.
	 */
	public static RequestTask createTask(Context context, ServiceCode serviceCode, String request) {
		RequestTask requestTask = null;
		try {

            requestTask = new RequestTask(context, ((CarKeyApplication) context
                    .getApplicationContext()).getSocketService(), serviceCode, request);
		}catch (Exception e){
		}
		return requestTask;
	}

	/**
	 * Same path as the basic form, with timeOut passed straight to the RequestTask constructor.
	 */
	public static RequestTask createTask(Context context, ServiceCode serviceCode, String request, int timeOut) {
		RequestTask requestTask = null;
		try {

            requestTask = new RequestTask(context, ((CarKeyApplication) context
                    .getApplicationContext()).getSocketService(), serviceCode, request, timeOut);
		}catch (Exception e){
		}
		return requestTask;
	}

	/**
	 * Adds a callback; the last overload below takes both a callback and a timeout.
	 */
	public static RequestTask createTask(Context context, ServiceCode serviceCode, String request, RequestTaskCallback callback) {
		RequestTask requestTask = null;
		try {

            requestTask = new RequestTask(context, ((CarKeyApplication) context
                    .getApplicationContext()).getSocketService(), serviceCode, request, callback);
		}catch (Exception e){
		}
		return requestTask;
	}

	public static RequestTask createTask(Context context, ServiceCode serviceCode, String request, RequestTaskCallback callback, int timeOut) {
		RequestTask requestTask = null;
		try {

            requestTask = new RequestTask(context, ((CarKeyApplication) context
                    .getApplicationContext()).getSocketService(), serviceCode, request, callback, timeOut);
		}catch (Exception e){
		}
		return requestTask;
	}

}
