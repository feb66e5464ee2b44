/*
 * Heartbeat message with command code 0000 and no fields of its own; parsing consumes the whole
 * buffer and returns its length.
 */
package com.dalbelio.service.connection.socket.protocol;

public class HeartbeatProtocol extends Protocol{

    public static String COMMAND_CODE = "0000";
    
    @Override
    public String getCommand() {
        return COMMAND_CODE;
    }

    @Override
    public int parseBinary(byte[] data) {
        return data.length;
    }

}
