/*
 * Wrappers around the Jackson 1.x ObjectMapper for writing and reading JSON. Each call makes its
 * own mapper, and any failure is printed and turned into a null result.
 */
package com.jy.carkeyuser.common.utils;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {
    public static String toJson(Object object) {
        ObjectMapper mapper = new ObjectMapper();
        // Stays null when serialization throws, so callers must handle null.
        String json = null;
        try {
            json = mapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        ObjectMapper objectMapper = new ObjectMapper();
        T t = null;
        try {
            t = objectMapper.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * The TypeReference form reaches generic targets such as lists. T is inferred at the call site
     * and is not checked against type.
     */
    public static <T> T fromJson(String json, TypeReference type) {
        ObjectMapper objectMapper = new ObjectMapper();
        T t = null;
        try {
            t = objectMapper.readValue(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
