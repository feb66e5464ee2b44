/*
 * Contract for UBT objects to flatten their event data into a string map.
 */
package com.jy.carkeyuser.common.ubt;

import java.util.Map;

/**
 * 该接口由所有UBT对象实现，作用是提供将events信息转化为容易处理的Map数据.
 */
public interface UBTEventConvert {

   Map<String, String> convertToMap();
}
