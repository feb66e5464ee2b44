/*
 * App and device fields set by init and copied into every row; Lombok generates the accessors.
 */
package com.jy.carkeyuser.common.ubt;

import lombok.Data;

/**
 * ubt模块的全局信息
 */

@Data
public class UBTGlobalInfo {
    private String appName;
    private String appVersion;
    private String userID;
    private String osVersion;
    private String phoneModel;
}
