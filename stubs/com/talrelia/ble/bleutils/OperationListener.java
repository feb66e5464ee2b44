/*
 * Stand-in for com.talrelia.ble.bleutils.OperationListener of the Bluetooth barrier library: how
 * opening a barrier ended.
 */
package com.talrelia.ble.bleutils;

public interface OperationListener {
    void onSuccess(int code, byte[] data);

    void onError(int error, byte[] data);
}
