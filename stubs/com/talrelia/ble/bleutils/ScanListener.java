/*
 * Stand-in for com.talrelia.ble.bleutils.ScanListener of the Bluetooth barrier library: the end of
 * a scan for barriers.
 */
package com.talrelia.ble.bleutils;

import java.util.Map;

public interface ScanListener {
    /** address of each barrier found → its signal strength (dBm, higher is stronger). */
    void onScanFinished(Map<String, Integer> devices);

    void onScanningException(int errorCode);
}
