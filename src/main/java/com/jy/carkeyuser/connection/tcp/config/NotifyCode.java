/*
 * Holds the four-digit string codes that label notification messages by kind, such as order
 * checks, order pushes and position pushes; they are plain constants and nothing here checks them.
 */
package com.jy.carkeyuser.connection.tcp.config;

public class NotifyCode {
    //用户订单验证
    public static final String USER_ORDER_CHECK = "1001";
    public static final String USER_INFO_INVALID = "0000";
    //司机接收订单推送
    public static final String DRIVER_ORDER_GET_PUSH = "2001";
	//车库接收订单推送
	public static final String GARAGE_GET_PUSH = "2002";
    //司机获取临时订单 车主位置
    public static final String DRIVER_ORDER_GET_USER_POS = "2003";
    //司机端推送位置
    public static final String DRIVER_POSITION_PUSH="2005";
	//用户切换行业，推送给车库
    public static final String BIZ_TYPE_CHANGED = "3001";
}
