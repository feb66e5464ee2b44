/*
 * Built-in defaults per environment, which AppEnvironment uses when nothing is stored. The HTTP
 * roots are host-only: AppEnvironment adds the scheme and appends /api or /auth. Each
 * environment's TCP host equals its HTTP host.
 */
package com.jy.carkeyuser.common.environment;

public class IPAddressConfig {
    // ------------------------------------------------------HTTP
    // IP------------------------------------------------------

    /**
     * 测试服务地址
     */
    public static final String ROOT_ADDRESS_DEV = "203.0.113.10";
    public static final String ROOT_ADDRESS_PRO = "api.mainapp.example";//正式环境地址
    public static final String ROOT_ADDRESS_UAT = "uat.mainsite.example";//预发布地址
    // ------------------------------------------------------TCPSOCKET
    // IP & PORT------------------------------------------------------
    public static final String TCP_IP_DEV = "203.0.113.10";

    public static final String TCP_IP_PRO = "api.mainapp.example";
    public static final String TCP_IP_UAT = "uat.mainsite.example";

    /**
     * DEV uses port 8000; PRO and UAT both use 8080.
     */
    public static final int TCP_PORT_DEV = 8000;
    public static final int TCP_PORT_PRO = 8080;
    public static final int TCP_PORT_UAT = 8080;


    /*
     * 用户行为采集系统
     */

    public static final String UBT_SERVER_DEV = "http://203.0.113.20:9090/ubt";
    public static final String UBT_SERVER_PRO = "http://ubt.mainsite.example/ubt";
    /**
     * UAT reports to the same tracking server as DEV.
     */
    public static final String UBT_SERVER_UAT = "http://203.0.113.20:9090/ubt";
}
