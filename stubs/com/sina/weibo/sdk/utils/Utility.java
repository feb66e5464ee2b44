/*
 * Stand-in for com.sina.weibo.sdk.utils.Utility of the Sina Weibo SDK: the identifier of a shared
 * media object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
