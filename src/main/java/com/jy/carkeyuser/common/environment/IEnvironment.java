/*
 * Environment tags and a load/save contract for persisted environment settings.
 */
package com.jy.carkeyuser.common.environment;

public interface IEnvironment {

    String DEV = "dev";
    String PRO = "pro";
    String UAT = "uat";

    void load();

    void save();
}
