package com.jy.carkeyuser.common.utils;

public class StringUtils {

    /**
     * True for null and for "". Whitespace counts as content, so " " is not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
