/*
 * Carries the raw body of a successful HTTP response to code that parses it into a typed result
 * for one request.
 */
package com.jy.carkeyuser.ui.view.controller;

interface NetworkSuccessCallback {

	void callback(String arg0);
}
