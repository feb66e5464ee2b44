/*
 * Wraps Jackson's ObjectMapper for converting objects to and from JSON, with a fresh mapper on
 * every call; any failure becomes a printed stack trace and a null result.
 */
package com.dalbelio.hybrid;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {

	public static String toJson(Object obj) {
		ObjectMapper objectMapper = new ObjectMapper();
		String str = null;
		try {
			str = objectMapper.writeValueAsString(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public static <T> T fromJson(String str, Class<T> valueType) {
		ObjectMapper objectMapper = new ObjectMapper();
		T t = null;
		try {
			t = objectMapper.readValue(str, valueType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * Uses a TypeReference for generic targets such as lists; the result is cast unchecked to
	 * whatever T the caller expects.
	 */
	public static <T> T fromJson(String str,TypeReference valueTypeRef) {
		ObjectMapper objectMapper = new ObjectMapper();
		T t = null;
		try {
			t = objectMapper.readValue(str,valueTypeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
}
