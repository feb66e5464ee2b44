/*
 * Numeric event levels stored in each row, plus the mapping from a level to a log-level string.
 */
package com.jy.carkeyuser.common.ubt;

/**
 * 事件类型定义
 */

public class UBTEventType {
  public static final String DEBUG = "debug";
  public static final String ERROR = "error";
  public static final String INFO = "info";


  public static final int UBT_TYPE_COUNT = 1;/*计数事件*/
  public static final int UBT_TYPE_PROPERTY = 2;/*属性事件*/
  public static final int UBT_TYPE_ERROR = 3;/*错误事件*/
  public static final int UBT_TYPE_CRASH = 4;/*崩溃事件*/

  public static final String convertTypeToString(int type) {
    String typeStr = DEBUG;

    // Levels 1 and 2 give "info" and levels 3 and 4 give "error"; any other value, for example 0,
    // falls through to "debug".
    switch (type) {
      case UBT_TYPE_COUNT:
      case UBT_TYPE_PROPERTY:
        typeStr = UBTEventType.INFO;
        break;
      case UBT_TYPE_ERROR:
      case UBT_TYPE_CRASH:
        typeStr = UBTEventType.ERROR;
        break;
      default:
        break;
    }
    return typeStr;
  }
}
