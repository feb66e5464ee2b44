/*
 * A callback interface with one method, fired when another device comes online.
 */
package com.jy.carkeyuser.ui.intf;

public interface ITcpReciver {
    /**
     * 其他设备上线
     */
    void onOtherDeviceLogin();
}
