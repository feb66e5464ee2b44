/*
 * Stand-in for com.talrelia.ble.bleutils.BLENotSupportException of the Bluetooth barrier library
 * (device not rebuilt here): thrown when the phone has no Bluetooth LE.
 */
package com.talrelia.ble.bleutils;

public class BLENotSupportException extends Exception {
    public BLENotSupportException() {
        super("Bluetooth LE not supported");
    }
}
