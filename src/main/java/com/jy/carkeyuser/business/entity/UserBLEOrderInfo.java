/*
 * A JSON object whose keys each map to a BLEOrderInfo value, read as a HashMap.
 */
package com.jy.carkeyuser.business.entity;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBLEOrderInfo extends HashMap<String, BLEOrderInfo> {
}
